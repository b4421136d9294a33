// Stand-in for the AdColony mediation adapter (not served by any registry): the extras bundle builder, keeping its two flags.
package h2;

import android.os.Bundle;

public class a_2 {
    private static boolean s_b = false;
    private static boolean s_c = false;

    public static void b(boolean value) { s_b = value; }
    public static void c(boolean value) { s_c = value; }

    public static Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("b", s_b);
        bundle.putBoolean("c", s_c);
        return bundle;
    }
}
