/*
 * Checks MainActivity's startup: four tabs with their titles, the last tab selected and holding
 * Musics, and the tab titles set in the light font. It also checks that the splash is gone after
 * three seconds of looper time, that the sidebar button opens the drawer from the right, and that
 * the search entry starts Search.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

    @Test
    public void opensOnMusicsAmongFourTabsAndHidesTheSplash() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        String[] titles = {"برترین ها", "البوم", "ویدئو", "آهنگ"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3") instanceof Musics);
        // The first child of the TabLayout is its strip of tab views, and child 1 of the fourth
        // tab view is its title TextView.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(3)).getChildAt(1);
        // Fonts caches the light Typeface, so the title must carry that cached one.
        assertEquals(Fonts.Iransans_light(a), title.getTypeface());

        View splash = a.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, splash.getVisibility());

        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer);
        a.findViewById(R.id.sidebar).performClick();
        // the drawer slides on as it is drawn
        for (int i = 0; i < 50; i++) {
            // Stepping the clock in 20 ms steps for one second and calling computeScroll each time
            // lets the drawer's settle animation reach the open position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        a.findViewById(R.id.search).performClick();
        assertEquals(Search.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
