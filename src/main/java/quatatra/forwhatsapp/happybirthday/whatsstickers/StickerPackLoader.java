/*
 * Builds this app's content URIs and reads pack metadata back through the ContentResolver.
 * StickerPackExtractor uses providerUri and getStickerAssetUri, so this class is the one place
 * where provider paths are put together for readers.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Reads the packs through the sticker provider, so the app shows what WhatsApp gets.
 */
public class StickerPackLoader {

    static Uri providerUri(String... segments) {
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY);
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * Every pack's identifier, name and publisher; the stickers are left to StickerPackExtractor.
     */
    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        // The metadata path without an identifier lists every pack; a null cursor yields an empty
        // list.
        try (Cursor cursor = context.getContentResolver().query(providerUri(StickerContentProvider.METADATA), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                stickerPacks.add(new StickerPack(
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_PUBLISHER))));
            }
        }
        return stickerPacks;
    }

    public static Uri getStickerAssetUri(String identifier, String fileName) {
        return providerUri(StickerContentProvider.STICKERS_ASSET, identifier, fileName);
    }
}
