/*
 * Builds the scrolling exit page: each entry in titles becomes one RecyclerView row, where row 0
 * is top spacing, the last row is extra spacing, rows 2 and 4 are app lists and every other row is
 * an app grid. For a content row at position p, onBindViewHolder parses the JSON array stored
 * under "key" + p in jsonByKey into AppInfo objects and hands them to a new AppListAdapter or
 * AppGridAdapter. Tapping a row's header stores that row's title and JSON in static ExitConstants
 * fields and opens MoreAppActivity. Because the view type is the position itself, no two rows
 * share a holder, and that type decides which holder class onBindViewHolder casts to.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    ArrayList<String> titles;
    /**
     * Maps "key" + row position to a JSON array string of app objects; the initial empty map is
     * replaced by the constructor argument, which is kept by reference.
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
     * Position of the trailing spacer row, fixed from titles.size() at construction; if titles
     * later grows or shrinks, getItemCount follows but this index does not. Empty titles give -1,
     * so no row matches it.
     */
    int lastIndex = 0;

    public ExitPageAdapter(Context context, ArrayList<String> titles, HashMap<String, String> jsonByKey) {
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
     * Using the position as the view type gives every row its own type, so RecyclerView only
     * reuses a holder at the position it was built for, and onCreateViewHolder sees the row
     * number.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder viewHolder = null;
        // The parameter is the view type, which equals the row position. The spacer check runs
        // before the switch, so with 3 titles lastIndex is 2 and row 2 becomes extra space rather
        // than a list; with 1 title row 0 is extra space, not top space. With 6 titles the rows
        // are top, grid, list, grid, list, extra.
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
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    viewHolder = new ListHolder(view);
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

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Spacer rows get no data; the two tests match the cases where onCreateViewHolder built a
        // spacer holder, and with one title both hit row 0.
        if (position == lastIndex || position == 0) {

        } else {
            JSONArray jsonArray = null;
            try {
                // A string that fails to parse leaves jsonArray null; the loop guard then ends at
                // once with an empty app list, so the row shows a header with no apps.
                jsonArray = new JSONArray(jsonByKey.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            // Size, rating, download count and version are not read from the JSON but picked at
            // random from ExitConstants arrays, and a new Random on each bind means a row bound
            // again can show different values.
            Random r = new Random();

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                JSONObject jsonObject = null;
                try {
                    // Each element is reparsed from its string form; a JSONException here or from
                    // any missing field skips only that app and keeps the rest.
                    jsonObject = new JSONObject(jsonArray.get(i).toString());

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

            // Each case casts to the holder type that onCreateViewHolder built for the same
            // number. If getItemViewType() and that number differ, the cast fails.
            switch (holder.getItemViewType()) {
                case 2: {
                    ListHolder listHolder = (ListHolder) holder;
                    // The list layout must have a MaterialRippleLayout with id header_view, since
                    // the header tap target is found and cast here.
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) listHolder.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title and the row's raw JSON string are handed to the next
                            // screen through static fields, so they must be set before
                            // startActivity. The title is looked up by position and the JSON by
                            // getItemViewType(), so they describe the same row only when the two
                            // are equal.
                            ExitConstants.moreAppsTitle = "" + titles.get(position);
                            // Title and JSON are read when the header is tapped, not when the row
                            // is bound, so any change to titles or jsonByKey after binding is what
                            // gets handed on.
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
                            // Returning false leaves the touch to the list's own handling.
                            return false;
                        }
                    });
                    listHolder.listView.setExpanded(true);
                    // A new AppListAdapter, with its own font load, is built on each bind, and the
                    // app list it gets belongs to this bind only.
                    listHolder.listView.setAdapter(new AppListAdapter(context, apps));

                    break;
                }

                // Same binding as row 2; both positions are list rows and differ only in the title
                // and JSON key their position selects.
                case 4: {
                    ListHolder listHolder = (ListHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) listHolder.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExitConstants.moreAppsTitle = "" + titles.get(position);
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
                            return false;
                        }
                    });
                    listHolder.listView.setExpanded(true);
                    listHolder.listView.setAdapter(new AppListAdapter(context, apps));

                    break;
                }

                // Every other content row is a grid: rows 1, 3 and 5 onward, as long as they are
                // not the last row.
                default: {
                    GridHolder gridHolder = (GridHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) gridHolder.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExitConstants.moreAppsTitle = ""+ titles.get(position);
                            // Same hand-off as the list rows: the static fields hold one row at a
                            // time and are overwritten on every header tap.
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
                    // Grid rows get the cell adapter with the same kind of app list that rows 2
                    // and 4 give the list adapter.
                    gridHolder.gridView.setAdapter(new AppGridAdapter(context, apps));

                    break;
                }
            }
        }
    }
}
