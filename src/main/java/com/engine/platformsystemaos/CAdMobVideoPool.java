/*
 * Puts several rewarded video slots behind one slot interface: each Init call adds a CAdMobVideo,
 * loads go to every member not yet loaded, and a show plays the first loaded member. IsLoaded and
 * SetGdpr fan out over the members, so the pool counts as ready when any one of them is.
 */
package com.engine.platformsystemaos;

import java.util.ArrayList;

import org.json.JSONObject;

public class CAdMobVideoPool extends CAdMobBase {

    //----------------------------------------------------------------------------------------------
    private final String TAG = "videoPool";

    private ArrayList<CAdMobVideo> m_pool = new ArrayList();

    public EAdMobType GetType() {
        return EAdMobType.EVideo;
    }

    protected void OnInit() {

    }

    protected void OnDestroy() {

        m_pool.clear();
    }

    protected void OnHide() {

    }

    protected void OnLoad() {

        for( int i=0; i<m_pool.size(); i++ ) {

            if( false == m_pool.get( i ).IsLoaded() ) {
                m_pool.get( i ).OnLoad();
            }
        }
    }

    protected void OnShow() {
        int nIndex = -1;
        for( int i=0; i<m_pool.size(); i++ ) {

            // The lowest loaded index wins, and every unloaded member is asked to load in the same
            // pass; with members loaded as [no, yes, yes], member 1 is shown and member 0 reloads.
            if( true == m_pool.get( i ).IsLoaded() ) {

                if( -1 == nIndex ) {
                    nIndex = i;
                }
            } else {
                m_pool.get( i ).OnLoad();
            }
        }

        if( -1 == nIndex ) {
            SendEvent("OnAdClosed", TAG);
        } else {
            m_pool.get( nIndex ).OnShow();
        }
    }

    public void OnPause() {

    }

    public void OnResume() {

    }

    public boolean IsLoaded() {
        for( int i=0; i<m_pool.size(); i++ ) {

            if (true == m_pool.get(i).IsLoaded()) return true;
        }

        return false;
    }

    public void SetGdpr( boolean bLocation, boolean bStatus ) {
        for( int i=0; i<m_pool.size(); i++ ) {

            m_pool.get(i).SetGdpr( bLocation, bStatus );
        }
    }

    @Override
    protected void Init(JSONObject info, JSONObject unit) {
        CAdMobVideo pAdmob = new CAdMobVideo();

        pAdmob.Init( info, unit );

        m_pool.add( pAdmob );
    }
    //----------------------------------------------------------------------------------------------
}
