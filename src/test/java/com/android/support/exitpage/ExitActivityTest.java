/*
 * Tests the exit page as the game opens it. Before each test, the stub catalogue is saved, the
 * game activity is built, endMe is called, and the intent the game started is used to build the
 * exit page. The tests then check the tabs and rows shown, where each tap leads, and how each
 * button's result code reaches the game through returnResultToTheGame. row reads the rows of the
 * page currently in the pager, and most assertions name values found in the stub data file.
 */
package com.android.support.exitpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
        // Set before endMe, whose started intent the next lines depend on.
        AppActivity.canShowExitPage = true;
        // This must be saved before ExitActivity.onCreate reads the catalogue. trim drops the
        // file's trailing whitespace.
        new AdsDatabaseHelper(RuntimeEnvironment.getApplication()).saveAdsData(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/getadsdata.json")), StandardCharsets.UTF_8).trim());
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.endMe(new JSONObject());
        exitIntent = shadowOf(game).getNextStartedActivity();
        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        // Runs the work that onCreate posted to the main looper, so the first page's rows exist
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) exitPage.get().findViewById(R.id.recycler_view);
        // Returns the child at this index of the recycler view's first child. Index 1 is the first
        // titled row here.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    private void returnResultToTheGame() {
        // Delivers the exit page's result code to the game as if it returned to it, with no data
        // intent.
        shadowOf(game).receiveResult(exitIntent, shadowOf(exitPage.get()).getResultCode(), null);
    }

    @Test
    public void showsOneTabPerCategoryWithGridsAndListsThenSlidesOnTheThirdTab() {
        LinearLayout tabs = (LinearLayout) exitPage.get().findViewById(R.id.tabs);
        // The stub catalogue has three categories, so the strip has three tabs.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Top Games", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("New Games", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Index 1 of the compound drawables is the top drawable set from the adapter's tab icon.
        assertNotNull(((TextView) tabs.getChildAt(2)).getCompoundDrawables()[1]);

        assertEquals("Editor's Choice", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((ExpandableHeightGridView) row(1).findViewById(R.id.gv)).getCount());
        assertEquals(4, ((ExpandableHeightListView) row(2).findViewById(R.id.lv)).getCount());
        assertNotNull(row(3).findViewById(R.id.gv));
        assertNotNull(row(4).findViewById(R.id.lv));

        // The click calls showPage(1), so row(n) now reads the second category's rows.
        tabs.getChildAt(1).performClick();
        assertEquals("Rising Stars", ((TextView) row(2).findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((ExpandableHeightListView) row(2).findViewById(R.id.lv)).getCount());
        assertNotNull(row(1).findViewById(R.id.gv));

        tabs.getChildAt(2).performClick();
        assertEquals(4, ((SliderLayout) row(2).findViewById(R.id.slider)).getChildCount());
        assertNotNull(row(4).findViewById(R.id.lv));
    }

    @Test
    public void aDragStartingOnAGridsEmptyCellScrollsThePage() throws Exception {
        // A fifth app in the first row leaves the grid's last cell empty.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/getadsdata.json")), StandardCharsets.UTF_8));
        JSONObject top = catalogue.getJSONObject("Top Games");
        // Copies the first "Most Played" app into "Editor's Choice", which gives that grid five
        // apps.
        top.getJSONArray("Editor's Choice").put(top.getJSONArray("Most Played").get(0));
        new AdsDatabaseHelper(RuntimeEnvironment.getApplication()).saveAdsData(catalogue.toString());
        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The page is scrolled so that the grid's second row, with the empty cell, is on screen.
        View page = exitPage.get().findViewById(R.id.recycler_view);
        // Scrolls 200 pixels so the grid's second row is on screen.
        page.scrollTo(0, 200);
        View grid = row(1).findViewById(R.id.gv);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Picks a point in the grid's lower-right part, where the empty cell sits.
        float x = at[0] + grid.getWidth() * 7 / 8f;
        float y = at[1] + grid.getHeight() * 3 / 4f;
        View window = exitPage.get().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 pixels each drag the finger 200 pixels up, and the up event lands at
            // that same point.
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x, y - 200, 0));
        // A scroll past 200 shows that the page, not the grid, took the drag.
        assertTrue(page.getScrollY() > 200);
    }

    @Test
    public void eachTabRecreatedByTheSystemShowsItsRowsAgain() {
        LinearLayout tabs = (LinearLayout) exitPage.get().findViewById(R.id.tabs);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            android.app.FragmentManager fragments = exitPage.get().getFragmentManager();
            // Takes whatever page is currently in the pager container.
            android.app.Fragment shown = fragments.findFragmentById(R.id.pager);
            // After a rotation the system builds the page again from its class and arguments alone.
            fragments.beginTransaction().replace(R.id.pager, android.app.Fragment.instantiate(
                    exitPage.get(), shown.getClass().getName(), shown.getArguments())).commitNow();
            assertNotSame(shown, fragments.findFragmentById(R.id.pager));
            RecyclerView rows = (RecyclerView) exitPage.get().findViewById(R.id.recycler_view);
            // Six children is what a titles list gives with four row titles between the two
            // spacers, so the rebuilt page still has every row.
            assertEquals(6, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void tappingAnAppLogsTheEventAndOpensItsStorePageOrElseTheWebPage() {
        ExpandableHeightListView list = (ExpandableHeightListView) row(2).findViewById(R.id.lv);
        list.getChildAt(0).performClick();
        // The Answers event name carries the tapped app's name, here the first app of the list
        // row.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("ExitActivity Click Star Drop"));
        assertEquals("market://details?id=com.sample.stardrop", shadowOf(exitPage.get()).getNextStartedActivity().getDataString());

        // After this, only web links resolve for this package, so the market: intent fails and the
        // web fallback is opened.
        AppActivityTest.onlyWebLinksResolve("com.sample.bubblepop");
        ((ExpandableHeightGridView) row(1).findViewById(R.id.gv)).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.sample.bubblepop",
                shadowOf(exitPage.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCardSharesItsStoreLinkAndItsSlideOpensTheStorePage() {
        ((LinearLayout) exitPage.get().findViewById(R.id.tabs)).getChildAt(2).performClick();
        SliderLayout slider = (SliderLayout) row(2).findViewById(R.id.slider);
        // Share sends the app's web store link as plain text through ACTION_SEND.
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
        // The header of row 2, "Most Played", starts MoreAppActivity for that row.
        row(2).findViewById(R.id.header_view).performClick();
        Intent more = shadowOf(exitPage.get()).getNextStartedActivity();
        Activity moreApps = Robolectric.buildActivity(MoreAppActivity.class, more).setup().get();
        assertEquals("Most Played", moreApps.getTitle().toString());

        ViewGroup rows = (ViewGroup) ((RecyclerView) moreApps.findViewById(R.id.recycler_view)).getChildAt(0);
        // Five children are the spacer plus four apps.
        assertEquals(5, rows.getChildCount());
        View first = rows.getChildAt(1);
        assertEquals("Star Drop", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        // Rank 1 shows a medal drawable on the left with no number text.
        assertEquals("", ((TextView) first.findViewById(R.id.app_rank)).getText().toString());
        assertNotNull(((TextView) first.findViewById(R.id.app_rank)).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, first.findViewById(R.id.label_new_hot).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.label_new_hot).getVisibility());
        // From rank 4 on, the rank is printed as a number.
        assertEquals("4", ((TextView) rows.getChildAt(4).findViewById(R.id.app_rank)).getText().toString());
    }

    @Test
    public void exitClosesTheGameRateOpensTheStoreAndBackKeepsTheGame() {
        exitPage.get().findViewById(R.id.exit).performClick();
        assertTrue(exitPage.get().isFinishing());
        returnResultToTheGame();
        // The exit code makes the game finish.
        assertTrue(game.isFinishing());

        // A fresh game is needed because the previous one is finishing.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        exitPage.get().findViewById(R.id.rate).performClick();
        returnResultToTheGame();
        // The rate code makes the game open its store page.
        assertEquals(AppActivityTest.STORE_PAGE, shadowOf(game).getNextStartedActivity().getDataString());

        exitPage = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        // Back sets no result, so the game neither finishes nor starts another activity.
        exitPage.get().onBackPressed();
        returnResultToTheGame();
        assertFalse(game.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
