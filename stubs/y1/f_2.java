// Stand-in for the UMP consent SDK (not served by any registry): the platform's static calls.
package y1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    private static c_2 ms_Info = null;

    public interface b_2 {
        void onConsentFormLoadSuccess(y1.b_2 consentForm);
    }

    public interface a_2 {
        void onConsentFormLoadFailure(e_2 formError);
    }

    /** The consent information of this app. */
    public static synchronized c_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (null == ms_Info || ms_Info.m_App != app)
            ms_Info = new c_2(app);
        return ms_Info;
    }

    /** Loads a consent form; answers on the main thread. */
    public static void b(Context context, final b_2 success, a_2 failure) {
        final c_2 info = a(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                success.onConsentFormLoadSuccess(new y1.b_2(info));
            }
        });
    }
}
