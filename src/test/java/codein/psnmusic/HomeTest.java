/*
 * Exercises MainActivity's four tabs against the local server. Tabs are found by the tag
 * FragmentPagerAdapter gives each fragment. The tests check the first loaded page of each tab,
 * paging by scrolling and refreshing by pull, the slider's timed advance and the end of its
 * thread, and that taps on rows, specials and slides start Single with the right pid.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends ServerTest {
    ActivityController<MainActivity> c;
    MainActivity a;

    @Before
    public void open() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
    }

    /**
     * Per the casts below, position 3 is the Musics tab and positions 0 to 2 are Videos pages.
     */
    Fragment tab(int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Scrolls the page to its end, waits for the request that this starts, if any, and scrolls back. */
    static void end(View page) throws InterruptedException {
        NestedScrollView s = (NestedScrollView) page.findViewById(R.id.nscroll);
        // Scrolling to the content height minus the viewport height reaches the very bottom, which
        // is what triggers the next page load.
        s.scrollTo(0, s.getChildAt(0).getMeasuredHeight() - s.getMeasuredHeight());
        // Waiting for the latest dialog to close covers both outcomes: if this scroll starts no
        // request, the last Loader is already closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Scrolling back means the next call changes the position again, so its scroll to the end
        // can fire another load.
        s.scrollTo(0, 0);
    }

    /** Pages through to the empty page, then pulls to refresh and pages again. */
    static void pageAndRefresh(View page, List<Post> posts, List<Post> specials, IntSupplier pageNo, int all) throws Exception {
        // With 10 posts on the first page, the first end brings the list to all (12 for Musics, 11
        // for the video tab). The next end moves page to 3 without adding posts, and a further end
        // leaves page at 3.
        await(() -> posts.size() == 10);
        end(page);
        assertEquals(all, posts.size());
        end(page);
        assertEquals(3, pageNo.getAsInt());
        end(page);
        assertEquals(3, pageNo.getAsInt());
        assertEquals(all, posts.size());

        // scrolling the specials while the reply is pending binds no row of the cleared lists
        pull((SwipeRefreshLayout) page.findViewById(R.id.refresh), () -> page.findViewById(R.id.sp_items).scrollBy(1000, 0));
        // After the refresh the lists hold the first page's 10 posts and 5 specials, and the next
        // end fetches page 2 again, which shows the page counter was reset.
        assertEquals(10, posts.size());
        assertEquals(5, specials.size());
        end(page);
        assertEquals(2, pageNo.getAsInt());
        assertEquals(all, posts.size());
    }

    @Test
    public void eachTabShowsItsOwnTypeFromTheServer() throws Exception {
        // The Musics tab's first post is 101, whose song heads the first row; its specials and
        // slides come five each, with 103 as the first special.
        Musics m = (Musics) tab(3);
        await(() -> m.Posts.size() == 10);
        assertEquals("101", m.Posts.get(0).pid);
        assertEquals("103", m.Specials.get(0).pid);
        assertEquals(5, m.Specials.size());
        assertEquals(5, m.slider.getAdapter().getCount());
        RecyclerView items = (RecyclerView) m.getView().findViewById(R.id.items);
        assertEquals("Morning Rain", ((TextView) items.getChildAt(0).findViewById(R.id.song)).getText());

        // Tabs 0 to 2 are all Videos pages; their different first pids show that each asks for its
        // own type.
        String[] first = {"103", "301", "201"};
        for (int i = 0; i < 3; i++) {
            Videos v = (Videos) tab(i);
            await(() -> v.Posts.size() == 10);
            assertEquals(first[i], v.Posts.get(0).pid);
            assertEquals(5, v.Specials.size());
            assertEquals(5, v.slider.getAdapter().getCount());
        }
    }

    @Test
    public void musicsPagesToTheEndAndRefreshes() throws Exception {
        Musics m = (Musics) tab(3);
        pageAndRefresh(m.getView(), m.Posts, m.Specials, () -> m.page, 12);
    }

    @Test
    public void videosPagesToTheEndAndRefreshes() throws Exception {
        Videos v = (Videos) tab(2);
        pageAndRefresh(v.getView(), v.Posts, v.Specials, () -> v.page, 11);
    }

    @Test
    public void theSliderAdvancesEveryFiveSeconds() throws Exception {
        Musics m = (Musics) tab(3);
        // Slides come with the reply, so the position is checked only once the slider has its
        // adapter.
        await(() -> m.slider.getAdapter() != null);
        assertEquals(0, m.slider.getCurrentItem());
        boolean[] onMain = {false};
        m.slider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // Real time has to pass for the slider's background thread to act; idling the main looper
        // then runs the posted page change, which the listener records as running on the main
        // thread.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, m.slider.getCurrentItem());
        assertTrue(onMain[0]);
        // Tearing the activity down must end the sliding thread within a second.
        c.pause().stop().destroy();
        m.sliding.join(1000);
        assertFalse(m.sliding.isAlive());
    }

    @Test
    public void rowsSpecialsAndSlidesOpenTheirPost() throws Exception {
        Musics m = (Musics) tab(3);
        await(() -> m.Posts.size() == 10);
        // These are the second row, the first special and the third slide; that slide's pid is 103
        // as served.
        View[] opened = {
                ((RecyclerView) m.getView().findViewById(R.id.items)).getChildAt(1),
                ((RecyclerView) m.getView().findViewById(R.id.sp_items)).getChildAt(0),
                m.slides[2]};
        String[] pids = {m.Posts.get(1).pid, m.Specials.get(0).pid, "103"};
        for (int i = 0; i < 3; i++) {
            opened[i].performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(Single.class.getName(), started.getComponent().getClassName());
            assertEquals(pids[i], started.getStringExtra("pid"));
        }
        // No activity was started beyond the three.
        assertFalse(shadowOf(a).getNextStartedActivity() != null);
    }
}
