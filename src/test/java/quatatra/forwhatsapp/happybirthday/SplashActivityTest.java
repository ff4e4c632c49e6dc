/*
 * Checks that SplashActivity shows the version, waits two seconds, then starts MainActivity with
 * every sticker pack extracted and finishes. Leaving the splash before the delay must defer that
 * start rather than drop it, and must not repeat it once the splash resumes.
 */
package quatatra.forwhatsapp.happybirthday;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerImage;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheListWithFinishedPacksAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("version : 7.0", ((TextView) splash.findViewById(R.id.tVersionName)).getText().toString());

        // idleUntil advances the looper 50 ms per round, so the two-second delay passes after
        // about 40 rounds, while the packs load on other threads.
        Intent next = TestSupport.idleUntil(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<StickerPack> packs = next.getParcelableArrayListExtra("sticker_pack_list");
        // Each pack must arrive with three measured stickers: every size is positive and their sum
        // equals the pack's total size. No pack is whitelisted, because no WhatsApp is installed
        // in this test.
        assertEquals(2, packs.size());
        for (StickerPack pack : packs) {
            assertEquals(3, pack.getStickers().size());
            long total = 0;
            for (StickerImage sticker : pack.getStickers()) {
                assertTrue(sticker.size > 0);
                total += sticker.size;
            }
            assertEquals(total, pack.getTotalSize());
            assertFalse(pack.getIsWhitelisted());
        }
        // Handing on to MainActivity must also finish the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTwoSecondsHoldsTheNextScreenUntilComingBack() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the splash has posted a delayed task, showing that the two-second timer is
        // running, before leaving.
        TestSupport.idleUntil(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        controller.pause().stop();
        // Three seconds pass while the splash is stopped, more than the two-second delay, yet
        // nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Coming back must start MainActivity within another three seconds. The following null
        // shows that it starts exactly once.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
