/*
 * Checks, under Robolectric, that starting the application schedules one periodic reminder job and
 * that running that job posts a notification leading to the splash screen. The job and the
 * notification are read back from the shadowed JobScheduler and NotificationManager.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import quatatra.forwhatsapp.happybirthday.whatsstickers.JobScheduleNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * Robolectric creates the application and calls its onCreate before each test, so the pending
     * job checked below comes from that single start alone.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void theFirstStartAloneSchedulesTheReminder() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(123, job.getId());
        assertEquals(JobScheduleNotification.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // 8 h × 60 min × 60 s × 1000 ms = 28,800,000 ms between runs.
        assertEquals(8 * 60 * 60 * 1000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());

        // With the scheduler emptied, a second onCreate must leave it empty: scheduling is
        // expected only on the first start, not on every creation of the application.
        scheduler.cancelAll();
        app.onCreate();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void theReminderOpensTheApp() {
        // onStartJob gets null parameters and must return false, meaning the job's work is done
        // within the call and nothing is left running for the scheduler to wait on.
        assertFalse(Robolectric.setupService(JobScheduleNotification.class).onStartJob(null));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("Happy Birthday Stickers", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Send a birthday sticker to someone today!", shadowOf(reminder).getContentText().toString());
        // contentIntent is a PendingIntent, so the component is read from the intent Robolectric
        // saved inside it.
        assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
