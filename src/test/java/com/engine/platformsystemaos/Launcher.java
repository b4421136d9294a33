package com.engine.platformsystemaos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity as Android does (create, start, resume, window focus) and prints what the
 * engine received. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        for (String call : CNativeBridge.ms_Calls) {
            System.out.println("engine received: " + call);
        }
    }
}
