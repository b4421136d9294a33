// Stand-in for the Google Mobile Ads SDK (not served by any registry): an adapter's init state.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State m_state;
    public AdapterStatus(State state) { m_state = state; }
    public State getInitializationState() { return m_state; }
}
