/*
 * Builds one image-slider page from an AppInfo by inflating a card and filling it with the app's
 * name, description, rating and size, two randomly chosen tags from ExitConstants, a
 * Picasso-loaded banner and a share button. The constructor loads the font once per slide, and
 * getView applies it to the card's text fields each time it builds a card. getView then passes the
 * finished card and its icon view to the inherited bindEventAndShow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class AdCardSlide extends BaseSliderView {

    Context context;
    Typeface typeface;

    AppInfo app;

    public AdCardSlide(Context context, AppInfo app) {
        super(context);
        this.context = context;

        this.app = app;

        // createFromAsset fails if this asset path is missing from the APK, so a renamed font file
        // breaks every slide.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");

    }

    /**
     * Static, so the click listener can call it with the stored context. The package id is
     * appended to a store link and sent as plain text with ACTION_SEND, started directly without a
     * chooser.
     */
    public static void shareApp(Context context, String appPackage) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: https://play.google.com/store/apps/details?id=" + appPackage);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);

    }

    @Override
    public View getView() {
        // Inflated with no parent, so each call builds a fresh card and the root's layout params
        // from XML are not applied.
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.lib_exit_content_card_layout,null);

        ImageView appIconView = (ImageView) v.findViewById(R.id.app_icon);
        ImageView bannerView = (ImageView) v.findViewById(R.id.card_image);

        TextView appNameTextView = (TextView) v.findViewById(R.id.app_name);
        TextView subTitleView = (TextView) v.findViewById(R.id.app_desc_text);

        TextView tagViewOne = (TextView) v.findViewById(R.id.app_tag_one);
        TextView tagViewTwo = (TextView) v.findViewById(R.id.app_tag_two);

        TextView appRatingTextView = (TextView) v.findViewById(R.id.app_rating);
        TextView appSizeTextView = (TextView) v.findViewById(R.id.app_size);

        ((TextView) v.findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context stored in the constructor, not the clicked view's context.
                shareApp(context, app.getPackageName());
            }
        });

        Random random = new Random();

        // Each index is 0 to 4 for the five entries. An empty
        // array would make nextInt throw IllegalArgumentException.
        int index = random.nextInt(ExitConstants.categories.length);
        int index2 = random.nextInt(ExitConstants.tagLabels.length);

        appNameTextView.setText(app.getName());
        subTitleView.setText(app.getDescription());

        appRatingTextView.setText(app.getRating());
        appSizeTextView.setText(app.getSize());

        tagViewOne.setText(ExitConstants.categories[index] + "");
        tagViewTwo.setText(ExitConstants.tagLabels[index2] + "");

        ((TextView) v.findViewById(R.id.app_name)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.app_download)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.app_rating)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.app_size)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.app_tag_one)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.app_tag_two)).setTypeface(typeface);

        // The placeholder drawable stays visible until Picasso finishes loading the banner URL.
        Picasso.with(context).load(app.getBannerUrl()).placeholder(R.drawable.lib_exit_welfare_top_banner).into(bannerView);
        // Called last, once every field is filled, with the same view this method returns.
        bindEventAndShow(v, appIconView);

        return v;

    }

}
