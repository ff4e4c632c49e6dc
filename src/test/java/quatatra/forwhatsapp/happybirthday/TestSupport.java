/*
 * Shared helpers for the Robolectric tests: a poll loop that advances the paused main looper while
 * background work finishes, and the sticker packs prepared as the splash hands them on.
 */
package quatatra.forwhatsapp.happybirthday;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackExtractor;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackLoader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

final class TestSupport {

    /** Runs the paused main looper in small steps until the result is there, while worker threads answer. */
    static <T> T idleUntil(Supplier<T> result) {
        // At most 300 rounds, each 50 ms of looper time plus a 10 ms real sleep: 15 s of looper
        // time and at least 3 s of wall time before failing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = result.get();
            // Both null and Boolean.FALSE count as not ready, so the supplier can return either a
            // value to hand back or a plain condition.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                // Idling only runs the main looper's tasks; the real sleep gives worker threads
                // time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, so the null return is never reached.
        fail("timed out");
        return null;
    }

    /** The packs as the splash hands them on. */
    static ArrayList<StickerPack> finishedPacks() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<StickerPack> packs = StickerPackLoader.fetchStickerPacks(context);
        for (StickerPack pack : packs) {
            // Each loaded pack has its stickers extracted before the list is returned.
            StickerPackExtractor.extractStickers(context, pack);
        }
        return packs;
    }
}
