/*
 * Walks the settings screens from a real launch: splash, then Home, then Settings from Home's
 * menu. Each test checks a screen's effect on AppPreferences, the menu database, the Paper cache,
 * WorkManager or the Batch push SDK. Many of these effects land later, so the class's own until
 * polls a condition for up to twenty seconds while idling the main looper, and fails the test if
 * it never holds. An After hook waits until no work is still enqueued or running. open taps a row
 * and builds the screen it starts, after checking that the screen is the expected class.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.batch.android.Batch;

import fr.zenleria.flux.go.core.worker.FetchOfflineSectionsWorker;
import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.flux.go.ui.WebviewActivity;
import fr.zenleria.flux.go.ui.home.HomeActivity;
import fr.zenleria.flux.go.ui.settings.SettingsActivity;
import fr.zenleria.flux.go.ui.settings.cache.DataConsumptionActivity;
import fr.zenleria.flux.go.ui.settings.notifications.NotificationsSettingsActivity;
import fr.zenleria.flux.go.ui.settings.offline.OfflineActivity;
import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity;
import fr.zenleria.lite.R;

import io.paperdb.Paper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.LongStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application, so it reads the values the screens store.
     */
    private final AppPreferences prefs = new AppPreferences(app);

    @Before
    public void host() {
        TestSupport.host();
    }

    /** Background work waits on the main looper, which the next test starts afresh. */
    @After
    public void finishBackgroundWork() throws Exception {
        // Matches work still waiting or running; finished, failed and cancelled work is left out.
        WorkQuery unfinished = WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build();
        // getWorkInfos returns a future; get blocks until the query answers, and each pass idles
        // the main looper between checks.
        until(() -> WorkManager.getInstance(app).getWorkInfos(unfinished).get().isEmpty());
    }

    /** From the launcher to Home, then Settings from Home's menu. */
    private SettingsActivity settings() {
        // The same intent the launcher uses, so the splash screen runs its normal start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
        // Home is built from the intent the splash screen starts, awaited while the main looper
        // runs.
        Activity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.awaitNextActivity(splash)).setup().get();
        // Home's consent notice, shown at the first launch, is accepted.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            // Accepting the dialog lets Home finish its start; idle runs what the click posted.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
        }
        // clickMenuItem returns whether the menu item was handled, so a missing settings entry
        // fails here.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menuSettings));
        // Settings is built from the intent Home started for the menu tap.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares the full class name of the started component, so a row opening the wrong screen
        // fails before it is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Unlike TestSupport.until, this version waits twenty seconds and asserts the condition at the
     * end, so a timeout fails the test. A Callable is used so conditions can call Future.get,
     * which throws checked exceptions.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            TestSupport.idle();
        }
        assertTrue(done.call());
    }

    private static String url(Activity web) {
        // The shadow records the last URL loaded into the screen's WebView, without any network
        // load.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String types() {
        // Batch's current notification types as text, for example "[ALERT, LIGHTS]", compared as
        // strings in the push test.
        return Batch.Push.getNotificationsType().toString();
    }

    @Test
    public void rowsOpenTheirScreensAndRemarksAMail() {
        SettingsActivity settings = settings();
        // Each call also asserts that the row starts the expected screen class.
        open(settings, R.id.siOffline, OfflineActivity.class);
        open(settings, R.id.siAlerts, NotificationsSettingsActivity.class);
        open(settings, R.id.siMyData, DataConsumptionActivity.class);
        settings.findViewById(R.id.siNotifications).performClick();
        // This row opens the system's notification settings, not a screen of the app.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        // The terms and legal rows both open the web screen, which loads a fixed page.
        assertEquals("https://www.news.example/cgu", url(open(settings, R.id.siCgu, WebviewActivity.class)));
        assertEquals("https://www.news.example/mentions", url(open(settings, R.id.siLegals, WebviewActivity.class)));

        settings.findViewById(R.id.siRemarks).performClick();
        // The mail intent is awaited while the main looper runs, unlike the rows above, which
        // start their screen within the click.
        Intent mail = TestSupport.awaitNextActivity(settings);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mobile@news.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body carries the Batch installation id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Batch.User.getInstallationID()));

        settings.findViewById(R.id.siCmp).performClick();
        // The consent row shows a dialog instead of starting a screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void offlineChoiceIsStoredAndFirstPageGoesToCache() throws Exception {
        OfflineActivity offline = open(settings(), R.id.siOffline, OfflineActivity.class);
        RecyclerView list = offline.findViewById(R.id.offlineRecyclerView);
        // Five offline rows appear, and the gallery section is not among them.
        List<String> rows = TestSupport.awaitTexts(list, R.id.switchOffline, 5);
        assertFalse("gallery listed", rows.contains("En Images"));
        list.getChildAt(rows.indexOf("High-Tech")).findViewById(R.id.switchOffline).performClick();
        list.getChildAt(rows.indexOf("Les + Lus")).findViewById(R.id.switchOffline).performClick();
        MenuDBManager menu = new MenuDBManager(app);
        // After the two taps, Les + Lus (id 3) is stored as offline and High-Tech (16337) is not.
        assertTrue(menu.getAll().stream().anyMatch(s -> s.getId() == 3L && s.isOffline()));
        assertTrue(menu.getAll().stream().anyMatch(s -> s.getId() == 16337L && !s.isOffline()));
        // A row scrolled away is bound to another entry: no stored choice changes.
        Callable<String> flags = () -> menu.getAll().stream().map(s -> s.getId() + "=" + s.isOffline()).toList().toString();
        String stored = flags.call();
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(rows.indexOf("High-Tech")), rows.indexOf("Les + Lus"));
        assertEquals(stored, flags.call());

        // Queued at start-up, the offline work runs again after the choice.
        WorkManager work = WorkManager.getInstance(app);
        // Work tagged with the worker's class name already exists from start-up.
        assertFalse(work.getWorkInfosByTag(FetchOfflineSectionsWorker.class.getName()).get().isEmpty());
        // A one-time run of the same worker is added to pick up the new choice.
        work.enqueue(OneTimeWorkRequest.from(FetchOfflineSectionsWorker.class));
        // Waits until articles 101 to 110, one full page of ten, are cached in Paper under
        // "article_" plus the id.
        until(() -> LongStream.rangeClosed(101, 110).allMatch(id -> Paper.book().contains("article_" + id)));
        // Article 111 is absent, so only the first page went to the cache.
        assertFalse("page 2 fetched", Paper.book().contains("article_111"));
    }

    @Test
    public void wifiOnlyAndLimitStoredAndClearEmptiesCache() {
        DataConsumptionActivity data = open(settings(), R.id.siMyData, DataConsumptionActivity.class);
        // Tapping the switch turns Wi-Fi only on in the preferences.
        data.findViewById(R.id.dcSwitch).performClick();
        assertTrue(prefs.isWifiOnlyAuthorized());

        SeekBar bar = data.findViewById(R.id.dcSeekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // A drag is replayed as a user change followed by the end of the touch. A value of 120 is
        // stored in bytes: 120 × 1024 × 1024 = 125,829,120.
        drag.onProgressChanged(bar, 120, true);
        drag.onStopTrackingTouch(bar);
        assertEquals(120L * 1024 * 1024, prefs.getUserCacheSize());
        // A touch below the floor snaps back to 10 Mo, and that is what is shown and stored.
        drag.onProgressChanged(bar, 3, true);
        // The floor is 10 × 1024 × 1024 = 10,485,760 bytes, shown as "10 Mo".
        drag.onStopTrackingTouch(bar);
        assertEquals("10 Mo", ((TextView) data.findViewById(R.id.dcDataInfo)).getText().toString());
        assertEquals(10L * 1024 * 1024, prefs.getUserCacheSize());

        TextView used = data.findViewById(R.id.dcUserCache);
        // The cache is not empty before clearing, so the zero shown afterwards comes from the
        // delete button.
        assertNotEquals("Espace utilisé : 0 o", used.getText().toString());
        data.findViewById(R.id.dcDeleteButton).performClick();
        assertEquals("Espace utilisé : 0 o", used.getText().toString());
        // The delete also leaves Paper's default book with no keys.
        assertTrue(Paper.book().getAllKeys().isEmpty());
    }

    @Test
    public void pushChoicesReachBatchAndAreStored() throws Exception {
        NotificationsSettingsActivity push = open(settings(), R.id.siAlerts, NotificationsSettingsActivity.class);
        // The first tap turns push off: Batch gets no notification types and the preference is
        // cleared.
        push.findViewById(R.id.switchPushGlobal).performClick();
        until(() -> types().equals("[NONE]") && !prefs.isPushEnabled());
        // Switched on again, push reaches the service at once.
        push.findViewById(R.id.switchPushGlobal).performClick();
        // The second tap turns push back on with all four types.
        until(() -> types().equals("[ALERT, LIGHTS, SOUND, VIBRATE]") && prefs.isPushEnabled());

        push.findViewById(R.id.switchPushSound).performClick();
        // Sound off removes SOUND only.
        until(() -> types().equals("[ALERT, LIGHTS, VIBRATE]") && !prefs.isPushSound());
        push.findViewById(R.id.switchPushVibration).performClick();
        // Vibration off then removes VIBRATE, leaving ALERT and LIGHTS.
        until(() -> types().equals("[ALERT, LIGHTS]") && !prefs.isPushVibration());

        ((ViewGroup) push.findViewById(R.id.llSelectedCategories)).getChildAt(1).findViewById(R.id.switchPush).performClick();
        // Turning off the second selected category drops the "sport" topic tag from Batch and
        // disables the second stored category.
        until(() -> !Batch.User.getTags("push_topics").contains("sport") && !prefs.getEnabledPushCategories().get(1).getEnabled());
        ((ViewGroup) push.findViewById(R.id.llSelectedCities)).getChildAt(0).findViewById(R.id.switchPush).performClick();
        // Turning on the first listed city adds its region tag and stores at least one region as
        // enabled.
        until(() -> Batch.User.getTags("push_topics").contains("pays-de-la-loire") && prefs.getPushRegionsEnabled().containsValue(true));
    }
}
