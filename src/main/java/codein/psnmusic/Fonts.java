/*
 * Caches the two asset typefaces in static fields, creating each on first request with any
 * Context, so every later call returns that same Typeface instance.
 */
package codein.psnmusic;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two fonts from assets, each loaded once.
 */
public class Fonts {
    static Typeface light, bold;

    public static Typeface Iransans_light(Context c) {
        if (light == null)
            light = Typeface.createFromAsset(c.getAssets(), "iransans_light.ttf");
        return light;
    }

    public static Typeface Iransans_bold(Context c) {
        if (bold == null)
            bold = Typeface.createFromAsset(c.getAssets(), "iransans_bold.ttf");
        return bold;
    }
}
