/*
 * Drives the menu-editing screens and the link dispatcher through Robolectric. It adds a city and
 * rearranges and removes sections, then reads the drawer Home shows afterwards. It also checks
 * which activities a site link starts. BrowseTest's host runs before and after each test, and the
 * helpers come statically from BrowseTest and TestSupport. validate stands in for the system,
 * handing a finished screen's result back to Home. open resolves a link through the manifest and
 * collects the activities the dispatcher starts, in start order.
 */
package fr.zenleria.flux.go;

import static fr.zenleria.flux.go.BrowseTest.*;
import static fr.zenleria.flux.go.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fr.zenleria.flux.go.search.recycler.touch.SwipeAdapter;
import fr.zenleria.flux.go.ui.dispatcher.UniversalLinkDispatcherActivity;
import fr.zenleria.flux.go.ui.home.HomeActivity;
import fr.zenleria.flux.go.ui.settings.arrangement.*;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SectionsAndLinksTest {

    /**
     * The same host setup also runs after each test.
     */
    @Before
    @After
    public void host() {
        new BrowseTest().host();
    }

    /** Validates, answers Home as the system does, and returns the drawer's sections. */
    private static String validate(HomeActivity home, Activity screen, int sections) {
        shadowOf(screen).clickMenuItem(R.id.menuValidate);
        // The screen finishes on its own after the validate tap; the main looper is idled until it
        // does.
        until(screen::isFinishing);
        // Robolectric does not deliver a finished screen's result to the caller, so Home receives
        // it by hand with the screen's launch intent, code and data.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The drawer's first three rows are fixed, so the wait is for three plus the expected
        // sections. For example, with five sections it waits for eight rows and returns the labels
        // of rows 3 to 7.
        List<String> menu = awaitTexts(layout(home.findViewById(R.id.menuRecyclerView)), R.id.menuLabel, 3 + sections);
        return menu.subList(3, menu.size()).toString();
    }

    @Test
    public void addCityListsNewCitiesAndStoresChoiceLast() {
        HomeActivity home = launchHome();
        tapDrawerEntry(home, "Ajouter une ville");
        // The add screen is built from the intent Home started for the drawer tap.
        ActivityController<SectionAddActivity> screen = Robolectric.buildActivity(SectionAddActivity.class, awaitNextActivity(home)).setup();
        SectionAddActivity add = screen.get();
        ViewPager pager = add.findViewById(R.id.viewPager);
        // The tabs appear only once the categories have loaded.
        until(() -> pager.getAdapter().getCount() > 0);
        SectionAddActivity.SectionPagerAdapter tabs = (SectionAddActivity.SectionPagerAdapter) pager.getAdapter();
        // Back on the screen, the categories load again and the tabs show them.
        SectionAddFragment first = tabs.getItem(1);
        // Pausing and resuming reloads the categories, which replaces the tab fragments; the wait
        // below needs a new fragment with a view.
        screen.pause().resume();
        until(() -> tabs.getItem(1) != first && tabs.getItem(1).getView() != null);
        assertEquals(1, pager.getCurrentItem()); // the cities tab
        RecyclerView rubrics = tabs.getItem(0).getView().findViewById(R.id.saRecyclerView);
        // Société, High-Tech and En Images are in the menu already.
        assertEquals("[Sport, Économie, Culture, Planète, Régions]", awaitTexts(rubrics, android.R.id.text1, 5).toString());
        RecyclerView cities = tabs.getItem(1).getView().findViewById(R.id.saRecyclerView);
        // Eleven cities are listed.
        List<String> names = awaitTexts(cities, android.R.id.text1, 11);
        assertEquals(11, names.size()); // none is in the menu yet

        // The label's index is the row's child index, because awaitTexts lays the list out 20000
        // pixels tall so every row is attached.
        cities.getChildAt(names.indexOf("Auvergne-Rhône-Alpes")).performClick();
        // Seven sections follow the fixed rows, the new region last.
        assertTrue(validate(home, add, 7).endsWith("High-Tech, Auvergne-Rhône-Alpes]")); // stored last
    }

    @Test
    public void rearrangeStoresOrderAndRemovalForDrawer() {
        HomeActivity home = launchHome();
        tapDrawerEntry(home, "Réorganiser les rubriques");
        // next, from BrowseTest, builds the arrangement screen from the intent Home started.
        SectionArrangementActivity arrange = next(home, SectionArrangementActivity.class);
        RecyclerView list = arrange.findViewById(R.id.arrangementRecyclerView);
        // Live, home and most read keep their places.
        assertEquals("[En Images, Société, High-Tech]", awaitTexts(list, android.R.id.text1, 3).toString());
        ((SwipeAdapter) list.getAdapter()).moveItem(2, 0);
        ((SwipeAdapter) list.getAdapter()).removeItem(2); // Société
        assertEquals("[Le direct, À la une, Les + Lus, High-Tech, En Images]", validate(home, arrange, 5));
    }

    @Test
    public void siteLinksOpenArticleOrCommentsAboveHome() {
        // An article link whose last segment starts with the article id, 101.
        String article = "https://www.news-site.example/societe/101-1-les-tarifs-des-transport";
        List<Intent> started = open(article);
        // Home is started first, then the article above it.
        assertEquals("[HomeActivity, ArticleDetailActivity]", names(started));
        assertEquals(101L, started.get(1).getLongExtra("ArticleDetailActivity.EXTRA_ARTICLE_ID", -1));
        // The comments suffix adds the comments screen above the article.
        assertEquals("[HomeActivity, ArticleDetailActivity, CommentsActivity]", names(open(article + "/commentaires")));
        // A section link or the bare site starts Home only.
        assertEquals("[HomeActivity]", names(open("https://www.news-site.example/societe/")));
        assertEquals("[HomeActivity]", names(open("https://www.news-site.example")));
    }

    /** Follows a site link through the manifest; returns what it starts, in order. */
    private static List<Intent> open(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checks that the manifest routes the view intent to the dispatcher, as the system would.
        assertEquals(UniversalLinkDispatcherActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity dispatcher = Robolectric.buildActivity(UniversalLinkDispatcherActivity.class, view).setup().get();
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes one intent per call and gives null once none remain,
        // which ends the loop.
        for (Intent next; (next = shadowOf(dispatcher).getNextStartedActivity()) != null; ) {
            started.add(0, next); // the last started comes out first
        }
        return started;
    }

    private static String names(List<Intent> intents) {
        // Keeps only the class's simple name. For example, ".ui.home.HomeActivity" becomes
        // "HomeActivity", because the regex removes everything up to the last dot.
        return intents.stream().map(i -> i.getComponent().getShortClassName().replaceAll(".*\\.", "")).toList().toString();
    }
}
