/*
 * Shows a ranked list of apps whose title and JSON come from static ExitConstants fields rather
 * than from the intent, so those fields must be set before this activity is created. Each JSON
 * entry becomes an AppInfo with four display labels drawn at random. The list goes to
 * RankedAppListAdapter after a null placeholder at index 0.
 */
package com.android.support.exitpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.ExitConstants;
import unnamed.RankedAppListAdapter;

/**
 * Lists, ranked, the apps of the row header that was tapped: its title is
 * ExitConstants.moreAppsTitle and its apps the JSON array in ExitConstants.moreAppsJson.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_fargment_home);
        setTitle(ExitConstants.moreAppsTitle);

        ArrayList<AppInfo> apps = new ArrayList<>();
        // Row 0 of RankedAppListAdapter is its spacer and never reads index 0.
        apps.add(null);
        // The size, rating, download-count and version labels are each drawn independently and
        // uniformly, so they can differ every time the screen opens. The third draw fills
        // AppInfo's update-time slot.
        Random r = new Random();
        try {
            // A malformed array, or an entry missing one of the five keys, throws here. The loop
            // stops at that entry, and the apps parsed before it are still shown.
            JSONArray jsonArray = new JSONArray(ExitConstants.moreAppsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                apps.add(new AppInfo(jsonObject.getString("app_name"), jsonObject.getString("icon_url"), jsonObject.getString("banner_url"),
                        jsonObject.getString("pkg_name"), jsonObject.getString("app_desc"),
                        ExitConstants.sizeLabels[r.nextInt(ExitConstants.sizeLabels.length)],
                        ExitConstants.ratingLabels[r.nextInt(ExitConstants.ratingLabels.length)],
                        ExitConstants.downloadCounts[r.nextInt(ExitConstants.downloadCounts.length)],
                        ExitConstants.versionLabels[r.nextInt(ExitConstants.versionLabels.length)]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A vertical layout gives one ranked card per row, top to bottom.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RankedAppListAdapter(this, apps));
    }
}
