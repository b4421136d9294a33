// Stand-in for the Tapjoy SDK (not served by any registry): a placement that requests, shows and dismisses its content.
package com.tapjoy;

public class TJPlacement {
	private final String m_name;
	private final TJPlacementListener m_listener;
	private boolean m_contentAvailable = false;

	TJPlacement(String name, TJPlacementListener listener) {
		m_name = name;
		m_listener = listener;
	}

	public String getName() { return m_name; }
	public boolean isContentAvailable() { return m_contentAvailable; }

	public void setCurrencyBalance(String currencyName, int balance, final TJSetCurrencyBalanceListener listener) {
		Tapjoy.post(new Runnable() {
			public void run() { listener.onSetCurrencyBalanceSuccess(); }
		});
	}

	public void requestContent() {
		final TJPlacement self = this;
		Tapjoy.post(new Runnable() {
			public void run() {
				if (m_name == null || m_name.length() == 0) {
					m_listener.onRequestFailure(self, new TJError("Placement name is empty"));
					return;
				}
				m_contentAvailable = true;
				m_listener.onRequestSuccess(self);
				m_listener.onContentReady(self);
			}
		});
	}

	public void showContent() {
		final TJPlacement self = this;
		Tapjoy.post(new Runnable() {
			public void run() {
				// Dismissal follows the show at once here, unlike Tapjoy, where it waits for the
				// user to close the content.
				m_listener.onContentShow(self);
				m_listener.onContentDismiss(self);
			}
		});
	}
}
