/*
 * Sets a window's display cutout mode by writing the given value straight into its layout params.
 */
package com.engine.platformsystemaos;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams layoutParams,
            int layoutInDisplayCutoutMode
    ) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

}
