/*
 * Shows an AdMob banner AdView in the activity's content area, offset by margins. Each step
 * arrives as a message on the base class's main-looper handler. OnInit builds the AdView once a
 * unit id exists, OnLoad picks the AdSize from m_adType and requests an ad, OnShow attaches the
 * view and OnHide detaches it. Size and position are kept in m_vSize and m_vPos and copied into
 * the shared layout params by Replace.
 */
package com.engine.platformsystemaos;

import android.graphics.PointF;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdMobBanner extends CAdMobBase {
    /**
     * Values of the unit's "adType" field by ordinal, from 0 for EAD_BANNER to 5 for
     * EAD_BANNER_SMART.
     */
    public  enum EBannerType {
        EAD_BANNER,
        EAD_BANNER_FULL,
        EAD_BANNER_LARGE,
        EAD_BANNER_LEADERBOARD,
        EAD_BANNER_MEDIAUM,
        EAD_BANNER_SMART,
    }
    /**
     * EHM_CHANGE_SIZE becomes 1000 after the base offset is added, so it never collides with the
     * base codes 0 to 4.
     */
    protected enum EHandlerMsg implements IHandlerMsg {
        EHM_CHANGE_SIZE(0),

        EHM_MAX(1000);

        private final int m_val;
        EHandlerMsg(int val) {m_val = val + EBaseHanlderMsg.EBHM_MAX.Val();}

        @Override
        public int Val() {return m_val;}
    }
    private final String                         TAG = "banner";
    private PointF                               m_vSize;
    private PointF                               m_vPos;
    /**
     * Index into EBannerType; it defaults to the smart banner and may be replaced by the unit's
     * "adType".
     */
    private int                                  m_adType;
    private AdView                               m_adView = null;
    private RelativeLayout.LayoutParams          m_layoutParam = null;

    public CAdMobBanner() {
        m_adType = EBannerType.EAD_BANNER_SMART.ordinal();
        m_vSize = new PointF(0, 0);
        m_vPos  = new PointF(0, 0);
    }
    public EAdMobType GetType() {
        return EAdMobType.EBanner;
    }
    /**
     * A non-integer "adType" is logged and the default is kept; super.Init then reads the id and
     * queues EBHM_INIT.
     */
    protected void Init(JSONObject info, JSONObject unit) {
        try {
            if( !unit.isNull("adType") ){
                m_adType = unit.getInt("adType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.Init(info, unit);
    }
    /**
     * Values of 6 or more return without setting a size, and a negative value throws at the array
     * index, which OnLoad catches. For example, index 2 (EAD_BANNER_LARGE) sets m_vSize to 320 by
     * 100 and uses LARGE_BANNER, while EAD_BANNER_SMART falls to default, keeps SMART_BANNER and
     * leaves m_vSize unchanged.
     */
    protected void LoadAdType() {
        if( EBannerType.values().length <= m_adType ) {
            return;
        }
        AdSize adSize = AdSize.SMART_BANNER;
        switch (EBannerType.values()[m_adType]) {
            case EAD_BANNER_LARGE:
                m_vSize.x   = 320;
                m_vSize.y   = 100;
                adSize      = AdSize.LARGE_BANNER;
                break;
            case EAD_BANNER_MEDIAUM:
                m_vSize.x = 300;
                m_vSize.y = 250;
                adSize      = AdSize.MEDIUM_RECTANGLE;
                break;
            case EAD_BANNER_FULL:
                m_vSize.x   = 468;
                m_vSize.y   = 60;
                adSize      = AdSize.FULL_BANNER;
                break;
            case EAD_BANNER_LEADERBOARD:
                m_vSize.x   = 728;
                m_vSize.y   = 90;
                adSize = AdSize.LEADERBOARD;
                break;
            case EAD_BANNER:
                m_vSize.x   = 320;
                m_vSize.y   = 50;
                adSize = AdSize.BANNER;
                break;
            default:
                break;
        }

        // The size change goes through EHM_CHANGE_SIZE's handling at once, so the loadAd that
        // follows already has its size.
        handleMessage(
            m_Handler.obtainMessage(
                EHandlerMsg.EHM_CHANGE_SIZE.Val(),
                adSize
            )
        );
    }
    /**
     * Once the AdView is nulled, later load, show, hide, pause and resume messages skip their
     * work.
     */
    protected void OnDestroy() {
        if( null != m_adView ) {
            // release resource
            m_adView.destroy();
            m_adView = null;
        }
    }
    protected void OnHide() {
        if( null != m_adView ) {
            try {
                ViewGroup viewg = (ViewGroup) m_adView.getParent();
                if (null != viewg) {
                    viewg.removeView(m_adView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    protected void OnInit() {
        // Builds the AdView once and only with a non-empty unit id; it stays unattached until
        // OnShow. Replace later edits these same layout params.
        if( m_strUnitId.length() > 0 && null == m_adView ) {
            try {
                m_adView = new AdView(MainActivity.GetThis());
                m_adView.setAdUnitId(m_strUnitId);

                m_layoutParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                m_adView.setAdListener(CreateAdListener(TAG));
                m_adView.setLayoutParams(m_layoutParam);
            } catch (NullPointerException e) {
                e.printStackTrace();
                m_adView = null;
            }
        }
    }
    protected void OnLoad() {
        // m_bReqLoad blocks repeat requests, and only the listener's close or failure callbacks
        // clear it, so after a successful load further loads are ignored until the ad closes. A
        // throw from LoadAdType or loadAd clears the flag so a later Load can retry.
        if(true == m_bReqLoad) {
            return;
        }
        if( null != m_adView ) {
            try {
                LoadAdType();
                m_adView.loadAd(GenRequest());

                m_bReqLoad = true;
                m_bLoaded  = false;
            }  catch(Exception e) {
                e.printStackTrace();
                m_bReqLoad = false;
            }
        }
    }
    public void OnPause() {
        if( null != m_adView ) {
            m_adView.pause();
        }
    }
    public void OnResume() {
        if( null != m_adView ) {
            m_adView.resume();
        }
    }
    protected void OnShow() {
        try {
            // Attaching only when the view has no parent stops repeated Show calls from adding it
            // twice; after OnHide detaches it, Show adds it again.
            if( null != m_adView && null == m_adView.getParent() ) {
                MainActivity.GetThis().addContentView(m_adView, m_layoutParam);
            }
        } catch (Exception e) {
            m_bLoaded = false;
            e.printStackTrace();
        }
    }
    /**
     * Width and height are converted with ToPixel, but the position margins are used as given. A
     * size of 0 (the smart banner) stays WRAP_CONTENT. m_layoutParam exists only after OnInit
     * created the AdView; until then the position is only kept.
     */
    protected void Replace() {
        if( null == m_layoutParam ) {
            return;
        }
        m_layoutParam.width     = 0 < m_vSize.x ? CJavaUtil.ToPixel(m_vSize.x) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        m_layoutParam.height    = 0 < m_vSize.y ? CJavaUtil.ToPixel(m_vSize.y) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Only the left and top margins are set; SetPos(10.9, 20) gives margins of 10 and 20.
        m_layoutParam.setMargins((int)m_vPos.x, (int)m_vPos.y, 0,0);
    }
    /**
     * Can be called at any time; the position is applied now if the layout params exist, or later
     * when the size message runs Replace.
     */
    public void SetPos(float x, float y) {
        m_vPos.x = x;
        m_vPos.y = y;

        Replace();
    }
    @Override
    public boolean handleMessage(Message msg) {
        if( EHandlerMsg.EHM_CHANGE_SIZE.Val() == msg.what ) {
            AdSize adSize = (AdSize)msg.obj;
            // The AdView takes its size only once.
            if( null != m_adView && null != adSize && null == m_adView.getAdSize() ) {
                m_adView.setAdSize(adSize);
                Replace();
            }
        }
        // The base dispatcher matches no branch for this code and returns true.
        return super.handleMessage(msg);
    }
}
