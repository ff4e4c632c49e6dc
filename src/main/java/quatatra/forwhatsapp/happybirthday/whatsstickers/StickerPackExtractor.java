/*
 * Fills a StickerPack that has only its identity. It queries the provider for the pack's sticker
 * file names, opens each file through the provider to learn its length, and then asks
 * StickerPackChecker whether WhatsApp has the pack. Every call blocks on the provider and on
 * WhatsApp's provider, so it belongs off the main thread.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Completes a pack: its stickers with each file's size, and whether WhatsApp already has it.
 */
public class StickerPackExtractor {

    /**
     * Replaces the pack's sticker list and whitelist flag in place instead of returning a new
     * pack.
     */
    public static void extractStickers(Context context, StickerPack stickerPack) {
        ContentResolver resolver = context.getContentResolver();
        List<StickerImage> stickers = new ArrayList<>();
        try (Cursor cursor = resolver.query(StickerPackLoader.providerUri(StickerContentProvider.STICKERS, stickerPack.identifier), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_FILE_NAME));
                // Opens one file descriptor per sticker, so the cost grows with the number of
                // stickers.
                stickers.add(new StickerImage(fileName, fileSize(resolver, stickerPack.identifier, fileName)));
            }
        }
        stickerPack.setStickers(stickers);
        stickerPack.setIsWhitelisted(StickerPackChecker.isWhitelisted(context, stickerPack.identifier));
    }

    /**
     * Returns 0 when the file cannot be opened, since FileNotFoundException is an IOException;
     * that sticker then adds nothing to the total size.
     */
    private static long fileSize(ContentResolver resolver, String identifier, String fileName) {
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(StickerPackLoader.getStickerAssetUri(identifier, fileName), "r")) {
            return file.getLength();
        } catch (IOException e) {
            return 0;
        }
    }
}
