/* Plain stand-in for the Vitamio player library (not served by any registry): nothing to unpack,
 * Android's own media player plays. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * Always true; the library reports whether its native libraries are ready.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
