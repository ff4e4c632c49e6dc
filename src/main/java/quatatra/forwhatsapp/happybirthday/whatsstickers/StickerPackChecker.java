/*
 * Checks each known WhatsApp package that is installed and queries its whitelist-check provider
 * for this app's pack; uninstalled packages are skipped.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether it has added a pack of this app's provider.
 */
public class StickerPackChecker {
    /**
     * The consumer and the business app; either or both may be installed.
     */
    private static final String[] WHATSAPP_PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

    /**
     * True when at least one WhatsApp is installed and every installed one has the pack.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        // Tracks whether any package was found, so that no install at all gives false rather than
        // true.
        boolean installed = false;
        for (String packageName : WHATSAPP_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is skipped and does not count against the pack.
                continue;
            }
            installed = true;
            if (!isWhitelistedIn(context, packageName, identifier)) {
                // Stops at the first installed app that lacks the pack; with both apps installed
                // and only the first having it, the result is false.
                return false;
            }
        }
        return installed;
    }

    private static boolean isWhitelistedIn(Context context, String packageName, String identifier) {
        // The URI names WhatsApp's own authority for the package and passes this app's authority
        // and the pack id as query parameters.
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor or an empty cursor counts as not whitelisted; a row without a result
            // column throws IllegalArgumentException.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
