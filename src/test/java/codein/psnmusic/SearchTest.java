/*
 * Searches through the activity's editor action. Empty text sends nothing and shows no dialog.
 * "sara rad" fills six posts, all by that artist, and a later "moon" search replaces them with
 * two, after which the Loader is closed.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends ServerTest {

    @Test
    public void listsThePostsFoundAndANewSearchReplacesThem() throws Exception {
        Search s = Robolectric.setupActivity(Search.class);
        TextView q = (TextView) s.findViewById(R.id.q);
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        q.setText("sara rad");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !s.Posts.isEmpty());
        assertEquals(6, s.Posts.size());
        for (Post p : s.Posts)
            assertEquals("Sara Rad", p.artist);

        q.setText("moon");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait is for exactly two posts, not just a non-empty list, because the previous six
        // stay listed until the new reply clears them.
        await(() -> s.Posts.size() == 2);
        assertEquals("Desert Moon", s.Posts.get(0).song);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
