/*
 * Wraps one InAppBilling instance for native code and relays its events. InitHandler builds a
 * handler on the main looper that takes billing events as JSON strings and passes each non-null
 * one on to native code. When setup finishes, that handler also starts a query of owned items.
 * Init must create the handler before the billing object, which is given it. Purchases run on this
 * handler, owned-item queries and consumption on MainActivity.mHandler, and each product-info
 * request on a new thread.
 */
package com.engine.platformsystemaos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import billing.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

public class CIABWrapper {
    private static InAppBilling m_IABGoogle = null;
    /**
     * Created in InitHandler; Destroy and Purchase post to it, so both need Init to have run.
     */
    private static Handler m_Handler;

    /**
     * Set by OnPause so that OnResume re-queries owned items once per pause.
     */
    private static boolean m_pause = false;

    public static void Destroy() {
        if(m_IABGoogle != null) {
            // Disposal and clearing the field run on the handler's thread, after any messages
            // already queued there.
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    m_IABGoogle.dispose();
                    m_IABGoogle = null;
                }
            });
        }
    }

    public static InAppBilling GetBilling() {
        return m_IABGoogle;
    }

    public static void Init(String strKey)
    {
        Log.d("CIABWrapper", "CIABWrapper::Init Begin");
        // Must come before the InAppBilling constructor, which receives m_Handler.
        InitHandler();

        m_IABGoogle = new InAppBilling(MainActivity.GetThis(), m_Handler, CJavaUtil.GetUUID());
        m_IABGoogle.setup(strKey);

        Log.d("CIABWrapper", "CIABWrapper::Init End");
    }

    protected static void InitHandler() {

        Log.d("CIABWrapper", "CIABWrapper::InitHandler Begin");

        m_Handler = new Handler(MainActivity.GetThis().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null != msg.obj) {
                    try {
                        // msg.obj is read as a JSON string with an event field; a parse failure is
                        // only printed, and the raw string is still forwarded below.
                        JSONObject jsonMessage = new JSONObject((String) msg.obj);
                        if (jsonMessage.getString("event").equals("onIabSetupFinish") &&
                                (null != m_IABGoogle))
                        {
                            // Setup completion starts an owned-items query at once, without
                            // waiting for a call from native code.
                            m_IABGoogle.queryOwnedItems(false);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    // Each event, including onIabSetupFinish, goes to native code unchanged with
                    // code 0.
                    MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, (String) msg.obj);
                }
            }
        };

        Log.d("CIABWrapper", "CIABWrapper::InitHandler End");

    }

    public static void InvenItems() {
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(m_IABGoogle != null){
                    m_IABGoogle.queryOwnedItems(false);
                }
            }
        });
    }

    public static void OnPause() {
        m_pause = true;
    }

    /**
     * Only the first resume after a pause re-queries; further OnResume calls without an OnPause
     * between them do nothing.
     */
    public static void OnResume() {
        if(true == m_pause){
            m_pause = false;
            InvenItems();
        }
    }

    public static void ProcessInvenItems() {
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                m_IABGoogle.consumeOwnedItems();
            }
        });
    }

    public static void Purchase(final String strProductId) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                m_IABGoogle.purchase(strProductId);
            }
        });
    }

    /**
     * Starts a new thread on each call, so the request runs off the main looper.
     */
    public static void ReqProductInfo(final String strProductInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(m_IABGoogle != null)
                    m_IABGoogle.requestProductInfo(strProductInfo);
            }
        }).start();
    }
}
