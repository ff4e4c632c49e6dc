/*
 * Queries StickerContentProvider through the app's content resolver to check the three kinds of
 * URI it serves: metadata for all packs or one, the sticker list of a pack, and a pack's asset
 * files. Unknown packs give empty cursors, an unknown path throws IllegalArgumentException, and
 * only files belonging to a pack's stickers or its tray icon can be opened.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor query(String path) {
        return resolver.query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path), null, null, null, null);
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndexOrThrow makes a missing column fail the test with IllegalArgumentException
        // instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void servesThePacksMetadata() {
        Cursor all = query("metadata");
        assertEquals(2, all.getCount());
        // Rows follow the packs' order: cakes first, then balloons.
        all.moveToFirst();
        assertEquals("cakes", column(all, "sticker_pack_identifier"));
        assertEquals("Birthday Cakes", column(all, "sticker_pack_name"));
        assertEquals("Quatatra", column(all, "sticker_pack_publisher"));
        assertEquals("tray.png", column(all, "sticker_pack_icon"));
        all.moveToNext();
        assertEquals("balloons", column(all, "sticker_pack_identifier"));

        Cursor one = query("metadata/balloons");
        assertTrue(one.moveToFirst());
        assertEquals("Birthday Balloons", column(one, "sticker_pack_name"));
        assertEquals(1, one.getCount());
        // An unknown identifier gives an empty cursor rather than null or an exception.
        assertEquals(0, query("metadata/unknown").getCount());
    }

    @Test
    public void servesEachPacksStickers() {
        Cursor stickers = query("stickers/cakes");
        assertEquals(3, stickers.getCount());
        // Position 1 is the second sticker, 02.webp; its emoji column holds the emojis joined by a
        // comma.
        stickers.moveToPosition(1);
        assertEquals("02.webp", column(stickers, "sticker_file_name"));
        assertEquals("🍰,😋", column(stickers, "sticker_emoji"));
        assertEquals(0, query("stickers/unknown").getCount());
        // A path other than metadata or stickers is rejected with an exception instead of an empty
        // result.
        assertThrows(IllegalArgumentException.class, () -> query("unknown"));
    }

    @Test
    public void opensOnlyThePacksStickerAndTrayFiles() throws Exception {
        // The descriptor served by the provider must have the same length as the asset
        // cakes/01.webp opened directly.
        try (AssetFileDescriptor sticker = resolver.openAssetFileDescriptor(StickerPackLoader.getStickerAssetUri("cakes", "01.webp"), "r");
             AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd("cakes/01.webp")) {
            assertEquals(asset.getLength(), sticker.getLength());
        }
        // The tray icon is served too; an open that fails would throw, so closing the descriptor
        // is enough.
        resolver.openAssetFileDescriptor(StickerPackLoader.getStickerAssetUri("balloons", "tray.png"), "r").close();
        // 04.webp is not among the cakes pack's three stickers, so it cannot be opened even under
        // a valid pack; an unknown pack fails the same way.
        assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(StickerPackLoader.getStickerAssetUri("cakes", "04.webp"), "r"));
        assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(StickerPackLoader.getStickerAssetUri("unknown", "01.webp"), "r"));
    }
}
