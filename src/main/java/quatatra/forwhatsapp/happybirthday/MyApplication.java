/*
 * On process start, initializes the mobile ads SDK with an empty completion listener. On the first
 * run, as recorded in preferences, it also schedules a persisted periodic job that runs
 * JobScheduleNotification every 8 hours.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import quatatra.forwhatsapp.happybirthday.whatsstickers.JobScheduleNotification;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        scheduleJobOnFirstRun();
    }

    void scheduleJobOnFirstRun(){
        SharedPreferences prefs = getSharedPreferences("FIST_TIME_NOTIFY", MODE_PRIVATE);
        if (prefs.getBoolean("firstTime", true)) {
            // The flag is cleared before scheduling, so later starts skip this block until the
            // app's data is cleared.
            prefs.edit().putBoolean("firstTime",false).commit();

            ComponentName componentName = new ComponentName(this, JobScheduleNotification.class);
            // 8*60*60*1000 is 28,800,000 ms, or 8 hours. On N and up the flex equals the whole
            // period, so the system may run the job at any point in each 8-hour window. Scheduling
            // again with id 123 replaces an existing job with that id.
            JobInfo info = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? new JobInfo.Builder(123, componentName).setPersisted(true).setPeriodic(8*60*60*1000,8*60*60*1000)
                    : new JobInfo.Builder(123, componentName).setPersisted(true).setPeriodic(8*60*60*1000)).build();
            JobScheduler scheduler=(JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(info);

        }
    }
}
