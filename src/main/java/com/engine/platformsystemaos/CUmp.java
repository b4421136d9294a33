/*
 * Runs the consent flow of Google's User Messaging Platform and reports the outcome to the engine.
 * Init builds request parameters, optionally with debug settings, and requests a consent-info
 * update. When a form is available, loadForm loads it and shows it while consent is still
 * required; otherwise the result is sent at once. SendEvent posts OnUmpUpdate with whether the
 * user is in a consent region and whether full consent was given. That answer is read from the
 * consent status and the IABTCF_PurposeConsents preference.
 */
package com.engine.platformsystemaos;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class CUmp
{
	/**
	 * Set by Init or Reset and used by the update and form callbacks. The helper checks fetch
	 * their own instance from UserMessagingPlatform instead.
	 */
	static ConsentInformation m_consentInformation = null;
	static ConsentForm m_consentForm = null;


	/**
	 * strParam is JSON. Debug mode is turned on only when the debug value reads as the string "1".
	 */
	public static void Init(String strParam)
	{
		m_consentInformation = UserMessagingPlatform.getConsentInformation(MainActivity.GetThis());

		ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
		// The user is always marked as not under the age of consent.
		builder.setTagForUnderAgeOfConsent(false);

		try {
			JSONObject obj = new JSONObject(strParam);
			if (false == obj.isNull("debug")) {

				if ("1".equals(obj.getString("debug"))) {

					// Debug settings with a test geography and this device's hashed id
					builder.setConsentDebugSettings(new ConsentDebugSettings.Builder(MainActivity.GetThis())
							.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).addTestDeviceHashedId(CAdmobDeviceId.GetId()).build());

					// In debug mode, clearing stored consent makes each start go through the flow
					// again.
					m_consentInformation.reset();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Built even when parsing failed, in which case it has no debug settings.
		final ConsentRequestParameters params = builder.build();

		m_consentInformation.requestConsentInfoUpdate(MainActivity.GetThis(), params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (m_consentInformation.isConsentFormAvailable())
                        {
							loadForm();
                        }else{
							// When there is no form to show, the current status is reported as it
							// stands.
							SendEvent(IsGdprLocation(), getPurposeConsent());
						}
                    }
                },
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
						Log.e("ump", formError.getMessage());
						// An update failure is not retried, and whatever status is stored is
						// reported.
						SendEvent(IsGdprLocation(), getPurposeConsent());
					}
				});




	}
	private static void loadForm()
	{
		// Loads a consent form.
		UserMessagingPlatform.loadConsentForm(
				MainActivity.GetThis(),
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {
						m_consentForm = consentForm;

						int status = m_consentInformation.getConsentStatus();

						switch(status)
						{
							case ConsentInformation.ConsentStatus.REQUIRED:
								// Dismissing the form reloads it and checks status again. The form
								// keeps reappearing while status stays REQUIRED, and the event is sent
								// once it changes.
								m_consentForm.show(MainActivity.GetThis(),
										new ConsentForm.OnConsentFormDismissedListener() {
											@Override
											public void onConsentFormDismissed(FormError formError) {
												// Handle dismissal of the form.

												loadForm();

											}
										});
								break;
							case ConsentInformation.ConsentStatus.OBTAINED:
								SendEvent(IsGdprLocation(), getPurposeConsent());
								break;
							case ConsentInformation.ConsentStatus.NOT_REQUIRED:
								// NOT_REQUIRED means outside the region, and IsGdprStatus then
								// also yields false.
								SendEvent(false, "");
								break;
							default:
								Log.e("ump", "unknwon consents status");
								SendEvent(IsGdprLocation(), "");
								break;
						}

					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
						Log.e("ump", formError.getMessage());
						SendEvent(IsGdprLocation(), getPurposeConsent());
					}
				});
	}
	/**
	 * The status value is recomputed here from stored state rather than taken from the caller.
	 */
	public static void SendEvent(boolean gdprLocation, String strPurpose)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("event", "OnUmpUpdate");
			jsonObj.put("location", gdprLocation);
			jsonObj.put("status", IsGdprStatus());
			MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty consent string has no character to fail the check, so it counts as all accepted.
	 * For example, "11111" gives true and "11011" gives false.
	 */
	private static boolean IsAllAcceptConsent()
	{
		boolean allAccept = true;


		String strPA = getPurposeConsent();
		for(char c:strPA.toCharArray())
		{
			if(c != '1'){
				allAccept = false;
				break;
			}
		}

		return allAccept;
	}

	private static String getPurposeConsent()
	{
		// This "1" is replaced by the preference value, which defaults to "". It survives only
		// when reading the preferences throws.
		String purposeConsents = "1";

		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.GetThis());
			purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");

		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return purposeConsents;
	}

	/**
	 * Any status other than NOT_REQUIRED, including an unknown one, counts as inside the region.
	 * So does an exception.
	 */
	private static boolean IsGdprLocation()
	{
		boolean bLocation = true;
		try {
			int nStatus = UserMessagingPlatform.getConsentInformation(MainActivity.GetThis()).getConsentStatus();
			if (ConsentInformation.ConsentStatus.NOT_REQUIRED == nStatus)
				bLocation = false;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return bLocation;
	}
	/**
	 * Returns true only in the region with status OBTAINED and every purpose character '1'; outside the
	 * region it always returns false.
	 */
	private static boolean IsGdprStatus()
	{
		boolean bReturn = false;
		
		if(true == IsGdprLocation())
		{
			bReturn = true;
			// If reading the status throws, the true set above is kept.
			try
			{
				int nStatus = UserMessagingPlatform.getConsentInformation(MainActivity.GetThis()).getConsentStatus();
				if(ConsentInformation.ConsentStatus.OBTAINED == nStatus)
					bReturn = IsAllAcceptConsent();
				else
					bReturn = false;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return bReturn;
	}
	/**
	 * Creates the consent information object if Init has not run, then clears stored consent.
	 */
	public static void Reset()
	{
		if(null == m_consentInformation)
			m_consentInformation = UserMessagingPlatform.getConsentInformation(MainActivity.GetThis());

		m_consentInformation.reset();
	}
}
