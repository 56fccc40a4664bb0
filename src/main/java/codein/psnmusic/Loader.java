/*
 * A full-screen, non-cancellable dialog with a translucent dark backdrop, meant to cover a screen
 * while work is in progress until its caller dismisses it.
 */
package codein.psnmusic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public class Loader extends Dialog {
    public Loader(final Context c) {
        super(c);
        // Back presses and outside touches don't dismiss it, so only code can close it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loader);
        getWindow().setAttributes(lp);
    }
}
