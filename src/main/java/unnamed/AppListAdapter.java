/*
 * Feeds the rows of an app list: getView inflates one row per AppInfo, sets name, size and rating
 * in a regular font, loads the icon through Picasso with a default icon shown meanwhile, and makes
 * the row open the app's store page. Apart from the layout it inflates, it binds and handles taps
 * the same way AppGridAdapter does. The list is held by reference and read by position both when a
 * row is drawn and when it is tapped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class AppListAdapter extends BaseAdapter {
  Context context;
  ArrayList<AppInfo> apps;

  Typeface typeface;

  /**
   * Shared by all instances and reassigned in each constructor, so a getView call uses whichever
   * adapter was built last.
   */
  private static LayoutInflater inflater=null;

  public AppListAdapter(Context c, ArrayList<AppInfo> apps) {
    this.context = c;
    this.apps = apps;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Loaded from assets on each construction; ExitPageAdapter and ExitSliderAdapter build a new
    // adapter on every bind, so the font is read again each time.
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
  }
  @Override
  public int getCount() {
    return apps.size();
  }
  @Override
  public Object getItem(int position) {
    // Returns the position, not the AppInfo; the app itself is read from apps by that index.
    return position;
  }
  @Override
  public long getItemId(int position) {
    return position;
  }

  public class ListItemHolder {
    TextView appName;
    TextView appSize;
    TextView appRating;
    ImageView appIcon;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ListItemHolder holder=new ListItemHolder();
    View rowView;
    rowView = inflater.inflate(R.layout.lib_exit_item_list, null);

    holder.appName = (TextView) rowView.findViewById(R.id.app_name);
    holder.appRating = (TextView) rowView.findViewById(R.id.app_rating);
    holder.appSize = (TextView) rowView.findViewById(R.id.app_size);
    holder.appIcon = (ImageView) rowView.findViewById(R.id.app_icon);

    TextView appName = (TextView) rowView.findViewById(R.id.app_name);
    TextView appDownload = (TextView) rowView.findViewById(R.id.app_download);
    TextView appRating = (TextView) rowView.findViewById(R.id.app_rating);
    TextView appSize = (TextView) rowView.findViewById(R.id.app_size);

    appName.setTypeface(typeface);
    appDownload.setTypeface(typeface);
    appRating.setTypeface(typeface);
    appSize.setTypeface(typeface);

    holder.appName.setText(apps.get(position).getName());
    holder.appSize.setText(apps.get(position).getSize());
    holder.appRating.setText(apps.get(position).getRating());
    Picasso.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(holder.appIcon);

    rowView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Logged before the store is opened, so the tap is recorded even if neither store intent
        // can be handled; name, type and id all carry the same text, e.g. "ExitActivity Click Foo"
        // for an app named Foo.
        Answers.getInstance().logContentView(
            new ContentViewEvent()
                .putContentName("ExitActivity Click "+apps.get(position).getName())
                .putContentType("ExitActivity Click "+apps.get(position).getName())
                .putContentId("ExitActivity Click "+apps.get(position).getName()));

        // Tries the store app's market URI first, and only on ActivityNotFoundException opens the
        // https store page for the same package name.
        try {
          context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
          context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
        }
      }
    });

    return rowView;
  }

}
