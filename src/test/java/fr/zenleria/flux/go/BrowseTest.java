/*
 * Robolectric tests of browsing: the home list with a regional article, page-by-page loading and
 * pull-to-refresh, search with its typing pause, the saved-article list with multi-delete, and the
 * picture gallery. `host()` runs both before and after each test. Because Robolectric does not lay
 * views out by itself, `layout` sizes a list by hand so that rows get bound and can be tapped.
 * `scrollToEnd` drives paging by scrolling to the last row until the adapter holds the expected
 * count. `pull` reproduces the end of a swipe by calling the refresh listener directly.
 */
package fr.zenleria.flux.go;

import static fr.zenleria.flux.go.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import fr.zenleria.flux.go.api.ApiClient;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager;
import fr.zenleria.flux.go.ui.diaporama.*;
import fr.zenleria.flux.go.ui.home.*;
import fr.zenleria.flux.go.ui.readlist.ReadListActivity;
import fr.zenleria.flux.go.ui.search.SearchActivity;
import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity;
import fr.zenleria.lite.R;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    @After
    public void host() {
        TestSupport.host();
    }

    /**
     * Builds the activity that `from` started, using the intent that was recorded, and returns it
     * resumed.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, awaitNextActivity(from)).setup().get();
    }

    static RecyclerView layout(RecyclerView list) {
        // Both measure specs are 0, meaning UNSPECIFIED with size 0. The fixed 1080 by 1500 layout
        // then gives the list room to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1500);
        return list;
    }

    /** Scrolls to the last row until the list holds count rows, as a reader scrolling down does. */
    private static void scrollToEnd(RecyclerView list, int count) {
        until(() -> {
            // Each attempt scrolls to the current last row and lays the list out again, which lets
            // the list ask for the next page until the adapter reaches `count`.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return layout(list).getAdapter().getItemCount() == count;
        });
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static String ids(RecyclerView articles) {
        // Gives the adapter's article ids in order, written as a list such as "[101, 102]" for
        // exact comparison.
        return ((ArticleListAdapter) articles.getAdapter()).getItems().stream().map(a -> a.getId()).toList().toString();
    }

    /** Ends a pull as the layout does: spinning, it calls its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is read by reflection because `setRefreshing(true)` on its own never calls
        // it; only a real drag gesture does.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.editText)).setText(text);
        // Advances the main looper clock, because a text change does not search until this pause
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650)); // the typing pause
        // The search is treated as finished once the refresh spinner stops.
        until(() -> !search.<SwipeRefreshLayout>findViewById(R.id.swipeRefreshLayout).isRefreshing());
        return ids(search.findViewById(R.id.recyclerView));
    }

    @Test
    public void homeInsertsLocalArticlesPagesOnScrollAndRefreshes() throws Exception {
        // A location set before launch lets Home insert the article for this region into the first
        // page.
        android.location.Location nantes = new android.location.Location("test");
        nantes.setLatitude(47.2184);
        nantes.setLongitude(-1.5536);
        VMApplication.instance.setLastLocation(nantes);
        HomeActivity home = launchHome();
        RecyclerView list = home.findViewById(R.id.homeRecyclerView);
        // The count of 11 is the ten articles of page 1 plus the one regional article.
        until(() -> list.getAdapter().getItemCount() == 11);
        // The region's article comes after the first three of page 1.
        assertEquals("[101, 102, 103, 604, 104, 105, 106, 107, 108, 109, 110]", ids(list));
        // Scrolling loads page 2: 11 + 10 gives 21 rows.
        scrollToEnd(list, 21);

        SwipeRefreshLayout refresh = home.findViewById(R.id.homeSwipeRefresh);
        pull(refresh);
        until(() -> !refresh.isRefreshing());
        // A refresh goes back to the first page only, so the list returns to 11 rows, the regional
        // article included.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchesPagesOnScrollAndNoneForNoMatch() throws Exception {
        // A search screen closed before it ever showed.
        Robolectric.buildActivity(SearchActivity.class).create().destroy();
        HomeActivity home = launchHome();
        tapDrawerEntry(home, "Rechercher");
        SearchActivity search = next(home, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // A pull before any search stops at once.
        SwipeRefreshLayout refresh = search.findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // With no query typed yet, the pull must end its spinner at once.
        assertFalse(refresh.isRefreshing());
        assertEquals("[603]", type(search, "lyon"));
        // "lyon" asked for its page 2 too; a new query pages from page 1.
        assertEquals(10, type(search, "les").split(",").length);
        scrollToEnd(list, 19);
        // A query with no match must empty the list.
        assertEquals("[]", type(search, "zzzz"));
    }

    @Test
    public void readListShowsSavedNewestFirstAndDeletes() throws Exception {
        // The system may restore the read list first, in a new process.
        assertEquals("[]", ids(Robolectric.buildActivity(ReadListActivity.class).setup().get().findViewById(R.id.readRecyclerView)));
        HomeActivity home = launchHome();
        ArticleDetailDBManager db = new ArticleDetailDBManager(home);
        for (long id = 101; id <= 103; id++) {
            db.insert(ApiClient.Companion.get(home).getArticleDetail(id).toEntity());
            // Inserts are spaced out in time so that the newest-first order, 103 then 102 then
            // 101, cannot end in a tie.
            Thread.sleep(5);
        }
        home.findViewById(R.id.readListMenuItem).performClick();
        ActivityController<ReadListActivity> screen = Robolectric.buildActivity(ReadListActivity.class, awaitNextActivity(home)).setup();
        ReadListActivity read = screen.get();
        RecyclerView list = read.findViewById(R.id.readRecyclerView);
        assertEquals("Le télétravail gagne encore du terrain", awaitTexts(list, R.id.articleTitle, 3).get(0));
        assertEquals("[103, 102, 101]", ids(list));
        // Back on the screen, rows keep a single divider.
        screen.pause().resume();
        idle();
        assertEquals(1, list.getItemDecorationCount());

        // Delete mode makes a row tap select the row. Rows 0 and 2 hold 103 and 101, so validating
        // leaves only 102, both on screen and in the database.
        shadowOf(read).clickMenuItem(R.id.menuDelete);
        layout(list).getChildAt(0).performClick();
        layout(list).getChildAt(2).performClick();
        shadowOf(read).clickMenuItem(R.id.menuValidate);
        idle();
        assertEquals("[102]", ids(list));
        assertEquals(1, await(db.fetchList()).size());
    }

    @Test
    public void galleryOpensPicturesSwipesAndFullScreen() {
        HomeActivity home = launchHome();
        tapDrawerEntry(home, "En Images");
        RecyclerView galleries = home.findViewById(R.id.homeRecyclerView);
        awaitTexts(galleries, R.id.articleTitle, 3);
        galleries.getChildAt(0).performClick(); // gallery 801

        DiaporamaActivity diaporama = next(home, DiaporamaActivity.class);
        ViewPager pager = diaporama.findViewById(R.id.viewPager);
        // The pager's adapter fills only after the gallery loads, so the counter is read once
        // pages exist.
        until(() -> pager.getAdapter().getCount() > 0);
        assertEquals("1/4", ((TextView) page(diaporama, pager, R.id.tvCount)).getText().toString());
        // Setting the current item stands in for the end of a swipe, and the counter must then
        // read "2/4".
        pager.setCurrentItem(1); // where a swipe ends
        assertEquals("2/4", ((TextView) page(diaporama, pager, R.id.tvCount)).getText().toString());

        page(diaporama, pager, R.id.ivPicture).performClick();
        PictureFullScreenActivity picture = next(diaporama, PictureFullScreenActivity.class);
        // A tap on the full-screen picture closes that screen.
        picture.findViewById(R.id.ivPicture).performClick();
        assertTrue(picture.isFinishing());
    }

    private static android.view.View page(DiaporamaActivity diaporama, ViewPager pager, int id) {
        // Runs pending work so that the fragment for the current page is attached before it is
        // looked up.
        idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this tag finds the fragment now shown.
        String tag = "android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem();
        return diaporama.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }
}
