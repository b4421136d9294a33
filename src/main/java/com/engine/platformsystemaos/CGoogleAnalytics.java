/*
 * Keeps the tracking id given to Init; the screen, event and transaction methods take their data,
 * but their bodies are empty, so calling them sends nothing.
 */
package com.engine.platformsystemaos;

public class CGoogleAnalytics {

    //----------------------------------------------------------------------------------------------
    public CGoogleAnalytics() {}

    public void Init( String strId ) {

        m_strId = strId;

        // EnableAdCollect has an empty body, so the only effect of Init is storing the id.
        EnableAdCollect( true );
    }

    public void SendScreen( String strName ) {
    }

    public void SendEvent( String category, String action, String label, long value ) {
    }

    public void SendTransaction( String id, String name, String category, float price, int quantity ) {
    }

    public static enum TrackerName {

        APP_TRACKER,

        E_COMMERCE_TRACKER,
    }

    protected void EnableAdCollect( boolean bEnable ) {
    }

    protected void EnableDebug( boolean bEnable ) {

    }

    protected String m_strId;
    //----------------------------------------------------------------------------------------------
}
