/*
 * Shows the splash screen, fetches the promoted-apps catalogue and, on first launch, the reminder
 * config, then opens AppActivity, behind an interstitial ad when one has loaded. With a network,
 * AdsDataTask posts the package name and saves the reply. On the first non-null reply,
 * DefaultConfigTask downloads and saves the config and schedules the first reminder if it is
 * enabled. Without a network, AppActivity opens after three seconds. A back press cancels the
 * delayed launch and sets backPressed, so the async callbacks do not open AppActivity afterwards.
 */
package com.quadevik.candyfever;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {
    /**
     * The async launch paths return early when this is set. The delayed no-network launch is
     * removed from the handler instead.
     */
    boolean backPressed;

    /**
     * True when the system reports any active network; no request is made to test the connection.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return  activeNetworkInfo!=null;
    }

    /**
     * The application context, kept statically so it stays valid after this activity finishes.
     */
    public static Context appContext;
    Handler delayHandler;
    Runnable delayedLaunchTask;
    AdsDatabaseHelper adsStore;
    DefaultConfigDatabaseHelper configStore;
    InterstitialAd interstitialAd;

    /**
     * Fallback used when the downloaded config cannot be parsed: enabled, one reminder per day, at
     * hours 9, 13 and 20.
     */
    public RolloutConfig getDefaultRollout(){
        ArrayList<String> timeRollouts = new ArrayList<>();
        timeRollouts.add("9");
        timeRollouts.add("13");
        timeRollouts.add("20");
        RolloutConfig rolloutConfig = new RolloutConfig(true,1,timeRollouts);
        return  rolloutConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Starting the load first gives the ad the whole wait for the network or the delay to
        // finish loading before isLoaded() is checked.
        loadInterstitialAd();

        Fabric.with(this, new Answers(), new Crashlytics());

        appContext = getApplicationContext();
        adsStore = new AdsDatabaseHelper(this);
        configStore = new DefaultConfigDatabaseHelper(this);

        if(isNetworkAvailable())
        {
            // call async task to load ads data
            new AdsDataTask().execute(new String[]{"http://server.example/www/serverdata/getadsdata.php"});
        }
        else
        {
            // start cocos activity after delay of three seconds
            delayHandler = new Handler();
            delayedLaunchTask = new Runnable() {
                @Override
                public void run() {
                    // If the ad has loaded, AppActivity opens only when the ad is closed.
                    // Otherwise it opens at once, and in both cases the splash finishes.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadInterstitialAd();
                                Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            delayHandler.postDelayed(delayedLaunchTask, 3000);
        }


    }

    @Override
    public void onBackPressed() {
        try{
            // delayHandler is set only on the no-network path. When it is null the call throws,
            // and the empty catch lets the back press continue.
            delayHandler.removeCallbacks(delayedLaunchTask);
        }
        catch (Exception e){
        }
        backPressed= true;
        super.onBackPressed();
    }

    /**
     * Raw AsyncTask: doInBackground takes the URL as params[0] and returns the response text or
     * null, and onPostExecute passes it to handleAdsResponse on the main thread.
     */
    private class AdsDataTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts a form with pkg_id set to this app's package name and returns the trimmed body. An
         * IOException, or a reply with no entity, gives null.
         */
        protected String postPackageId(String[] params) {
            String response = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            HttpEntity httpEntity = null;

            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(params[0]);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", SplashScreenActivity.this.getPackageName()+""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);

                httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    response = EntityUtils.toString(httpEntity)
                            .trim();
                    Log.v("msg", "Response: " + response);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postPackageId((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAdsResponse((String) result);
        }

        /**
         * A non-null reply is saved in adsStore, which ReminderReceiver reads. The isFrist flag
         * starts at 1: the first reply clears it and leaves the launch to DefaultConfigTask, while
         * later replies launch directly. A null reply leaves the flag at 1, so the config download
         * is attempted on the next launch.
         */
        protected void handleAdsResponse(String result) {
            super.onPostExecute(result);

            if(result!= null) {
                SplashScreenActivity.this.adsStore.saveAdsData(result);

                Log.w("msg", "" + result);
                SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
                int mode = prefs.getInt("isFrist", 1);
                Log.w("msg", "Post Execute");
                if (mode == 1) {
                    SharedPreferences.Editor editor = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
                    // The flag is cleared before the config download starts, so a failed download
                    // is not retried on later launches.
                    editor.putInt("isFrist", 0);
                    editor.apply();
                    // call async task for default rollout configuration
                    new DefaultConfigTask().execute(new String[]{"http://server.example/www/serverdata/defaultconfiguration.php"});
                } else {
                    // The game is not opened once the user has left the splash screen.
                    if (backPressed) {
                        return;
                    }
                    // Same show-ad-then-launch sequence as the no-network path.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadInterstitialAd();
                                Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            else
            {
                if (backPressed) {
                    return;
                }
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                    startActivity(intent);
                    finish();
                }
            }


         }

       }

    /**
     * Downloads the config with a GET on params[0] and passes the text, or null on failure, to
     * handleDefaultConfig on the main thread.
     */
    private class DefaultConfigTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String downloadText(String[] params){

            HttpURLConnection con = null ;
            InputStream is = null;
            BufferedReader br = null;
            StringBuffer sb = null;
            try {
                URL url = new URL(params[0]);
                Log.w("msg",""+url);
                con = (HttpURLConnection) url.openConnection();
                con.connect();
                is = con.getInputStream();
                br = new BufferedReader(new InputStreamReader(is));
                sb = new StringBuffer();
                String line = null;
                while (( line = br .readLine()) != null) {
                    // Every line gets a trailing newline, and the JSON parser skips that
                    // whitespace.
                    sb.append(line+"\n");
                    Log.d("Response: ", "> " + line);   //here u ll get whole response
                }

                // The finally block still disconnects and closes the reader after this return.
                return sb.toString();
            }
            catch ( MalformedURLException e) {
                e.printStackTrace();
            }
            catch ( IOException e) {
                e.printStackTrace();
            }
            finally {
                if ( con != null) {
                    con.disconnect();
                }
                try {
                    if ( br != null) {
                        br .close();
                    }
                }
                catch ( IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadText((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDefaultConfig((String) result);
        }

        /**
         * The text is saved even when null. A null or unparseable result parses to the enabled
         * default, so the first reminder is scheduled in that case too. Scheduling comes before
         * the backPressed check, so it happens even if the user has left.
         */
        protected void handleDefaultConfig(String result) {
            super.onPostExecute(result);
            // save the default rollout configuration
            SplashScreenActivity.this.configStore.saveDefaultConfigData(result);

            Log.w("msg","" + result);
            RolloutConfig config = parseRolloutConfig(result);
            if(config.isEnabled())
            {
                scheduleReminder();

            }
            if (backPressed) {
                return;
            }
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, AppActivity.class);
                startActivity(intent);
                finish();
            }
         }
        }


    /**
     * Same parsing as ReminderReceiver.parseRolloutConfig: is_service_enabled must read exactly
     * "true", total_in_day must be an int, and time_rollout must be an array or array text. Any
     * failure, including null text from a failed download, gives getDefaultRollout().
     */
    public RolloutConfig parseRolloutConfig(String configData){
        RolloutConfig rolloutConfig = null;
        ArrayList<String> timeRollouts = new ArrayList<String>();
        JSONObject json;
        try {
            json = new JSONObject(configData);
            boolean enabled = false;
            String stringEnabled = String.valueOf(json.get("is_service_enabled"));
            if(stringEnabled.matches("true"))
            {
                enabled = true;
            }
            int totalPerDay = Integer.parseInt(String.valueOf(json.get("total_in_day")));
            JSONArray timeRolloutArray = new JSONArray(String.valueOf(json.get("time_rollout")));
            for(int t=0; t< timeRolloutArray.length();t++)
            {
                String hour = "" + timeRolloutArray.get(t);
                timeRollouts.add(hour);
            }
            rolloutConfig = new RolloutConfig(enabled,totalPerDay,timeRollouts);
        } catch (JSONException e) {
           rolloutConfig = getDefaultRollout();

        }
        catch(Exception e)
        {
            rolloutConfig = getDefaultRollout();

        }
        return rolloutConfig;
    }

    /**
     * Creates a new InterstitialAd on each call and starts loading it. The request is tagged
     * child-directed and carries the is_designed_for_families extra. onAdClosed calls this again,
     * so a shown ad object is replaced.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .tagForChildDirectedTreatment(true)
                        .build();

        interstitialAd.loadAd(adRequest);

    }

    public void scheduleReminder()
    {

            // schedule the first reminder one hour from now
            Calendar nextTrigger = Calendar.getInstance(TimeZone.getDefault());
            // add carries over into the next day, month or year, so 23:30 becomes 00:30 of the
            // following day.
            nextTrigger.add(Calendar.HOUR_OF_DAY, 1);
            // MONTH is Calendar's zero-based field, so January is passed as 0, along with the day,
            // hour and minute of the shifted time.
            ReminderScheduler.scheduleDailyReminder(this, nextTrigger.get(Calendar.YEAR), nextTrigger.get(Calendar.MONTH), nextTrigger.get(Calendar.DAY_OF_MONTH), nextTrigger.get(Calendar.HOUR_OF_DAY), nextTrigger.get(Calendar.MINUTE));
            ReminderScheduler.enableBootReceiver(this);

    }

}
