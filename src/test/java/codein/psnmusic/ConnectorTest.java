/*
 * Checks Connector against the local server. The Loader dialog must show while the request runs
 * and be dismissed before the Result runs. The body must arrive on the main thread, and an unknown
 * task must yield an empty body.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConnectorTest extends ServerTest {
    String body;
    boolean onMain;

    /**
     * The Loader must already be showing when Start returns, because the request runs on its own
     * thread and the reply is posted to the main looper, which only await advances.
     */
    void start(String query) throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        new Connector().Start(a, query, new Result() {
            @Override
            void run(String s) {
                body = s;
                onMain = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof Loader);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> body != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handsTheBodyToTheMainThreadBehindTheLoader() throws Exception {
        start("task=single&pid=101");
        assertTrue(body.contains("Morning Rain"));
        assertTrue(onMain);
    }

    @Test
    public void aFailedRequestGivesAnEmptyBody() throws Exception {
        start("task=nothing");
        assertEquals("", body);
    }
}
