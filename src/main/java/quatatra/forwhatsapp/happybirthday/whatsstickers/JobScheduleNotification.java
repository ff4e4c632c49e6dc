/*
 * Posts a reminder notification when the job runs; tapping it starts SplashActivity and the
 * notification then dismisses itself.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import quatatra.forwhatsapp.happybirthday.R;
import quatatra.forwhatsapp.happybirthday.SplashActivity;

/**
 * The periodic reminder that MyApplication schedules: a notification that opens the app.
 */
public class JobScheduleNotification extends JobService {
    /**
     * Channel id that the builder names; on API 26 and later the notification is shown only if a
     * channel with this id exists.
     */
    static final String CHANNEL_ID = "reminder";
    static final int NOTIFICATION_ID = 1;

    @Override
    public boolean onStartJob(JobParameters params) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists leaves it in place, so
        // repeating this on every run is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The activity is started from outside any task, so it needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the fixed id 1, a new reminder replaces one still on screen instead of stacking
        // beside it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_text))
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
        // The work is done here, so the job is reported finished at once.
        return false;
    }

    /**
     * Returning false asks for no retry; onStartJob has already finished its work, so nothing is
     * left to rerun.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
