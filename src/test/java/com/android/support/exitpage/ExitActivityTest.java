package com.android.support.exitpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.daimajia.slider.library.SliderLayout;
import com.quadevik.candyfever.AdsDatabaseHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.lib.AppActivity;
import org.cocos2dx.lib.AppActivityTest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    AppActivity game;
    ActivityController<ExitActivity> exitPage;
    Intent exitIntent;

    /** The splash screen stored the catalogue; the game's native side calls endMe. */
    @Before
    public void openTheExitPageFromTheGame() throws Exception {
        AdsServer.start("stubs/server/data");
        AppActivity.gas = true;
        new AdsDatabaseHelper(RuntimeEnvironment.getApplication()).saveAdsData(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/getadsdata.json")), StandardCharsets.UTF_8).trim());
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.endMe(new JSONObject());
        exitIntent = shadowOf(game).getNextStartedActivity();
        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) exitPage.get().findViewById(R.id.recycler_view);
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    private void returnResultToTheGame() {
        shadowOf(game).receiveResult(exitIntent, shadowOf(exitPage.get()).getResultCode(), null);
    }

    @Test
    public void showsOneTabPerCategoryWithGridsAndListsThenSlidesOnTheThirdTab() {
        LinearLayout tabs = (LinearLayout) exitPage.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Top Games", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("New Games", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertNotNull(((TextView) tabs.getChildAt(2)).getCompoundDrawables()[1]);

        assertEquals("Editor's Choice", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((ExpandableHeightGridView) row(1).findViewById(R.id.gv)).getCount());
        assertEquals(4, ((ExpandableHeightListView) row(2).findViewById(R.id.lv)).getCount());
        assertNotNull(row(3).findViewById(R.id.gv));
        assertNotNull(row(4).findViewById(R.id.lv));

        tabs.getChildAt(1).performClick();
        assertEquals("Rising Stars", ((TextView) row(2).findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((ExpandableHeightListView) row(2).findViewById(R.id.lv)).getCount());
        assertNotNull(row(1).findViewById(R.id.gv));

        tabs.getChildAt(2).performClick();
        assertEquals(4, ((SliderLayout) row(2).findViewById(R.id.slider)).getChildCount());
        assertNotNull(row(4).findViewById(R.id.lv));
    }

    @Test
    public void tappingAnAppLogsTheEventAndOpensItsStorePageOrElseTheWebPage() {
        ExpandableHeightListView list = (ExpandableHeightListView) row(2).findViewById(R.id.lv);
        list.getChildAt(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("ExitActivity Click Star Drop"));
        assertEquals("market://details?id=com.sample.stardrop", shadowOf(exitPage.get()).getNextStartedActivity().getDataString());

        AppActivityTest.onlyWebLinksResolve("com.sample.bubblepop");
        ((ExpandableHeightGridView) row(1).findViewById(R.id.gv)).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.sample.bubblepop",
                shadowOf(exitPage.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCardSharesItsStoreLinkAndItsSlideOpensTheStorePage() {
        ((LinearLayout) exitPage.get().findViewById(R.id.tabs)).getChildAt(2).performClick();
        SliderLayout slider = (SliderLayout) row(2).findViewById(R.id.slider);
        slider.getChildAt(0).findViewById(R.id.share).performClick();
        Intent share = shadowOf(exitPage.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out App at: https://play.google.com/store/apps/details?id=com.sample.gemrush",
                share.getStringExtra(Intent.EXTRA_TEXT));

        slider.getChildAt(0).performClick();
        assertEquals("market://details?id=com.sample.gemrush", shadowOf(exitPage.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowHeaderOpensTheRowRankedInMoreApps() {
        row(2).findViewById(R.id.header_view).performClick();
        Intent more = shadowOf(exitPage.get()).getNextStartedActivity();
        Activity moreApps = Robolectric.buildActivity(MoreAppActivity.class, more).setup().get();
        assertEquals("Most Played", moreApps.getTitle().toString());

        ViewGroup rows = (ViewGroup) ((RecyclerView) moreApps.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(5, rows.getChildCount());
        View first = rows.getChildAt(1);
        assertEquals("Star Drop", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.app_rank)).getText().toString());
        assertNotNull(((TextView) first.findViewById(R.id.app_rank)).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, first.findViewById(R.id.label_new_hot).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.label_new_hot).getVisibility());
        assertEquals("4", ((TextView) rows.getChildAt(4).findViewById(R.id.app_rank)).getText().toString());
    }

    @Test
    public void exitClosesTheGameRateOpensTheStoreAndBackKeepsTheGame() {
        exitPage.get().findViewById(R.id.exit).performClick();
        assertTrue(exitPage.get().isFinishing());
        returnResultToTheGame();
        assertTrue(game.isFinishing());

        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        exitPage.get().findViewById(R.id.rate).performClick();
        returnResultToTheGame();
        assertEquals(AppActivityTest.STORE_PAGE, shadowOf(game).getNextStartedActivity().getDataString());

        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        exitPage.get().onBackPressed();
        returnResultToTheGame();
        assertFalse(game.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
