/*
 * Drives PreviewActivity under Robolectric with the first finished sticker pack. It checks the
 * sticker grid, the add button's two states and the share, how-to and back menu items. WhatsApp is
 * either absent or supplied by WhatsAppStandIn, which answers the add request and the whitelist
 * query. Because the button's answer arrives only after asynchronous work, tests blank the button
 * text, pause and resume, then poll until the text is filled again before reading it.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.whatsapp.WhatsAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Set by open() at the start of each test; the remaining fields come from it.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;
    /**
     * The add/open button, whose text and background show whether WhatsApp already has the pack.
     */
    private TextView button;

    private void open() {
        // setup() runs create, start and resume. The pack goes in as the "sticker_pack" extra, and
        // it is the first of TestSupport.finishedPacks(), the cakes pack that the add request
        // below names.
        controller = Robolectric.buildActivity(PreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PreviewActivity.class).putExtra("sticker_pack", TestSupport.finishedPacks().get(0))).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.tAddWhatsId);
    }

    /** Comes back to the screen and waits for WhatsApp's answer on the button. */
    private void resumeAndWait() {
        // Blanking the text first lets the wait tell a fresh answer from the label shown before
        // the pause; without it, idleUntil would return at once with the old text.
        button.setText("");
        // The tests rely on this pause and resume making the activity look at WhatsApp again, as
        // when the user comes back from WhatsApp's screen.
        controller.pause().resume();
        TestSupport.idleUntil(() -> button.getText().length() > 0);
    }

    @Test
    public void showsThePackStickersLoadedThroughTheProvider() {
        open();
        assertEquals("Preview", ((Toolbar) activity.findViewById(R.id.tPreviewId)).getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.rvPreviewId);
        // The cakes pack holds three stickers, so the adapter has three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so the lambda can capture it.
            int position = i;
            // Images load asynchronously, so each position is polled until its holder is bound and
            // its ImageView has a drawable.
            TestSupport.idleUntil(() -> {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                return holder != null && ((ImageView) holder.itemView.findViewById(R.id.iPreviewAdapterId)).getDrawable() != null;
            });
        }
    }

    @Test
    public void firstTapAddsThePackThenTheButtonOpensWhatsApp() throws Exception {
        WhatsAppStandIn whatsApp = WhatsAppStandIn.install();
        open();
        button.performClick();
        Intent add = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("cakes", add.getStringExtra("sticker_pack_id"));
        assertEquals("quatatra.forwhatsapp.happybirthday.stickercontentprovider", add.getStringExtra("sticker_pack_authority"));
        assertEquals("Birthday Cakes", add.getStringExtra("sticker_pack_name"));

        whatsApp.answer(activity);
        resumeAndWait();
        assertEquals("Open WhatsApp", button.getText().toString());
        // red_bg marks the open-WhatsApp state; green_bg, checked in the next test, marks the add
        // state.
        assertEquals(R.drawable.red_bg, shadowOf(button.getBackground()).getCreatedFromResId());

        // Once the pack is added, a tap launches WhatsApp's launcher activity and finishes the
        // preview.
        button.performClick();
        assertEquals(WhatsAppStandIn.PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutWhatsAppTheSecondTapSaysItIsNotFound() {
        open();
        button.performClick();
        button.performClick();
        assertEquals("Whatsapp not found.", ShadowToast.getTextOfLatestToast());
        // After coming back, the button must still offer adding on green_bg, and the activity
        // stays open.
        resumeAndWait();
        assertEquals("Add to WhatsApp", button.getText().toString());
        assertEquals(R.drawable.green_bg, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuSharesTheStoreLinkShowsHowToUseAndGoesBack() {
        open();
        // The share item must start a chooser whose wrapped plain-text intent carries the Play
        // Store link for this package.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=quatatra.forwhatsapp.happybirthday"));

        shadowOf(activity).clickMenuItem(R.id.action_history);
        // Showing and dismissing the dialog are posted to the main looper, so it is idled after
        // each click before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog howTo = ShadowAlertDialog.getLatestAlertDialog();
        // The how-to dialog shows a custom view whose background is the how_to_trans drawable.
        assertEquals(R.drawable.how_to_trans, shadowOf(shadowOf(howTo).getView().getBackground()).getCreatedFromResId());
        howTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(howTo.isShowing());

        // android.R.id.home is the toolbar's up button; it must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
