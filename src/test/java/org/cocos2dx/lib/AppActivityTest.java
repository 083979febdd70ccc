/*
 * Exercises the game activity AppActivity under Robolectric: start-up with its kits, ads and the
 * rating prompt on the third launch, the calls the native game makes through
 * AndroidNDKHelper.callFromNative, and the rate and share dialog listeners. mInterstitialAd is
 * static, so tests capture the current ad before an action and read the field again afterwards to
 * see whether it was replaced. The @Before method resets the once-per-process exit page flag,
 * since static state outlives a single test, and registers Fabric.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.support.exitpage.ExitActivity;
import com.crashlytics.android.answers.Answers;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quadevik.candyfever.MainActivity;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Store-app link for this game; WEB_PAGE is the same page without a scheme, so tests can check
     * both its http and its https form.
     */
    public static final String STORE_PAGE = "market://details?id=com.quadevik.candyfever";
    static final String WEB_PAGE = "play.google.com/store/apps/details?id=com.quadevik.candyfever";

    @Before
    public void newProcess() {
        // The exit page opens once per process; each test is a fresh process.
        AppActivity.canShowExitPage = true;
        Fabric.with(RuntimeEnvironment.getApplication());
    }

    /** Only web links resolve, as on a device without the store app. */
    public static void onlyWebLinksResolve(String pkg) {
        // checkActivities(true) makes startActivity fail for any intent nothing resolves, so the
        // store link stops opening and only the http and https links registered below succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String scheme : new String[] {"http", "https"}) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://play.google.com/store/apps/details?id=" + pkg));
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        }
    }

    @Test
    public void gameStartRegistersKitsLoadsAdsAndAsksForARatingOnTheThirdLaunch() {
        // First launch: Answers is registered, an interstitial is loaded and no prompt is shown.
        AppActivity first = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(Answers.getInstance());
        assertTrue(AppActivity.mInterstitialAd.isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The launch count carries over between activity instances in the same test, so only this
        // third setup shows the prompt.
        ActivityController<AppActivity> third = Robolectric.buildActivity(AppActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Accepting opens the store page and logs the button id, which is BUTTON_POSITIVE's -1,
        // under MainActivity's class name.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, shadowOf(third.get()).getNextStartedActivity().getDataString());
        assertEquals(Integer.toString(DialogInterface.BUTTON_POSITIVE),
                ShadowLog.getLogsForTag(MainActivity.class.getName()).get(0).msg);

        // The banner sits bottom-centre over the game and follows the activity's lifecycle.
        AdView banner = third.get().adView;
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(third.get().findViewById(android.R.id.content), banner.getParent());
        // Each lifecycle step of the activity reaches the banner, whose state field records the
        // last call it received.
        third.pause();
        assertEquals("paused", banner.state);
        third.resume();
        assertEquals("resumed", banner.state);
        third.pause().stop().destroy();
        assertEquals("destroyed", banner.state);

        // Back on the game activity must not finish it.
        first.onBackPressed();
        assertFalse(first.isFinishing());
    }

    @Test
    public void nativeCallsShowTheInterstitialAndLoadTheNextWhenItCloses() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Three native entry points and the Java displayInterstitial must each show the current
        // ad, leaving it unloaded, and replace the static field with a newly loaded ad.
        for (String method : new String[] {"LoadInterstitial", "showMoreGames", "LoadInterstitialAdmob", "displayInterstitial"}) {
            // Captured before the call, because the call replaces the static field.
            InterstitialAd shown = AppActivity.mInterstitialAd;
            if (method.equals("displayInterstitial")) {
                game.displayInterstitial();
            } else {
                AndroidNDKHelper.callFromNative(method, new JSONObject());
            }
            assertFalse(method, shown.isLoaded());
            assertNotSame(method, shown, AppActivity.mInterstitialAd);
            assertTrue(method, AppActivity.mInterstitialAd.isLoaded());
        }
    }

    @Test
    public void aFailedInterstitialLoadRequestsAnotherOne() {
        Robolectric.buildActivity(AppActivity.class).setup();
        InterstitialAd failed = AppActivity.mInterstitialAd;
        // The ad service reports a network error, as it does when the device is offline.
        failed.getAdListener().onAdFailedToLoad(2);
        // The failure listener must swap in a new ad that loads.
        assertNotSame(failed, AppActivity.mInterstitialAd);
        assertTrue(AppActivity.mInterstitialAd.isLoaded());
    }

    @Test
    public void openRatePageOpensTheStoreAppOrElseTheWebPage() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AndroidNDKHelper.callFromNative("openRatePage", new JSONObject());
        assertEquals(STORE_PAGE, shadowOf(game).getNextStartedActivity().getDataString());

        // From here on the store link no longer resolves, so the second call has to fall back to
        // the web page over http.
        onlyWebLinksResolve("com.quadevik.candyfever");
        AndroidNDKHelper.callFromNative("openRatePage", new JSONObject());
        assertEquals("http://" + WEB_PAGE, shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void tellFriendsSharesTheStoreLink() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AndroidNDKHelper.callFromNative("tellFriends", new JSONObject());
        // The share intent arrives wrapped in a chooser, with the ACTION_SEND intent in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is fixed: it must close with the https web page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + WEB_PAGE));
    }

    @Test
    public void endMeOpensTheExitPageOncePerProcess() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AndroidNDKHelper.callFromNative("endMe", new JSONObject());
        // The second call must not open the page again within the same process.
        AndroidNDKHelper.callFromNative("endMe", new JSONObject());
        // The exit page is started for a result; after it the queue of such starts is empty.
        Intent exitPage = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitPage.getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void rateAndShareDialogListenersDismissTheDialogAndStartTheirPage() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Dialog dialog = new Dialog(game);
        dialog.show();
        // Each listener must dismiss the dialog it was given before starting its page.
        new AppActivity.RateClickListener(dialog).onClick(null);
        assertFalse(dialog.isShowing());
        assertEquals(STORE_PAGE, shadowOf(game).getNextStartedActivity().getDataString());

        // The dialog is shown again so the share listener has something to dismiss.
        dialog.show();
        new AppActivity.ShareClickListener(dialog).onClick(null);
        assertFalse(dialog.isShowing());
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + WEB_PAGE));
    }
}
