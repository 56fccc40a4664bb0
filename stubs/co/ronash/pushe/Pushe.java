package co.ronash.pushe;

import android.content.Context;

/**
 * Stand-in (stubs/) for the Pushe push-notification service, which can't be had here: it does nothing.
 */
public class Pushe {
    public static void initialize(Context c, boolean showDialog) {
    }
}
