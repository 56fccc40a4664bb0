package codein.psnmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against the server stand-in in stubs/ (started once, on the port of the app's
 * server string), with Picasso's provider set up as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @Before
    public void server() throws Exception {
        if (!up()) {
            Process p = new ProcessBuilder("python3", "stubs/server.py")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 100 && !up(); i++) Thread.sleep(100);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static boolean up() {
        try (Socket s = new Socket("127.0.0.1", 8642)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Pulls to refresh, as the gesture does, runs meanwhile before the reply, and waits for the spinner. */
    static void pull(SwipeRefreshLayout refresh, Runnable meanwhile) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        meanwhile.run();
        await(() -> !refresh.isRefreshing());
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
