// Stand-in for the Tapjoy SDK (not served by any registry): the GDPR subject and user consent, kept.
package com.tapjoy;

public class TJPrivacyPolicy {
	private TJStatus m_subjectToGDPR = null;
	private TJStatus m_userConsent = null;

	public void setSubjectToGDPR(TJStatus status) { m_subjectToGDPR = status; }
	public TJStatus getSubjectToGDPR() { return m_subjectToGDPR; }
	public void setUserConsent(TJStatus status) { m_userConsent = status; }
	public TJStatus getUserConsent() { return m_userConsent; }
}
