/*
 * Robolectric tests of what happens when the app starts. The checks cover default sections being
 * created, the home list filling from the server, screen hits reaching both tracker classes,
 * drawer switching, storing the consent answer, the interstitial shown on the next launch, the
 * rating prompt and the night-mode switch. `host()` runs before every test, and most tests then
 * reach Home through `TestSupport.launchHome()`. The application's start time serves as the
 * observable sign of whether the splash screen went through its ad path.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;


import com.google.android.gms.analytics.Tracker;

import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.flux.go.ui.home.HomeActivity;
import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity;
import fr.zenleria.lite.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void host() {
        TestSupport.host();
    }

    @Test
    public void launcherCreatesDefaultSectionsAndOpensHomeWithServerArticles() {
        // Both hit counts are read before launching, so the later checks measure only the hits
        // this launch adds, whatever the lists already hold.
        int gaHits = Tracker.getSentHits().size();
        int xitiHits = com.atinternet.tracker.Tracker.getSentHits().size();
        HomeActivity home = TestSupport.launchHome();
        // Six section rows must exist after a first launch.
        assertEquals(6, new MenuDBManager(home).getAll().size());

        // Waits for three title rows, because the articles arrive asynchronously from the server.
        List<String> titles = TestSupport.awaitTexts(home.findViewById(R.id.homeRecyclerView), R.id.articleTitle, 3);
        assertTrue(titles.toString(), titles.contains("Les tarifs des transports en commun baissent en janvier"));
        // The splash and home screen views reached both registered trackers.
        assertTrue(Tracker.getSentHits().size() >= gaHits + 2);
        assertTrue(com.atinternet.tracker.Tracker.getSentHits().size() >= xitiHits + 2);
        // The newest hit names "home", so the Home screen view was reported after the splash one.
        assertEquals("home", Tracker.getSentHits().get(Tracker.getSentHits().size() - 1).get("screen"));
    }

    @Test
    public void drawerSwitchesToSectionsAndGalleries() {
        HomeActivity home = TestSupport.launchHome();
        TestSupport.tapDrawerEntry(home, "High-Tech");
        List<String> titles = TestSupport.awaitTexts(home.findViewById(R.id.homeRecyclerView), R.id.articleTitle, 3);
        assertTrue(titles.toString(), titles.contains("Un téléphone pliable à moins de cinq cents euros"));

        TestSupport.tapDrawerEntry(home, "En Images");
        // The gallery list is only required to show two titles before the check runs.
        List<String> galleries = TestSupport.awaitTexts(home.findViewById(R.id.homeRecyclerView), R.id.articleTitle, 2);
        assertTrue(galleries.toString(), galleries.contains("Les illuminations de fin d'année"));
    }

    @Test
    public void consentAnswerIsStoredAndOpensTheInterstitialGate() {
        HomeActivity home = TestSupport.launchHome();
        // Lets the main looper run so the consent notice is actually shown before it is fetched.
        TestSupport.idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the acceptance that the next assertion expects to find stored.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(new AppPreferences(home).isConsentNoticeDisplayed());

        // Next launch: consent given and the ad window over, the splash screen shows an
        // interstitial, and its dismissal goes on to Home.
        VMApplication.instance.setStartTime(0L);
        Intent launcher = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitNextActivity(splash).getComponent().getClassName());
        // A non-zero start time afterwards shows that the splash went through the ad path before
        // handing on to Home.
        assertNotEquals(0L, VMApplication.instance.getStartTime());
    }

    @Test
    public void withoutConsentNoticeTheSplashScreenShowsNoAd() {
        // With no consent stored, the start time reset here must still be 0 after launch, meaning
        // no ad path was taken.
        VMApplication.instance.setStartTime(0L);
        TestSupport.launchHome();
        assertEquals(0L, VMApplication.instance.getStartTime());
    }

    @Test
    public void ratingPromptAsksEveryTenthLaunchAndRemembersTheAnswer() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // The count is set to 9 so that this launch is the tenth, and the tenth launch triggers
        // the prompt.
        preferences.setAppLaunchCount(9);
        TestSupport.launchHome();
        AlertDialog prompt = null;
        // Picks the showing AlertDialog that has a visible neutral button, which tells the rating
        // prompt apart from other open dialogs; if several match, the last one wins.
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE) {
                prompt = (AlertDialog) dialog;
            }
        }
        // The neutral answer must mark the app as rated, while the launch count stays at 10.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(preferences.isAppAlreadyRated());
        assertEquals(10, preferences.getAppLaunchCount());
    }

    @Test
    public void drawerNightModeSwitchIsAppliedAndStored() {
        HomeActivity home = TestSupport.launchHome();
        home.findViewById(R.id.nightModeSwitch).performClick();
        // The switch must both store the mode in preferences and apply it to AppCompatDelegate's
        // process-wide default.
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, new AppPreferences(home).getDefaultNightMode());
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static for the whole process, so it is reset here to keep it
        // from leaking into later tests.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
    }
}
