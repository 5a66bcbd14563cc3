/*
 * Stand-in for the Vitamio video renderer's entry point. The stand-in needs no native libraries,
 * so it is always ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
