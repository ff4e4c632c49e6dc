/*
 * Runs as a JUnit test under Robolectric with native graphics and a fixed screen configuration.
 * After WhatsAppStandIn is installed, start follows the activity that the manifest launches, then
 * the one that the splash starts, passing each to open. open builds the activity, advances the
 * main looper's virtual clock, dumps the view tree's texts and renders the decor view to a file.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.whatsapp.WhatsAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app in Robolectric as a phone would. It installs the WhatsApp
 * stand-in, starts the launcher activity of the manifest, lets the splash's 2 s pass, starts the
 * screen the splash asked for, and prints each screen's title and texts and saves it as a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Fails with a NullPointerException in open if the splash starts no activity within its
     * polling window.
     */
    @Test
    public void start() throws Exception {
        WhatsAppStandIn.install();
        // The launch intent comes from the manifest's launcher entry, so a change of launcher
        // activity changes what starts here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        Intent next = null;
        // Up to 100 rounds of 100 ms of looper time, or 10 s in all, ending at the first round in
        // which the splash has started an activity.
        for (int i = 0; next == null && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real-time sleep gives work on other threads a chance to post back to the main
            // looper before it is idled again.
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        open(next);
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Ten rounds advance 1 s of looper time and 0.5 s of real time, letting asynchronous
        // loading settle before the screen is read.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
        printTexts(root);
        // Under w360dp-h640dp at xhdpi (2 pixels per dp), the screen is 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen.getSimpleName() + ".png");
        // The path is relative to the working directory, and mkdirs creates target/screens if it
        // is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
        return activity;
    }

    /**
     * Walks the tree depth first and skips hidden subtrees. A Toolbar with a title prints only
     * that title, not its children, and one without a title is walked as a ViewGroup; empty
     * TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println("   title: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
