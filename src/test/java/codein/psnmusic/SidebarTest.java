/*
 * Checks the side menu, whose entries are found by tag. Category groups expand and collapse; an
 * expanded group head and a leaf category open archive with cat and title extras; links start view
 * intents, and share starts a chooser. It then checks archive's paging, refresh and need for a
 * category.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SidebarTest extends ServerTest {
    MainActivity a;

    /**
     * Returns null when the tap started no activity, as when it only toggled a group.
     */
    Intent tap(String tag) {
        a.findViewById(R.id.side_menu).findViewWithTag(tag).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    int shown(String tag) {
        return a.findViewById(R.id.side_menu).findViewWithTag(tag).getVisibility();
    }

    static void opensArchive(Intent i, String cat, String title) {
        assertEquals(archive.class.getName(), i.getComponent().getClassName());
        assertEquals(cat, i.getStringExtra("cat"));
        assertEquals(title, i.getStringExtra("title"));
    }

    @Test
    public void categoriesExpandThenOpenTheirArchive() {
        a = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, shown("pop"));
        // The first tap on a group head only expands it; tapping another group collapses the
        // first, and tapping a head that is already expanded opens its archive.
        assertNull(tap("iranian"));
        assertEquals(View.VISIBLE, shown("pop"));
        assertEquals(View.VISIBLE, shown("traditional"));
        assertNull(tap("foreign"));
        assertEquals(View.GONE, shown("pop"));
        assertEquals(View.VISIBLE, shown("rock"));
        opensArchive(tap("foreign"), "foreign", "خارجی");
        opensArchive(tap("rap"), "rap", "رپ");
    }

    @Test
    public void linksOpenAndShareStartsAChooser() {
        a = Robolectric.setupActivity(MainActivity.class);
        String[][] links = {{"site", "http://tunesite.example"}, {"teleg", "https://t.me/example_channel"},
                {"insta", "https://instagram.com/example_channel"}};
        for (String[] l : links) {
            // Each link entry must start ACTION_VIEW on its own address.
            Intent i = tap(l[0]);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(l[1], i.getDataString());
        }
        assertEquals(Intent.ACTION_CHOOSER, tap("share").getAction());
    }

    @Test
    public void archivePagesRefreshesAndNeedsACategory() throws Exception {
        archive ar = Robolectric.buildActivity(archive.class,
                new Intent().putExtra("cat", "foreign").putExtra("title", "خارجی")).setup().get();
        assertEquals("خارجی", ((TextView) ar.findViewById(R.id.title)).getText().toString());
        // archive shows 10 posts on the first page. Scrolling to the end fetches page 2, giving 12
        // posts; page 3 adds none, and a further scroll requests nothing, so page stays 3.
        await(() -> ar.Posts.size() == 10);
        assertEquals("104", ar.Posts.get(0).pid);
        for (int page = 2; page <= 3; page++) {
            ar.items.scrollBy(0, 10000);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(page, ar.page);
            assertEquals(12, ar.Posts.size());
        }
        ar.items.scrollBy(0, -10000);
        ar.items.scrollBy(0, 10000);
        assertEquals(3, ar.page);
        ar.items.scrollBy(0, -10000);

        // another archive opened meanwhile leaves this one on its own category
        Robolectric.buildActivity(archive.class, new Intent().putExtra("cat", "rap")).setup();
        // The refresh returns to page 1 with this archive's own foreign posts, even though a rap
        // archive was built meanwhile, and the scroll while the reply is pending loads no extra
        // page.
        pull((SwipeRefreshLayout) ar.findViewById(R.id.refresh), () -> ar.items.scrollBy(0, 10000));
        assertEquals(10, ar.Posts.size());
        assertEquals("104", ar.Posts.get(0).pid);
        assertEquals(1, ar.page);
        // a post without its pid is not listed
        ar.loadmore.run("[{\"pic\": \"p\", \"artist\": \"a\", \"song\": \"s\"}]");
        assertEquals(10, ar.Posts.size());
        // An archive opened with no extras finishes at once.
        assertTrue(Robolectric.buildActivity(archive.class).setup().get().isFinishing());
    }
}
