/*
 * Full-screen dialog that shows lyric text in a light font; a caller builds it once and calls Show
 * with the text, and the close button cancels it.
 */
package codein.psnmusic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class Lyric extends Dialog {

    TextView lyric;Typeface sans_light;

    public Lyric(final Context c) {
        super(c);
        sans_light= Fonts.Iransans_light(c);
        // The title bar has to be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lyric);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lyric =findViewById(R.id.lyric);
        lyric.setTypeface(sans_light);
        ((TextView) findViewById(R.id.title)).setTypeface(sans_light);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

    }
    /**
     * The text is set before show, so the dialog opens with the text it was just given.
     */
    public void Show(final String l)
    {
        lyric.setText(l);
        show();
    }
}
