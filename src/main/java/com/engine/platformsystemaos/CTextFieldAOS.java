/*
 * Creates and drives one single-line EditText laid over the main activity for engine text input.
 * Every view operation is posted to MainActivity.mHandler, which runs posts in order. Because the
 * constructor posts creation before RequestFocus posts its own runnable, the view exists when
 * focus is requested. Typed text is mirrored into m_strText by a text watcher and by the done
 * handlers. Changes and completion go out through m_NativeBridge.SendMsg as TextEdited and
 * TextEditDone, under the id given by SetId.
 */
package com.engine.platformsystemaos;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CTextFieldAOS {
    /**
     * Null until the constructor's posted runnable runs, and null again after RemoveView. It is
     * used inside runnables posted to mHandler and in the view's own listeners.
     */
    CCustomEditText m_EditText;
    private FrameLayout.LayoutParams m_LayoutParams;
    /**
     * The caller-assigned id sent with every message. It stays -1 until SetId is called, so
     * earlier events go out under -1.
     */
    int m_nId = -1;
    /**
     * Cached copy returned by GetText. It starts empty.
     */
    String m_strText = "";
    /**
     * Shared by all instances. Each new field takes the next value as its view id, so the first
     * field gets 1 and the second gets 2.
     */
    static int m_nGenId = 0;

    public CTextFieldAOS()
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_EditText = new CCustomEditText(MainActivity.GetThis());
                m_EditText.setSingleLine();
                m_EditText.setGravity(Gravity.BOTTOM);
                CTextFieldAOS.m_nGenId++;
                m_EditText.setId(CTextFieldAOS.m_nGenId);

                // IME_ACTION_DONE must stay among the actions the editor-action listener accepts, or
                // the IME button sends no "TextEditDone".
                m_EditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                m_EditText.setInputType(InputType.TYPE_CLASS_TEXT);

                // Kept in a field so SetFrame can change it later. The initial frame is 100 by 100
                // pixels with a margin of 10 from the top-left.
                m_LayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
                m_LayoutParams.gravity = Gravity.TOP;
                m_LayoutParams.setMargins( 10, 10, 0, 0 );
                m_LayoutParams.width = 100;
                m_LayoutParams.height = 100;

                // addContentView places the field on top of the activity's existing content.
                MainActivity.GetThis().addContentView( m_EditText, m_LayoutParams );

                m_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        // Done, Send and Go finish editing. Any other action returns false so default
                        // handling continues.
                        if ( actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO) {
                            // m_EditText is null once RemoveView has run. In that case the last
                            // cached text is kept and TextEditDone is still sent.
                            if(null != m_EditText)
                            {
                                Editable edi = m_EditText.getText();
                                if(null != edi)
                                    m_strText = edi.toString();
                                else
                                    m_strText = "";
                            }
                            Log.i("PlatformAOS", "send event");
                            MainActivity.GetThis().m_NativeBridge.SendMsg(m_nId, 0, "TextEditDone");
                            if(null != m_EditText)
                                m_EditText.ShowKeyboard(false);
                            return true;
                        }

                        return false;
                    }
                });

                m_EditText.setOnKeyListener(new View.OnKeyListener()
                {
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        boolean isKey = false;

                        // Only the release of Enter counts, so one press sends one TextEditDone
                        // instead of one for key down and another for key up.
                        if ((event.getAction() == KeyEvent.ACTION_UP) &&
                                (keyCode == KeyEvent.KEYCODE_ENTER))
                        {
                            String edi = m_EditText.getText().toString();
                            if(null != edi)
                                m_strText = edi;
                            MainActivity.GetThis().m_NativeBridge.SendMsg(m_nId, 0, "TextEditDone");
                            m_EditText.ShowKeyboard(false);
                            isKey = true;
                        }

                        if(true == isKey)
                        {
                            Log.i("PlatformAOS", "send key event");
                        }

                        return isKey;
                    }
                });

                TextWatcher watcher = new TextWatcher() {

                    // Runs after every change, including changes made by SetText. So each
                    // programmatic set also updates the cache and sends TextEdited.
                    public void afterTextChanged(Editable edi) {
                        String strT = edi.toString();
                        m_strText = strT;
                        Log.i("PlatformAOS", strT);
                        MainActivity.GetThis().m_NativeBridge.SendMsg(m_nId, 0, "TextEdited");
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                };
                m_EditText.addTextChangedListener(watcher);

                m_EditText.InitKeyboardStatus();
            }
        });
        RequestFocus();
    }
    /**
     * Reads no view state. It can lag behind the view until the watcher or a done handler has run.
     */
    public String GetText()
    {
        return m_strText;
    }
    /**
     * The steps run in order: focus is cleared and the keyboard hidden before the view is
     * detached. Then the reference is dropped, so later editor-action callbacks see null.
     */
    public void RemoveView()
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_EditText.clearFocus();
                m_EditText.ShowKeyboard(false);
                MainActivity.GetThis().RemoveView( m_EditText );
                m_EditText.setVisibility( View.GONE );
                m_EditText = null;
            }
        });
    }
    public void RequestFocus()
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                // Clearing focus first means requestFocus makes a fresh focus change even when the
                // field already had focus. The keyboard is shown after that.
                m_EditText.clearFocus();
                m_EditText.requestFocus();
                m_EditText.ShowKeyboard(true);
            }
        });
    }
    public void SetFontSize(final float fSize)
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                // With a single argument, setTextSize treats fSize as scaled pixels (sp).
                m_EditText.setTextSize(fSize);
            }
        });
    }
    /**
     * Reuses the shared layout params. For example, SetFrame(50, 200, 300, 80) gives left and top
     * margins of 50 and 200 and a 300 by 80 box. Calling setLayoutParams is what applies the
     * change.
     */
    public void SetFrame(final int nX,final int nY,final int nWidth,final int nHeight)
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_LayoutParams.setMargins( nX, nY, 0, 0 );
                m_LayoutParams.width = nWidth;
                m_LayoutParams.height = nHeight;
                m_EditText.setLayoutParams(m_LayoutParams);
            }
        });
    }
    public void SetHint(final String str)
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_EditText.setHint(str);
            }
        });
    }
    /**
     * Not posted, because it only sets a field that the listeners read.
     */
    public void SetId(int nId)
    {
        m_nId = nId;
    }
    /**
     * nType replaces the TYPE_CLASS_TEXT input type set at creation.
     */
    public void SetInputType(final int nType)
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_EditText.setInputType(nType);
            }
        });
    }
    public void SetText(final String str)
    {
        MainActivity.mHandler.post(new Runnable() {
            public void run() {
                m_EditText.setText(str);
            }
        });
    }
}
