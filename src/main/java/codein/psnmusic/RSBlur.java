/*
 * Blurs a bitmap in place with RenderScript's built-in Gaussian blur and returns that same bitmap.
 */
package codein.psnmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
    /**
     * Method for blurring bitmap preserving scale.
     * <p/>
     * This method does it's job using RenderScript.
     *
     * @param context RenderScript script needs a context to be created
     * @return blurred Bitmap
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            // The input wraps the bitmap for script use, and the output gets the same type, so its
            // size and format match for the copy back.
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four 8-bit channels, so the bitmap is expected in ARGB_8888.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // The intrinsic accepts only radii above 0 and up to 25; other values throw.
            blur.setRadius(radius);
            blur.forEach(output);
            // Overwrites the caller's pixels, so the original image isn't kept.
            output.copyTo(bitmap);

        } finally {
            // Runs on success and failure alike, releasing the context and the native buffers.
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }

        return bitmap;
    }


}
