/*
 * Shows a ranked list of AppInfo rows in a RecyclerView. Position 0 is a spacer row, and the other
 * positions are app rows. Because the view type equals the position, onCreateViewHolder can tell
 * the spacer apart by type 0. onBindViewHolder gives positions 1 to 3 medal drawables and numbers
 * later rows by position. A row click logs an Answers content-view event and opens the app's store
 * page, trying the market scheme first and then the web URL. addApp appends an entry and redraws
 * the whole list.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RankedAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the caller. Index 0 sits behind the spacer and is never shown, so the
     * first ranked app must be at index 1, and getItemCount includes that slot.
     */
    ArrayList<AppInfo> apps;
    Context context;

    Typeface boldTypeface;
    Typeface regularTypeface;

    public RankedAppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.apps = apps;
        this.context = context;

        boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    /**
     * Looks up the four views once, when the holder is created, so binding reuses them.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameView, ratingView, sizeView;
        ImageView iconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) this.itemView.findViewById(R.id.app_name);
            ratingView = (TextView) this.itemView.findViewById(R.id.app_rating);
            sizeView = (TextView) this.itemView.findViewById(R.id.app_size);
            iconView = (ImageView) this.itemView.findViewById(R.id.app_icon);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public SpaceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    // Each position is its own view type; type 0 is the top spacer
    @Override
    public int getItemViewType(int position) {
        // Each type maps to one position, so a holder built for position 5 can be reused only at
        // position 5.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Type 0 can only come from position 0, so only the top row gets the spacer layout.
        if(viewType == 0) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
            viewHolder = new SpaceViewHolder(view);

        } else {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
            viewHolder = new AppViewHolder(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Position 0 holds a SpaceViewHolder, and the AppViewHolder cast below would throw for it.
        if(position != 0) {

            final AppViewHolder appHolder = (AppViewHolder) holder;

            appHolder.nameView.setText(apps.get(position).getName());
            appHolder.sizeView.setText(apps.get(position).getSize());
            appHolder.ratingView.setText(apps.get(position).getRating());

            ((TextView) appHolder.itemView.findViewById(R.id.app_name)).setTypeface(regularTypeface);
            ((TextView) appHolder.itemView.findViewById(R.id.app_download)).setTypeface(regularTypeface);
            ((TextView) appHolder.itemView.findViewById(R.id.app_rating)).setTypeface(regularTypeface);
            ((TextView) appHolder.itemView.findViewById(R.id.app_size)).setTypeface(regularTypeface);
            ((TextView) appHolder.itemView.findViewById(R.id.app_update_time)).setText(apps.get(position).getUpdateTime());
            ((TextView) appHolder.itemView.findViewById(R.id.app_version)).setText(apps.get(position).getVersion());

            // Every branch sets the rank drawable, the rank text and the badge visibility, so a
            // rebound view never keeps another rank's look. Example: position 1 shows the
            // first-place drawable and the new/hot label, while position 7 clears the drawable,
            // shows "7" and hides the label.
            if(position == 1) {
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first, 0, 0, 0);
                ((ImageView) appHolder.itemView.findViewById(R.id.label_new_hot)).setVisibility(View.VISIBLE);
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setText("");
            } else if(position == 2) {
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_second, 0, 0, 0);
                ((ImageView) appHolder.itemView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setText("");
            } else if(position == 3) {
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_third, 0, 0, 0);
                ((ImageView) appHolder.itemView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setText("");
            } else {
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setText("" + (position));
                ((TextView) appHolder.itemView.findViewById(R.id.app_rank)).setTypeface(regularTypeface);
                ((ImageView) appHolder.itemView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
            }

            // Shows the default icon until the icon URL loads.
            Picasso.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(appHolder.iconView);
            // The listener captures the final position from this bind, and that index selects the
            // app for logging and for the store link.
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The app name, prefixed the same way, fills the event's name, type and id.
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName(  "ExitActivity Click " + apps.get(position).getName() ).putContentType( "ExitActivity Click " + apps.get(position).getName() ).putContentId( "ExitActivity Click " + apps.get(position).getName() ) );

                    // The market scheme needs an app that handles it. Without one, startActivity
                    // throws ActivityNotFoundException and the catch opens the https page instead,
                    // which is not wrapped in a try.
                    try {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anf) {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }
                }
            });

        }

    }


    /**
     * A full notifyDataSetChanged rebinds every row. The new app appears last, and its rank equals
     * its index.
     */
    public void addApp(AppInfo app) {
        apps.add(app);
        notifyDataSetChanged();
    }

}
