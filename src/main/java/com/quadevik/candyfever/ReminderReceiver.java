/*
 * Posts a promotional notification when the reminder alarm fires, then schedules the next alarm.
 * onReceive moves the work to a thread. buildReminderNotification reads the stored ads JSON, and
 * getRandomAppFromJson flattens it into apps. removeDuplicateApps and pickRandomAppIndex then
 * choose one that is not installed, and buildAppNotification downloads its pictures and builds the
 * notification. The stored rollout config, a per-date counter and a rotating hour index in the
 * shared preferences file decide whether the next alarm falls later today or tomorrow. When no app
 * can be chosen, nothing is posted, but the counting and rescheduling still run.
 */
package com.quadevik.candyfever;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.cocos2dx.lib.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // This will be called when an alarm goes off, so we need to show the notification
        Log.w("msg","ReminderReceiver onReceive");
        // The notification's pictures are downloaded, so the work runs off the main thread while
        // the broadcast is kept open.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Intent notificationIntent = new Intent(context, AppActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, ReminderScheduler.requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder reminder = buildReminderNotification(context, pendingIntent);
                // Nothing is posted when the stored catalogue holds no app to promote.
                if (reminder != null) {
                    Notification notification = reminder.build();

                    // notify with the same id and no tag updates any reminder from this receiver
                    // still shown, instead of adding a second one.
                    ReminderScheduler.getNotificationManager(context).notify(ReminderScheduler.requestCode, notification);
                }

                DefaultConfigDatabaseHelper configStore = new DefaultConfigDatabaseHelper(context) ;
                Log.w("msg","data config -" + configStore.getDefaultConfigData().get(0));
                // The first stored config entry is turned into text. If it cannot be parsed,
                // parseRolloutConfig returns the built-in schedule, so a config is always
                // available below.
                RolloutConfig config = parseRolloutConfig("" + configStore.getDefaultConfigData().get(0));

              // get current date
                Calendar c = Calendar.getInstance();
                // Putting the date in the key makes the counter restart each calendar day, because
                // a new day's key has no value and reads as 0.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c.getTime());

               //track total reminders sent for current date
                int totalSentToday = getIntPref(context, "totalSentToday"+formattedDate, 0);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the read on the next line already sees the incremented value.
                setIntPref(context, "totalSentToday"+formattedDate,  totalSentToday+1);
                // Worked case with total_in_day 2. The first alarm of a day leaves the count at 1,
                // below 2, so the next alarm goes to the next rotated hour today, or tomorrow if
                // that hour has passed. The second alarm leaves the count at 2, so the next alarm
                // goes to that hour tomorrow. The count rises even when no notification was
                // posted, and a disabled config schedules nothing, which ends the chain of alarms.
                int totalSentTodayNew = getIntPref(context, "totalSentToday"+formattedDate, 0);

                //check if notification rollouts service is enabled or not
                if(config.isEnabled())
                {
              // if total reminders for current day sent less than total pre day set in config then register next reminder for current day
                    if(totalSentTodayNew < config.getTotalPerDay()) {

               // now register next reminder
                        ReminderScheduler.scheduleHalfHourlyReminder(context, getTriggerTimeMillis(0,getNextRolloutHour(context, config)));
                        ReminderScheduler.enableBootReceiver(context);
                    }
                    // if total reminders for current day sent not less than total pre day set in config then register next reminder for next day
                    else
                    {
                    // now register next reminder for tomorrow
                        ReminderScheduler.scheduleHalfHourlyReminder(context, getTriggerTimeMillis(1,getNextRolloutHour(context, config)));
                        ReminderScheduler.enableBootReceiver(context);
                    }
                }
                // finish() closes the goAsync window. It comes after the downloads and scheduling
                // so the broadcast stays open while they run.
                pendingResult.finish();
            }
        }).start();
    }
    /**
     * Picks one of six gift drawables uniformly. max is 5, so nextInt(6) yields 0 to 5; a draw of
     * 3, for example, returns gift_4.
     */
    public int getRandomGiftIcon()
    {

        int[] giftArray = new int[]{R.drawable.gift_1, R.drawable.gift_2, R.drawable.gift_3,R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6};

        int min = 0;
        int max = (giftArray.length-1) - min;
        Random random = new Random();
        int randomPick = random.nextInt(max + 1) + min;
        return giftArray[randomPick];

    }

    /**
     * Same uniform draw over the six small gift drawables, used as the status-bar icon. It is
     * drawn independently, so it need not match the large gift.
     */
    public int getRandomSmallGiftIcon()
    {

        int[] giftArray = new int[]{R.drawable.gift_small_1, R.drawable.gift_small_2, R.drawable.gift_small_3,R.drawable.gift_small_4,R.drawable.gift_small_5,R.drawable.gift_small_6};

        int min = 0;
        int max = (giftArray.length-1) - min;
        Random random = new Random();
        int randomPick = random.nextInt(max + 1) + min;
        return giftArray[randomPick];

    }

    /**
     * Builds a time at the given hour and minute 0, addDay days from now, in the default zone;
     * seconds and milliseconds keep their current values. For example, at 14:30 with addDay 0 and
     * hour 13, today's 13:00 has passed, so tomorrow 13:00 is returned. With hour 20, today's
     * 20:00 is returned. Calendar.add carries over month and year ends.
     */
    public long getTriggerTimeMillis(int addDay,int hour) {
        Calendar nextTrigger = Calendar.getInstance(TimeZone.getDefault());
        nextTrigger.add(Calendar.DAY_OF_MONTH, addDay);
        nextTrigger.set(Calendar.HOUR_OF_DAY, hour);
        nextTrigger.set(Calendar.MINUTE, 0);
        // A time already past moves to the next day, so the alarm does not go off at once.
        if (nextTrigger.getTimeInMillis() <= System.currentTimeMillis()) {
            nextTrigger.add(Calendar.DAY_OF_MONTH, 1);
        }
        return nextTrigger.getTimeInMillis();
    }

    /**
     * Builds a notification for a random not-installed app taken from the first stored ads entry.
     * It returns null when the text is empty, yields no app, or every listed app is installed.
     */
    public NotificationCompat.Builder buildReminderNotification(Context context, PendingIntent contentIntent)
    {


        AdsDatabaseHelper adsStore = new AdsDatabaseHelper(context);
        Log.w("msg", "data from storage -" + adsStore.getAdsData().get(0));

        AppInfo randomAppInfo = getRandomAppFromJson(context, "" + adsStore.getAdsData().get(0));
        if (randomAppInfo == null) {
            return null;
        }

        return buildAppNotification(randomAppInfo.getAppName(),randomAppInfo.getDescription(),randomAppInfo.getBannerUrl(),randomAppInfo.getIconUrl(),randomAppInfo.getPackageName(),context);
    }


    /**
     * Tapping the notification opens the app's store page through a market URI. The big picture
     * comes from urlLong at 720x400 and the large icon from urlSmall at 200x200, and one random
     * gift drawable stands in when a download fails. Both downloads block this call until they
     * finish, so it must run off the main thread, as it does from onReceive. One analytics
     * content-view event is logged per notification built.
     */
    public NotificationCompat.Builder buildAppNotification(String appTitle,String appDescription,String urlLong,String urlSmall,String pkgName,Context context) {
        int randomGift = getRandomGiftIcon();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        //Create an Intent to be triggered when user clicks the notification

        Intent notificationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        // Request code 0 is shared by every app, but the market URI differs per package, so each
        // package gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes a matching one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(appTitle)
                .setContentText(appDescription)
                .setSmallIcon(getRandomSmallGiftIcon())
                .setSound(Uri.parse("android.resource://"
                        + context.getPackageName() + "/" + R.raw.lollipopnoti))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        //Create a big picture style for a large notification layout
        BigPictureStyle notiStyle = new BigPictureStyle();
        notiStyle.setBigContentTitle(appTitle);
        notiStyle.setSummaryText(appDescription);
        Bitmap bigPicture=null;
        try {
            // execute().get() runs the download on an AsyncTask thread and waits here for the
            // result. An interruption or a failed task leaves bigPicture null.
            bigPicture = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        // Picasso's get() loads synchronously and returns the resized bitmap. An
                        // IOException leaves bitmap null instead of failing the notification.
                        bitmap = Picasso.with(context).load(urlLong)
                                .resize(720, 400)
                                .placeholder(randomGift)
                                .error(randomGift)
                                .get();
                    } catch (IOException e) {

                    }
                    return bitmap;
                }
            }.execute().get();
        } catch (InterruptedException | ExecutionException e) {
        }
        // Without a picture no BigPictureStyle is attached, so the notification shows only its
        // title and text.
        if(bigPicture!=null) {
            notiStyle.bigPicture(bigPicture);

            //Add the style data to the notification
            mBuilder.setStyle(notiStyle);
        }
        mBuilder.setShowWhen(true);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        Bitmap largeIconBitmap=null;
        try {
            largeIconBitmap = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Picasso.with(context).load(urlSmall)
                                .resize(200, 200)
                                .placeholder(randomGift)
                                .error(randomGift)
                                .get();
                    } catch (IOException e) {

                    }
                    return bitmap;
                }
            }.execute().get();
        } catch (InterruptedException | ExecutionException e) {
        }
        // Falls back to decoding the same gift drawable, so the notification keeps a large icon
        // even when the icon download fails.
        if(largeIconBitmap!=null) {
            mBuilder.setLargeIcon(largeIconBitmap);
        }
        else
        {
            mBuilder.setLargeIcon(
                    BitmapFactory.decodeResource(context.getResources(), randomGift));

        }

        final Calendar rightNow = Calendar.getInstance();
        // The time and date go into the event id together with the app title, so each logged event
        // records when and for which app it was built.
        final SimpleDateFormat dateformatter = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        String dateToShow = dateformatter.format(rightNow.getTime());
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Inbuilt")
                    .putContentType("Inbuilt")
                    .putContentId("Inbuilt  "+dateToShow+" app -"+appTitle));

        }catch (Exception e){

            // If the first log call throws, Fabric is started in this process with Answers and
            // Crashlytics and the event is logged again. An exception from this retry is not
            // caught here.
            Fabric.with(context, new Answers(), new Crashlytics());
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Inbuilt")
                    .putContentType("Inbuilt")
                    .putContentId("Inbuilt  "+dateToShow+" app -"+appTitle));

        }
        return mBuilder;}

    /**
     * Expects an object whose first key maps to an object of rows. Each row key maps to an array
     * of app objects with app_name, icon_url, banner_url, pkg_name and app_desc. Only that first
     * category is read, since maxCategories is 1. Returns null for empty text, when no app is
     * parsed, or when every parsed app is installed.
     */
    public AppInfo getRandomAppFromJson(Context context,String jsonData){

        AppInfo randomApp = null;
        if(jsonData.length() != 0) {

            ArrayList<AppInfo> appInfoArrayList = new ArrayList<AppInfo>();
            try {

                JSONObject catalogue = new JSONObject(jsonData);
                JSONObject rows = null;
                int maxCategories = 1;
                for (int i = 0; i < maxCategories; i++) {
                    // Index 0 of names() selects the category. Its value is turned into text and
                    // parsed again, so a category given as a string of JSON text is accepted as
                    // well as a nested object.
                    String category = String.valueOf(catalogue.get(catalogue.names().getString(i)));
                    rows = new JSONObject(category);
                    for (int j = 0; j < rows.length(); j++) {
                        JSONArray rowApps = rows.getJSONArray(rows.names().getString(j));
                        for (int k = 0; k < rowApps.length(); k++) {
                            String appJson = String.valueOf(rowApps.get(k));
                            JSONObject app = new JSONObject(appJson);
                            AppInfo newItem = new AppInfo(
                                    app.getString("app_name"),
                                    app.getString("icon_url"),
                                    app.getString("banner_url"),
                                    app.getString("pkg_name"),
                                    app.getString("app_desc"),
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                            appInfoArrayList.add(newItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error ends the loops but keeps the apps already added, so a catalogue
                // that breaks partway still offers the apps before the break.
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if(appInfoArrayList.size()>0)
            {

                // Dropping duplicates before the draw keeps an app listed in several rows from
                // being more likely to be picked.
                ArrayList<AppInfo> appInfoArrayListFinal = removeDuplicateApps(appInfoArrayList);
                int selectedIndx = pickRandomAppIndex(context,appInfoArrayListFinal);
                // A result of -1 means every app is already installed, and randomApp stays null.
                if (selectedIndx >= 0) {
                    randomApp = appInfoArrayListFinal.get(selectedIndx);
                }

            }
        }
        return randomApp;
    }



    /**
     * Keeps the first entry for each app name in list order and drops later ones, even if their
     * package differs. For example, names A, B, A, C give A, B, C.
     */
    public ArrayList<AppInfo> removeDuplicateApps(ArrayList<AppInfo> appInfoArrayList){
        ArrayList<AppInfo> appInfoArrayListNew = new ArrayList<AppInfo>();
        ArrayList<String> appNameArrayList = new ArrayList<String>();
        for(int i = 0;i<appInfoArrayList.size();i++)
        {
            if(!appNameArrayList.contains(appInfoArrayList.get(i).getAppName())){
                appNameArrayList.add(appInfoArrayList.get(i).getAppName()+"");
                appInfoArrayListNew.add(appInfoArrayList.get(i));
            }
        }
        return  appInfoArrayListNew;
    }


    /**
     * Returns the index of a random app that is not installed, or -1 when every app is installed.
     */
    public int pickRandomAppIndex(Context context,ArrayList<AppInfo> appInfoArrayList){

        // Counting first ensures at least one not-installed entry exists before the retry loop,
        // which could not otherwise end.
        int notInstalled = 0;
        for (int i = 0; i < appInfoArrayList.size(); i++) {
            if (!isAppInstalled(context, appInfoArrayList.get(i).getPackageName())) {
                notInstalled++;
            }
        }
        // An empty list also returns here, before nextInt would be called with 0, which throws.
        if (notInstalled == 0) {
            return -1;
        }
        Log.w("msg", "getting random app");
        int min = 0;
        int max = (appInfoArrayList.size()-1) - min;
        Random random = new Random();
        int randomPick = random.nextInt(max + 1) + min;
        Log.w("msg", "random no is "+randomPick+appInfoArrayList.get(randomPick).getAppName());
        // Redraws with replacement until a not-installed package comes up, so each not-installed
        // app is equally likely. For example, with 4 apps and 1 installed, each of the other 3 is
        // chosen with chance 1/3, and a draw on the installed one is simply repeated.
        while(isAppInstalled(context,appInfoArrayList.get(randomPick).getPackageName()))
        {
            Log.w("msg","random no is "+randomPick+appInfoArrayList.get(randomPick).getAppName() + "  installed try next");
            randomPick = random.nextInt(max + 1) + min;
            Log.w("msg","random no is "+randomPick+appInfoArrayList.get(randomPick).getAppName());
        }
        Log.w("msg","random no is "+randomPick+appInfoArrayList.get(randomPick).getAppName() + " not installed");
        return randomPick;
    }


    /**
     * getApplicationInfo throws NameNotFoundException when the package manager knows no package of
     * that name, which is read as not installed.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Both preference helpers use the AppConstants.prefsName file in private mode, the same file
     * SplashScreenActivity keeps its first-run flag in. apply() writes to disk in the background.
     */
    public void setIntPref(Context context, String label, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(label, value);
        editor.apply();
    }

    /**
     * Returns defValue for a key never written; a date's first alarm, for example, reads 0.
     */
    public  int getIntPref(Context context, String label, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(label, defValue);
    }

    /**
     * Turns config JSON with is_service_enabled, total_in_day and time_rollout into a
     * RolloutConfig. Any failure returns getDefaultRollout() instead, including null or malformed
     * text, a missing key or a non-numeric total.
     */
    public RolloutConfig parseRolloutConfig(String configData){

        RolloutConfig rolloutConfig = null;
        ArrayList<String> timeRollouts = new ArrayList<>();
        JSONObject json;
        try {
            json = new JSONObject(configData);
            boolean enabled = false;
            String stringEnabled = String.valueOf(json.get("is_service_enabled"));
            // matches requires the whole string to be "true". JSON true or the string "true"
            // enable the service, while "True" or "1" leave it off.
            if(stringEnabled.matches("true"))
            {
                enabled = true;
            }
            // Accepts a number or a numeric string, such as 2 or "2". Anything else throws, and
            // the defaults are used.
            int totalPerDay = Integer.parseInt(String.valueOf(json.get("total_in_day")));
            // Parsing the value's text again accepts a real array or a string holding array text.
            // Each element is kept in its string form, so 9 becomes "9".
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
     * Fallback schedule: enabled, one reminder per day, at hours 9, 13 and 20.
     * SplashScreenActivity.getDefaultRollout builds the same values.
     */
    public RolloutConfig getDefaultRollout(){
        ArrayList<String> timeRollouts = new ArrayList<>();
        timeRollouts.add("9");
        timeRollouts.add("13");
        timeRollouts.add("20");
        RolloutConfig rolloutConfig = new RolloutConfig(true,1,timeRollouts);
        return  rolloutConfig;
    }

    /**
     * Returns the hour at the stored nextNTime index and advances the index, wrapping to 0 after
     * the last hour, so successive alarms cycle through the list. With hours 9, 13 and 20, a
     * stored 1 saves 2 and returns 13, and a stored 2 saves 0 and returns 20. The list must hold
     * at least one entry, and each entry must parse as an int.
     */
    public int getNextRolloutHour(Context context,RolloutConfig config)
    {
        ArrayList<String> rolloutValues = config.getTimeRollout();

        int index = getIntPref(context, "nextNTime", 0);
        // An index stored for a longer list than the current config starts the cycle again.
        if (index >= rolloutValues.size()) {
            // For example, a stored 5 with three hours restarts at index 0, saves 1 and returns 9.
            index = 0;
        }
        int nextIndex = index+1;
        int hour;

        // The branches differ only in the index they save; both return the hour at the current
        // index.
        if (nextIndex < rolloutValues.size()) {
            setIntPref(context, "nextNTime", nextIndex);
            hour = Integer.parseInt(rolloutValues.get(index));

        } else {
            setIntPref(context, "nextNTime", 0);
            hour = Integer.parseInt(rolloutValues.get(index));

        }

        return hour;
    }
    }
