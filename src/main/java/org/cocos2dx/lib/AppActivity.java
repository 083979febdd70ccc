/*
 * Game activity on top of the Cocos2d-x activity that adds a bottom AdMob banner, a reusable
 * interstitial, a rate prompt, store and share intents, and an exit screen. onCreate sets the
 * static instance first, because the static helpers (loadAd, LoadInterstitial, openRatePage,
 * tellFriends, openDialog) reach the activity only through it. One static InterstitialAd is
 * reused: loadAd replaces it with a fresh object, and each show path swaps its listener so that
 * closing the ad starts the next load. The exit screen is started with request code 19999, and its
 * result codes are handled in onActivityResult.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.support.exitpage.ExitActivity;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quadevik.candyfever.MainActivity;
import com.quadevik.candyfever.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Compile-time switches for ad and game-service features; the outer AD_MOB_DEBUG constant
     * mirrors the one here.
     */
    public static class ConfigUtils {
        public static final boolean AD_MOB_DEBUG = true;
        public static final boolean USE_AD_MOB = true;
        public static final boolean IS_OUYA_APP = false;

        public static final boolean USE_GOOGLE_PLAY_GAME_SERVICES = false;


        public static final boolean GOOGLE_PLAY_IN_CLOUD_SAVE = false;

    }
    
    // Constants
    private static final String LOG_ADMOB = "Google AdMob";
    private static final String LOG_CHARTBOOST = "Chartboost";

    public static final boolean AD_MOB_DEBUG = ConfigUtils.AD_MOB_DEBUG;
  	//Ads
	public FrameLayout.LayoutParams layoutparams;
	private FrameLayout adViewLayout = null;
	AdView adView ;

	/**
	 * Every show path reads this field, and loadAd reassigns it, so callers must read the field
	 * afresh instead of keeping a reference.
	 */
	public static InterstitialAd mInterstitialAd;
	/**
	 * Assigned in onCreate; a static helper called before that would find it null.
	 */
	static AppActivity instance ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidNDKHelper.SetNDKReciever(this);

		Fabric.with(this, new Answers(), new Crashlytics());
		// Must stay ahead of loadAd below, which reads instance to build the interstitial and look
		// up its ad unit id.
		instance = this;
		// The rate dialog is offered only once the library's conditions hold: at least 3 launches,
		// no wait after install, and a remind interval of 4 after choosing later. Debug is off, so
		// these limits apply.
		AppRate.with(this)
			.setInstallDays(0)
			.setLaunchTimes(3)
			.setRemindInterval(4)
			.setShowLaterButton(true)
			.setDebug(false)
			.setOnClickButtonListener(new OnClickButtonListener() {
				@Override
				public void onClickButton(int which) {
					Log.d(MainActivity.class.getName(),Integer.toString(which));
				}
			})
			.monitor();

		AppRate.showRateDialogIfMeetsConditions(this);

		loadAd();
		// Wrap-content size anchored at bottom centre, so the banner sits along the lower edge of
		// the screen.
		layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		Bundle extras = new Bundle();
		// The banner and interstitial requests both carry this family flag plus a child-directed
		// tag.
		extras.putBoolean("is_designed_for_families", true);
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId(getString(R.string.banner_ads));
	     AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,
	                extras).tagForChildDirectedTreatment(true).build();
	    adView.loadAd(adRequest);
	    // addContentView layers the banner over the existing content instead of replacing it.
	    addContentView(adView, layoutparams);
  	}

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
    @Override
    protected void onDestroy()
    {
        // Releases the banner when the activity goes away; the null check covers a banner that was
        // never created.
        if(adView!=null)
			adView.destroy();
        super.onDestroy();
    }
    @Override
    public void onPause()
    {
        if(adView!=null)
			adView.pause();
        super.onPause();
    }
    @Override
    public void onResume()
    {
    	// Mirrors onPause: the banner resumes after the activity does, while onPause pauses it
    	// before the activity.
    	super.onResume();
		if(adView!=null)
			adView.resume();
	}
    //Ad Mob
	public static void loadAd() {
		// Each call builds a new InterstitialAd, so listeners set on the previous one are dropped.
		// The retry-on-failure listener below stays active until a show path replaces it.
		Bundle extras = new Bundle();
		extras.putBoolean("is_designed_for_families", true);
		mInterstitialAd = new InterstitialAd(instance);
		mInterstitialAd.setAdUnitId(instance.getString(R.string.interstitial_ads));
		// A failed load is tried again, so the show paths find an interstitial later on.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				loadAd();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,
    	extras).tagForChildDirectedTreatment(true).build();
		mInterstitialAd.loadAd(adRequest);
	}

    private static int iFlag = 0;

    private void _initAdMob() {}

    public static void LoadInterstitial(JSONObject params)
    {
        // Posts to the UI thread, where the ad is checked and shown. If no ad is loaded yet, the
        // request is dropped, not queued.
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mInterstitialAd.isLoaded())
                {
                    // This replaces the retry-on-failure listener from loadAd, so only closing the
                    // ad triggers the next load.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAd();
                        }
                    });
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void showMoreGames (JSONObject params)
    {
        // Unlike LoadInterstitial, this checks and shows on the caller's thread without posting to
        // the UI thread.
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAd();
                }
            });
            mInterstitialAd.show();
        }
    }

    public void LoadInterstitialAppNext(JSONObject params)
    {
    }

	public void LoadInterstitialAdmob(JSONObject params)
	{
		// Same flow as displayInterstitial, except the listener also reloads if a load failure is
		// reported.
		if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadAd();
                }
            });
            mInterstitialAd.show();
        }
	}

	 public static void endMe(JSONObject json)
	   {
		   // Delegates to openDialog, so the exit screen opens at most once per process.
		   openDialog();
	   }
	   public static void openRatePage(JSONObject json)
	   {
		   String pkgname = instance.getPackageName();
		  try {
			  // The market scheme opens the store app. If nothing handles it, the
			  // ActivityNotFoundException is caught and the web store page opens instead, both in
			  // a new, cleared task.
			  instance.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+pkgname)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			  } 
			  catch (android.content.ActivityNotFoundException anfe) 
			  {
			    	instance.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+pkgname)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			  }
	   }
	   
	   public static void tellFriends(JSONObject json)
	   {
		   	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	        sharingIntent.setType("text/plain");
	        // The share text ends with this game's store link, built from the package name at run
	        // time.
	        String shareBody = "Enjoy the best match 3 casual game! :)\n"+"https://play.google.com/store/apps/details?id="+instance.getPackageName();
	        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
	        "Subject Here");
	        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	        // The chooser asks the user to pick the sharing app each time; it opens in a new,
	        // cleared task.
	        instance.startActivity( Intent.createChooser(sharingIntent, "Share via").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	   }
	     
    public void displayInterstitial() {
	    	if(mInterstitialAd.isLoaded())
	        {
	            mInterstitialAd.setAdListener(new AdListener() {
	                @Override
	                public void onAdClosed() {
	                    super.onAdClosed();
	                    loadAd();
	                }
	            });
	            mInterstitialAd.show();
	        }
    }

    /**
     * openDialog clears this flag and nothing sets it back, so it stays false until the process
     * ends.
     */
    public static boolean canShowExitPage = true;
    
    public static void openDialog() {
	    instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The exit screen is shown only once
				if(canShowExitPage)
				{
					canShowExitPage = false;
	
					Intent intent = new Intent(instance, ExitActivity.class);
					// onActivityResult matches 19999 to recognise the exit screen's answer.
					instance.startActivityForResult(intent, 19999);
				}

			}
	    });
	}
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
	    
			// Result 29999 finishes the activity, and 39999 opens the store page with a
			// market-then-web fallback. Any other code leaves the game running, and because
			// canShowExitPage is already false, endMe will not show the screen again.
			if (requestCode == 19999) {
				    if (resultCode == 29999)
				    {
				    	finish();
				    }
					else if (resultCode == 39999)
					{
						try {
							Uri uri = Uri.parse("market://details?id=" + getPackageName());
							Intent rate_intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(rate_intent);
				     } 
						catch (ActivityNotFoundException anfe) {
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
							Intent rate_intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(rate_intent);
						}
					} 
			 }
	}
  
    @Override
   public void onBackPressed(){
		// Back key is ignored
	   }
  
   /**
    * Dismisses its dialog first, then finishes the activity through the static instance.
    */
   static class ExitClickListener implements View.OnClickListener {
		private final Dialog dialog;
		ExitClickListener(Dialog dialog) {
		    this.dialog = dialog;
		}
		@Override
		public void onClick(View view) {
		    dialog.dismiss();
		    instance.finish();
		   	// Ending the process after finish also resets static state such as canShowExitPage for the
		   	// next launch.
		   	System.exit(0);
		}
	}
	
	/**
	 * After dismissing the dialog, opens the store page through the market scheme in a new,
	 * cleared task.
	 */
	static class RateClickListener implements View.OnClickListener {
		private final Dialog dialog;
		RateClickListener(Dialog dialog) {
		    this.dialog = dialog;
		}
		@Override
		public void onClick(View view) {
		    dialog.dismiss();
		            Uri uri = Uri.parse("market://details?id="+instance.getPackageName());
		            Intent rate_intent = new Intent(Intent.ACTION_VIEW, uri);
		            rate_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		    	    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            instance.startActivity(rate_intent);
		    }
		}
	
	/**
	 * Sends the same text as tellFriends, but straight to an ACTION_SEND intent with type text
	 * rather than through a chooser.
	 */
	static class ShareClickListener implements View.OnClickListener {
		private final Dialog dialog;
		ShareClickListener(Dialog dialog) {
		    this.dialog = dialog;
		}
		@Override
		public void onClick(View view) {
		    dialog.dismiss();
		    Intent shareIntent = new Intent();
		    shareIntent.setAction(Intent.ACTION_SEND);
		    shareIntent.putExtra(Intent.EXTRA_TEXT,"Enjoy the best match 3 casual game! :)\n"+"https://play.google.com/store/apps/details?id="+instance.getPackageName());
		    shareIntent.setType("text");
		    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    instance.startActivity(shareIntent);
		}
	}

 }
