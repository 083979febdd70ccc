/*
 * Builds the exit page in the same row scheme as ExitPageAdapter, except that row 2 is an image
 * slider instead of a list: row 0 and the last row are spacers, row 4 is an app list and the rest
 * are app grids. For each content row, onBindViewHolder turns the JSON array under "key" +
 * position into AppInfo objects, then either fills the slider through bindSliderItems or attaches
 * a new list or grid adapter. Slides and list or grid items open the app's store page directly,
 * while list and grid headers store the row's title and JSON in ExitConstants and start
 * MoreAppActivity. The slider row has no header and so no route to MoreAppActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    ArrayList<String> titles;
    /**
     * Keyed by "key" + row position; each value is a JSON array string of app objects read for
     * app_name, icon_url, banner_url, pkg_name and app_desc.
     */
    HashMap<String, String> jsonByKey = new HashMap<>();

    Typeface typeface;

    class TopSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;

        public TopSpaceHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    class ExtraSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;

        public ExtraSpaceHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    /**
     * Holds only the root view; bindSliderItems finds the slider and its indicator inside it on
     * every bind.
     */
    class SliderHolder extends RecyclerView.ViewHolder {

        View rootView;

        public SliderHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    class GridHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ExpandableHeightGridView gridView;

        View rootView;

        public GridHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            title = (TextView) rootView.findViewById(R.id.title);
            gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.gv);
        }
    }

    class ListHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ExpandableHeightListView listView;

        View rootView;

        public ListHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            title = (TextView) rootView.findViewById(R.id.title);
            listView = (ExpandableHeightListView) rootView.findViewById(R.id.lv);
        }
    }

    /**
     * Index of the trailing spacer, taken once from titles.size(); with 5 titles it is 4, so the
     * list row at 4 becomes a spacer and is never bound.
     */
    int lastIndex = 0;

    public ExitSliderAdapter(Context context, ArrayList<String> titles, HashMap<String, String> jsonByKey) {
        this.jsonByKey = jsonByKey;
        this.titles = titles;
        this.context = context;
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        lastIndex = titles.size() - 1;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Each position is its own view type, so the slider holder built for row 2 is only ever
     * rebound at row 2.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder viewHolder = null;
        // The spacer test comes first: with 3 titles lastIndex is 2 and the slider is never built;
        // with 6 titles the rows are top, grid, slider, grid, list, extra.
        if (position == lastIndex) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            viewHolder = new ExtraSpaceHolder(view);
        } else {
            switch (position) {
                case 0: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                    viewHolder = new TopSpaceHolder(view);
                    break;
                }
                case 2: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_game_slider, parent, false);
                    viewHolder = new SliderHolder(view);
                    break;
                }
                case 4: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    viewHolder = new ListHolder(view);
                    break;
                }

                default: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                    viewHolder = new GridHolder(view);
                    break;
                }
            }
        }

        return viewHolder;
    }

    /**
     * Replaces the slides of the slider in rootView with one slide per app, so a row bound again
     * shows each app once. rootView must contain both R.id.slider and R.id.custom_indicator. An
     * empty list leaves no slides.
     */
    public void bindSliderItems(final Context context, View rootView, final ArrayList<AppInfo> appInfos){
        // The custom indicator from the same layout is attached on every bind, before old slides
        // are dropped and the new ones added.
        SliderLayout mySlider = (SliderLayout) rootView.findViewById(R.id.slider);
        mySlider.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));
        mySlider.removeAllSliders();
        AdCardSlide cardSlide;
        for (int i = 0; i < appInfos.size(); i++){
            // A final copy of i made per iteration lets each click listener open the app it was
            // made for rather than a shared loop index.
            final int position = i;
            cardSlide = new AdCardSlide(context, appInfos.get(i));
            // Each slide takes the app's icon URL as its image and its index as its description,
            // e.g. "0" for the first app.
            cardSlide.image(appInfos.get(i).getIconUrl())
                    .description(""+i)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The tap is logged to Answers before the store opens, with name, type
                            // and id all set to "ExitActivity Click " plus the app name.
                            Answers.getInstance().logContentView(
                                    new ContentViewEvent()
                                    .putContentName("ExitActivity Click "+appInfos.get(position).getName())
                                    .putContentType("ExitActivity Click "+appInfos.get(position).getName())
                                    .putContentId("ExitActivity Click " + appInfos.get(position).getName()));
                            // The market URI opens the installed store app; only when no activity
                            // handles it does ActivityNotFoundException lead to the https store
                            // page.
                            try {
                                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appInfos.get(position).getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appInfos.get(position).getPackageName())));

                            }
                        }
                    });
            // Slides are added in list order, so the slider follows the JSON array order minus any
            // apps skipped while parsing.
            mySlider.addSlider(cardSlide);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Spacer rows carry no data, matching the two cases where onCreateViewHolder built a
        // spacer holder.
        if (position == lastIndex || position == 0) {

        } else {
            JSONArray jsonArray = null;
            try {
                // If the stored string does not parse, jsonArray stays null and the loop guard
                // stops at once, leaving an empty app list.
                jsonArray = new JSONArray(jsonByKey.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            // Size, rating, downloads and version come from random picks over ExitConstants
            // arrays, not from the JSON, and a fresh Random per bind lets them change when a row
            // is bound again.
            Random r = new Random();

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing required field throws JSONException, which skips only this app and
                // lets the loop go on.
                try {

                    AppInfo appInfo = new AppInfo(jsonObject.getString("app_name"), jsonObject.getString("icon_url"), jsonObject.getString("banner_url"),
                            jsonObject.getString("pkg_name"), jsonObject.getString("app_desc"),
                            "" + ExitConstants.sizeLabels[r.nextInt(ExitConstants.sizeLabels.length)],
                            "" + ExitConstants.ratingLabels[r.nextInt(ExitConstants.ratingLabels.length)],
                            "" + ExitConstants.downloadCounts[r.nextInt(ExitConstants.downloadCounts.length)],
                            "" + ExitConstants.versionLabels[r.nextInt(ExitConstants.versionLabels.length)]);

                    apps.add(appInfo);



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Case numbers mirror onCreateViewHolder: 2 slider, 4 list, anything else grid; since
            // the view type equals the position, it also matches the JSON key parsed above.
            switch (holder.getItemViewType()) {
                case 2:{
                    SliderHolder sliderHolder = (SliderHolder) holder;
                    // The slider gets the freshly parsed list, so each bind rebuilds every slide.
                    bindSliderItems(context, sliderHolder.rootView, apps);
                    break;
                }

                case 4: {
                    ListHolder listHolder = (ListHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) listHolder.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExitConstants.moreAppsTitle = "" + titles.get(position);
                            // The JSON handed on is the raw string under this row's key, not the
                            // AppInfo objects with their random labels.
                            ExitConstants.moreAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });

                    listHolder.title.setText(""+titles.get(position));
                    listHolder.title.setTypeface(typeface);
                    listHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The parent may intercept: the expanded view does not scroll itself,
                            // so a drag that starts on it scrolls the page.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            // Returning false keeps the list's own touch handling.
                            return false;
                        }
                    });
                    listHolder.listView.setExpanded(true);
                    // The list row gets the row adapter and the grid rows the cell adapter; both
                    // receive an app list built as above.
                    listHolder.listView.setAdapter(new AppListAdapter(context, apps));

                    break;
                }

                // Grid rows are every content row other than 2 and 4, for example rows 1 and 3
                // with 6 titles.
                default: {
                    GridHolder gridHolder = (GridHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) gridHolder.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExitConstants.moreAppsTitle = ""+ titles.get(position);
                            // The static fields hold one row at a time; each header tap overwrites
                            // both before the activity is started.
                            ExitConstants.moreAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    gridHolder.title.setText(""+titles.get(position));
                    gridHolder.title.setTypeface(typeface);

                    gridHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The parent may intercept: the expanded view does not scroll itself,
                            // so a drag that starts on it scrolls the page.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    });
                    gridHolder.gridView.setExpanded(true);
                    // A new AppGridAdapter, which loads its font from assets again, is attached on
                    // every bind.
                    gridHolder.gridView.setAdapter(new AppGridAdapter(context, apps));

                    break;
                }
            }
        }
    }
}
