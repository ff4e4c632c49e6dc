/*
 * Drives MainActivity under Robolectric with the packs supplied by TestSupport.finishedPacks. The
 * tests cover the loading state, the grid rows, the dialog shown before a preview, the back-press
 * rating dialog, the menu actions and the refresh of WhatsApp status after returning to the
 * screen. Where work happens asynchronously, the tests advance the main looper or poll through
 * TestSupport.idleUntil.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.whatsapp.WhatsAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tests expect position 0 to be Birthday Cakes with three thumbnails and position 1 to
     * have the identifier balloons.
     */
    private ArrayList<StickerPack> packs = TestSupport.finishedPacks();

    /**
     * Returns a controller that has not been created yet, so each test chooses how far to drive
     * the lifecycle.
     */
    private ActivityController<MainActivity> list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putParcelableArrayListExtra("sticker_pack_list", packs);
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    /**
     * Waits until the RecyclerView has bound a holder at that position, since binding happens
     * after layout passes on the looper.
     */
    private static View row(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvMainId);
        return TestSupport.idleUntil(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /**
     * Identifies the status icon by the drawable resource it was created from, ic_plus or ic_ok.
     */
    private static int statusIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iStatusId)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheGridOnceTheAdAnswers() {
        ActivityController<MainActivity> controller = list().create();
        MainActivity activity = controller.get();
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        // After create alone, the progress bar is still showing.
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        controller.start().resume().visible();
        View row = row(activity, 0);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvMainId)).getAdapter().getItemCount());
        assertEquals("Birthday Cakes", ((TextView) row.findViewById(R.id.tPackNameId)).getText().toString());
        // The publisher line is the publisher, a bullet and the total sticker size formatted for
        // the activity's locale.
        assertEquals("Quatatra • " + Formatter.formatShortFileSize(activity, packs.get(0).getTotalSize()),
                ((TextView) row.findViewById(R.id.tPublisherId)).getText().toString());
        assertEquals(R.drawable.ic_plus, statusIcon(row));
        GridLayout thumbnails = row.findViewById(R.id.glStickersId);
        // Thumbnails are added asynchronously, so the test polls until all three are present.
        TestSupport.idleUntil(() -> thumbnails.getChildCount() == 3);
    }

    @Test
    public void tappingAPackShowsTheAdDialogThenItsPreview() {
        MainActivity activity = list().setup().get();
        row(activity, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Advancing one second of looper time lets the dialog close and the preview start for the
        // pack tapped at position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("balloons", ((StickerPack) preview.getParcelableExtra("sticker_pack")).identifier);
        assertFalse(dialog.isShowing());
    }

    /**
     * Idles the looper so that any dialog posted by the back handler is showing before the latest
     * one is read.
     */
    private static AlertDialog pressBack(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new activity for each back press; the expected behaviour only works if the press count
     * persists outside the activity instance.
     */
    @Test
    public void backShowsTheRateDialogFourTimesThenCloses() {
        MainActivity first = list().setup().get();
        AlertDialog rate = pressBack(first);
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
        click(rate, DialogInterface.BUTTON_POSITIVE);
        // Rate goes to the market: URI and keeps the activity open, while the negative and neutral
        // buttons both finish it.
        assertEquals("market://details?id=quatatra.forwhatsapp.happybirthday", shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(first.isFinishing());

        MainActivity second = list().setup().get();
        click(pressBack(second), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());

        MainActivity third = list().setup().get();
        click(pressBack(third), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(third.isFinishing());

        MainActivity fourth = list().setup().get();
        // On the fourth press the dialog shows and the activity stays open; on the fifth no new
        // dialog appears and the activity finishes.
        AlertDialog last = pressBack(fourth);
        assertTrue(last.isShowing());
        assertFalse(fourth.isFinishing());

        MainActivity fifth = list().setup().get();
        assertSame(last, pressBack(fifth));
        assertTrue(fifth.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebListingWithoutAMarketApp() throws Exception {
        // With checkActivities on, startActivity throws when nothing resolves the intent, so only
        // the https handler registered below can take the rating link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);

        MainActivity activity = list().setup().get();
        click(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
        // The market: intent fails to resolve, and the web listing URL is started instead.
        assertEquals("https://play.google.com/store/apps/details?id=quatatra.forwhatsapp.happybirthday",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuOpensTheDeveloperPageAndThePrivacyPolicy() {
        MainActivity activity = list().setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        assertEquals("https://play.google.com/store/apps/developer?id=Quatatra", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_policy);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy Policy", shadowOf(policy).getTitle().toString());
        // The policy dialog shows a WebView loading the bundled HTML asset.
        assertEquals("file:///android_asset/p_html.html", shadowOf((WebView) shadowOf(policy).getView()).getLastLoadedUrl());
        click(policy, DialogInterface.BUTTON_POSITIVE);
        assertFalse(policy.isShowing());
    }

    /**
     * WhatsAppStandIn records the add request, and answer delivers the result to the activity; the
     * restart cycle then makes the screen check the packs again.
     */
    @Test
    public void comingBackRechecksWhichPacksWhatsAppHas() throws Exception {
        WhatsAppStandIn whatsApp = WhatsAppStandIn.install();
        ActivityController<MainActivity> controller = list().setup();
        MainActivity activity = controller.get();
        assertEquals(R.drawable.ic_plus, statusIcon(row(activity, 0)));

        activity.addStickerPackToWhatsApp("cakes", "Birthday Cakes");
        whatsApp.answer(activity);
        controller.pause().stop().restart().start().resume();
        // Only the cakes pack was added, so row 0 changes to ic_ok while row 1 keeps ic_plus.
        TestSupport.idleUntil(() -> statusIcon(row(activity, 0)) == R.drawable.ic_ok);
        assertEquals(R.drawable.ic_plus, statusIcon(row(activity, 1)));
    }
}
