/*
 * Robolectric tests of the article detail, live article and comments screens, all run against the
 * test server. Before each test the app is launched to Home, and after each test every dialog
 * still shown is dismissed. Screens are built directly from intents, either taken from what the
 * previous activity started or made by the screens' own intent factories. `detail` then waits
 * until the title is filled in, because loading is asynchronous. `assertErrorDialogFinishes` finds
 * the dialog that belongs to a given activity, presses OK and checks that the activity is
 * finishing.
 */
package fr.zenleria.flux.go;

import static fr.zenleria.flux.go.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.component.webview.ArticleLiveWebView;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager;
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity;
import fr.zenleria.flux.go.ui.comment.CommentsActivity;
import fr.zenleria.lite.R;

import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * The server title of article 101; the first test uses it to find the row to tap, and then
     * checks that article 101 is marked read.
     */
    private static final String TITLE_101 = "Les tarifs des transports en commun baissent en janvier";
    /**
     * Replaced in every test by the Home activity that `startApp` reaches.
     */
    private Activity home;

    /** From the launcher (CSS stored, sections created) to Home. */
    @Before
    public void startApp() {
        TestSupport.host();
        home = TestSupport.launchHome();
    }

    /** Closes the dialogs left open (Home's consent notice), whose state outlives the test. */
    @After
    public void closeDialogs() {
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        // `setup()` takes the activity through create, start and resume and makes it visible
        // before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The article screen, started from intent, once its title shows. */
    private ArticleDetailActivity detail(Intent intent) {
        ArticleDetailActivity activity = start(ArticleDetailActivity.class, intent);
        // A non-empty title is taken as the sign that loading finished. Callers read other binding
        // fields right away, so those must already be filled.
        until(() -> activity.getBinding().tvTitle.getText().length() > 0);
        return activity;
    }

    private ArticleDetailActivity detail(long id, boolean fromDb) {
        return detail(ArticleDetailActivity.companion.createIntent(home, id, fromDb));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The error dialog of activity (not Home's consent notice): OK closes the screen. */
    private static void assertErrorDialogFinishes(Activity activity) {
        // A dialog's context wraps the activity that created it, so comparing the base context
        // selects this activity's dialogs and leaves out Home's consent notice.
        Predicate<Dialog> own = d -> ((ContextWrapper) d.getContext()).getBaseContext() == activity;
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(own));
        ((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(own).findFirst().get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only queues the finish, so the looper must run before `isFinishing` can be
        // checked.
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTapOpensArticleWithBodyStyleCountsMarksItReadAndFollowsLinks() {
        RecyclerView list = home.findViewById(R.id.homeRecyclerView);
        // `awaitTexts` returns titles in row order, so the index of `TITLE_101` is also the index
        // of the child view to tap.
        list.getChildAt(TestSupport.awaitTexts(list, R.id.articleTitle, 3).indexOf(TITLE_101)).performClick();

        ArticleDetailActivity activity = detail(TestSupport.awaitNextActivity(home));
        assertEquals(TITLE_101, text(activity.getBinding().tvTitle));
        // Reads the HTML last handed to `loadDataWithBaseURL`, which is the body the screen built,
        // including the stored style sheet.
        String page = shadowOf(activity.getBinding().wvContentArticle).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>Notre rédaction suit la situation.</p>"));
        assertTrue(page, page.contains("content-article: article body style"));
        assertEquals("6 commentaires", text(activity.getBinding().tvCommentsCount));
        assertEquals("120 partages", text(activity.getBinding().tvShareCount));
        assertEquals("Enfin une bonne nouvelle pour les usagers.", text(activity.getBinding().tvCommentContent));
        // Opening the article must record it as read in the local database.
        assertTrue(new ArticleDetailDBManager(activity).isRead(101L));
        // No Wi-Fi-only rule holds the device back: the screen may go online and asks for its banner.
        assertTrue(activity.isOnline());
        assertEquals(View.VISIBLE, activity.getBinding().adBanner.getVisibility());

        // A link to another article opens it in the app.
        WebView body = activity.getBinding().wvContentArticle;
        // A link on the test server's own host, pointing to article 102, must start another detail
        // screen carrying id 102 as its extra.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, TestSupport.serverUrl() + "societe/102-1-suite");
        assertEquals(102L, shadowOf(activity).getNextStartedActivity().getLongExtra("ArticleDetailActivity.EXTRA_ARTICLE_ID", 0));
        // A link to another site goes to the browser, and the web view does not load it as well.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.example.org/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // An unknown article: error dialog, whose OK closes the screen.
        assertErrorDialogFinishes(start(ArticleDetailActivity.class, ArticleDetailActivity.companion.createIntent(home, 999L, false)));
    }

    @Test
    public void shareBarSavesUnsavesFromStorageAndMails() {
        ArticleDetailActivity activity = detail(102L, false);
        assertEquals("Aucun commentaire", text(activity.getBinding().tvCommentsCount));
        // The mail icon starts a `mailto:` intent with the article title as subject and its public
        // URL as text.
        activity.getBinding().shareBarTop.findViewById(R.id.ivShareMail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Une nouvelle école ouvre ses portes dans le quartier nord", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.news-site.example/societe/102-1-une-nouvelle-ecole-ouvre", mail.getStringExtra(Intent.EXTRA_TEXT));

        ArticleDetailDBManager db = new ArticleDetailDBManager(activity);
        // The save icon must store the article, after which the stored list's first entry has id
        // 102.
        activity.getBinding().shareBarTop.findViewById(R.id.ivShareSave).performClick();
        assertEquals(102L, TestSupport.await(db.fetchList()).get(0).getId());

        // The read list opens a saved article from storage; its bottom bar removes it.
        ArticleDetailActivity saved = detail(102L, true);
        assertEquals(mail.getStringExtra(Intent.EXTRA_SUBJECT), text(saved.getBinding().tvTitle));
        // On a saved article, the same save icon in the bottom bar deletes it, so the stored list
        // ends up empty.
        saved.getBinding().shareBarBottom.findViewById(R.id.ivShareSave).performClick();
        assertTrue(TestSupport.await(db.fetchList()).isEmpty());
    }

    @Test
    public void liveArticleLoadsFirstPostsNextPartsAndRefreshes() {
        ArticleDetailActivity activity = detail(501L, false);
        ShadowWebView live = shadowOf(activity.getBinding().wvContentLiveArticle);
        String first = live.getLastLoadDataWithBaseURL().data;
        // The trailing spaces make each number exact: without them, "Action n°1" would also match
        // inside "Action n°10".
        assertTrue(first, first.contains("Action n°10 ") && !first.contains("Action n°9 "));
        assertTrue(first, first.contains("content-live: article body style"));

        // "See more" runs the page's script, which takes the next parts through the bridge.
        TextView seeMore = activity.getBinding().itvLiveSeeMore;
        assertEquals(View.VISIBLE, seeMore.getVisibility());
        seeMore.performClick();
        // "See more" only loads the `loadMore()` script URL. The test then calls the bridge object
        // registered under `_ArticleLiveWebView` itself, as the page's script would.
        assertEquals("javascript:loadMore()", live.getLastLoadedUrl());
        ArticleLiveWebView.ArticleLiveJsBridge bridge = (ArticleLiveWebView.ArticleLiveJsBridge) live.getJavascriptInterface("_ArticleLiveWebView");
        // The next parts hold older posts, down to number 1, and none of the first page's posts.
        String next = bridge.requestNextParts();
        assertTrue(next, next.contains("Action n°1 ") && !next.contains("Action n°10 "));
        TestSupport.idle();
        // Once the next parts have been served, "see more" is hidden.
        assertEquals(View.GONE, seeMore.getVisibility());

        // Refresh starts again from the first page.
        activity.getBinding().itvLiveRefresh.performClick();
        // Refresh resets the bridge's page number to 1 and shows "see more" again.
        assertEquals(1, bridge.requestCurrentPageNumber());
        assertTrue(bridge.requestNextParts().contains("Action n°24 "));
        TestSupport.idle();
        assertEquals(View.VISIBLE, seeMore.getVisibility());
    }

    @Test
    public void commentsListRepliesEmptyStateAndError() {
        ArticleDetailActivity article = detail(101L, false);
        // Tapping the comment count starts the comments screen; its intent is taken from what the
        // article screen started.
        article.getBinding().llCommentsCount.performClick();
        CommentsActivity comments = start(CommentsActivity.class, TestSupport.awaitNextActivity(article));
        // Waits for six comment rows, returned in row order, so positions 1 and 5 are fixed by the
        // server's thread.
        List<String> texts = TestSupport.awaitTexts(comments.getBinding().rvComments, R.id.tvComment, 6);
        assertEquals("6 commentaires", comments.getTitle().toString());
        assertEquals("Tout à fait d'accord.", texts.get(1));
        assertEquals("Il était temps.", texts.get(5));

        // A count of 0 leads to the empty state: the progress bar goes away and the invite to
        // write a first comment is shown.
        CommentsActivity none = start(CommentsActivity.class, CommentsActivity.launcher.createIntent(home, 102L, 0));
        until(() -> none.getBinding().progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.getBinding().tvFirstComment.getVisibility());

        // An unknown article with a count of -1 must both show the error dialog and leave the
        // error text visible.
        CommentsActivity unknown = start(CommentsActivity.class, CommentsActivity.launcher.createIntent(home, 999L, -1));
        assertErrorDialogFinishes(unknown);
        assertEquals(View.VISIBLE, unknown.getBinding().tvErrorLoadingComment.getVisibility());
    }
}
