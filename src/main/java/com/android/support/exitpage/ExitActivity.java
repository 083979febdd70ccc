/*
 * Builds the exit page from the catalogue strings that AdsDatabaseHelper.loadAds returns. Each
 * string is parsed as a JSON object whose keys are categories, and each category maps row titles
 * to JSON arrays of apps. Every category becomes one fragment and one TabItem, added to two
 * parallel lists that TabPagerAdapter takes together. onCreate then builds a tab strip from that
 * adapter, and showPage puts the chosen page into the pager and fades the other tabs. The exit and
 * rate buttons only set a result code and finish; the launching activity acts on that code.
 */
package com.android.support.exitpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsDatabaseHelper;
import unnamed.HotAppsFragment;
import unnamed.NewAppsFragment;
import unnamed.TabItem;
import unnamed.TabPagerAdapter;
import unnamed.TopAppsFragment;

/**
 * The exit page: one tab per category of the stored ads catalogue. Its result tells the game to
 * close (29999) or to open the store page (39999).
 */
public class ExitActivity extends AppCompatActivity {

    TabPagerAdapter pagerAdapter;
    LinearLayout tabs;
    ViewGroup pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity);
        tabs = (LinearLayout) findViewById(R.id.tabs);
        pager = (ViewGroup) findViewById(R.id.pager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<TabItem> tabItems = new ArrayList<>();
        for (String data : new AdsDatabaseHelper(this).loadAds()) {
            try {
                JSONObject catalogue = new JSONObject(data);
                JSONArray categories = catalogue.names();
                // names() gives null for an empty object, so the null check makes an empty
                // catalogue add no tabs instead of throwing.
                for (int i = 0; categories != null && i < categories.length(); i++) {
                    // getJSONObject throws JSONException when a category's value is not an object.
                    // The catch then skips the rest of that stored string, but fragments already
                    // added stay in the list.
                    JSONObject rows = catalogue.getJSONObject(categories.getString(i));
                    JSONArray rowTitles = rows.names();
                    // Row titles sit between an empty top and bottom spacer title, and row n
                    // reads its apps from "key" + n.
                    ArrayList<String> titles = new ArrayList<>();
                    HashMap<String, String> appMap = new HashMap<>();
                    titles.add("");
                    for (int j = 0; rowTitles != null && j < rowTitles.length(); j++) {
                        titles.add(rowTitles.getString(j));
                        // Example: rows "Editor's Choice" and "Most Played" give titles ["",
                        // "Editor's Choice", "Most Played", ""], with key1 holding the first row's
                        // array text and key2 the second's.
                        appMap.put("key" + (j + 1), rows.getJSONArray(rowTitles.getString(j)).toString());
                    }
                    titles.add("");
                    // The fragment class depends only on the category's index within its own
                    // stored string. Indexes 0, 1 and 2 give Top, Hot and New, and a fourth
                    // category would also get NewAppsFragment.
                    fragments.add(i == 0 ? TopAppsFragment.newInstance(appMap, titles)
                            : i == 1 ? HotAppsFragment.newInstance(appMap, titles)
                            : NewAppsFragment.newInstance(appMap, titles));
                    // This is added in the same pass as the fragment, so tab i always labels
                    // fragment i.
                    tabItems.add(new TabItem(categories.getString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabItems);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // A final copy, so each click listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(pagerAdapter.getPageTitle(i));
            // The adapter's icon goes in the top slot, above the label text.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, pagerAdapter.getTabIconRes(i), 0, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(position);
                }
            });
            // A zero width with weight 1 splits the strip into equal parts: three tabs each take a
            // third.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // With no categories there is no page 0 to instantiate, so nothing is shown.
        if (pagerAdapter.getCount() > 0) {
            showPage(0);
        }

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without calling setResult, so the caller gets the default canceled
                // code, which matches neither button.
                setResult(29999);
                finish();
            }
        });
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(39999);
                finish();
            }
        });
    }

    void showPage(int position) {
        // Asks the adapter to add the page at this position into the pager container; tab fading
        // follows from the same index.
        pagerAdapter.instantiateItem(pager, position);
        // The tab of the page shown is drawn fully, the others faded.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
