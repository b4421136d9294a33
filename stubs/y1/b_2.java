// Stand-in for the UMP consent SDK (not served by any registry): a loaded consent form.
package y1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    private final c_2 m_Info;

    b_2(c_2 info) {
        m_Info = info;
    }

    public interface a_2 {
        void onConsentFormDismissed(e_2 formError);
    }

    /** Showing stands for the user giving consent; then the form is dismissed with no error. */
    public void show(Activity activity, final a_2 dismissed) {
        m_Info.setObtained();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissed.onConsentFormDismissed(null);
            }
        });
    }
}
