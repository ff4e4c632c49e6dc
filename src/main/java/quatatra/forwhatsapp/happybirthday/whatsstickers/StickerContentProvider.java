/*
 * Serves the sticker packs from one JSON asset through read-only content URIs. A UriMatcher maps
 * each path to one of four cases. Query builds cursors from the parsed array, and openAssetFile
 * hands out asset file descriptors. The array is parsed lazily the first time it is needed and
 * then cached for the provider's lifetime, and both query and file access go through the shared
 * pack lookup.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Serves the packs of assets/contents.json to WhatsApp and to the app: metadata of all packs or of
 * one, the stickers of a pack, and the sticker and tray files from assets/identifier/.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * BaseActivity sends this authority to WhatsApp, StickerPackChecker passes it to WhatsApp's
     * check, and StickerPackLoader builds its URIs with it, so all of them must agree with the
     * provider's declared authority.
     */
    public static final String AUTHORITY = "quatatra.forwhatsapp.happybirthday.stickercontentprovider";
    /**
     * The first path segment chooses the case, for example metadata, stickers/cakes or
     * stickers_asset/cakes/01.webp.
     */
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Column names of the metadata cursor; StickerPackLoader reads these columns by name.
     */
    public static final String STICKER_PACK_IDENTIFIER = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLISHER = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON = "sticker_pack_icon";
    /**
     * Columns of the stickers cursor; StickerPackExtractor reads the file name by name.
     */
    public static final String STICKER_FILE_NAME = "sticker_file_name";
    public static final String STICKER_EMOJI = "sticker_emoji";

    private static final int ALL_METADATA = 1;
    private static final int PACK_METADATA = 2;
    private static final int PACK_STICKERS = 3;
    private static final int STICKER_ASSET = 4;

    /**
     * match returns NO_MATCH (-1) for any path not added below, and query and getType then throw.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, ALL_METADATA);
        // A single * matches exactly one segment of any text, so metadata/x/y matches no case.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", PACK_METADATA);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", PACK_STICKERS);
        // Two segments are required, the pack identifier and then the file name, which
        // openAssetFile reads as path segments 1 and 2.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKER_ASSET);
    }

    /**
     * Stays null until the first successful read, then holds the sticker_packs array.
     */
    private JSONArray packs;

    @Override
    public boolean onCreate() {
        // Nothing is loaded here, so a missing or broken asset surfaces only on the first query or
        // file open.
        return true;
    }

    /**
     * Reads contents.json once, on first use.
     */
    private synchronized JSONArray packs() {
        // Synchronized so that concurrent provider calls parse the file once and all see the same
        // array.
        if (packs == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                // The \A delimiter (start of input) makes Scanner return the whole stream as a
                // single token.
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                packs = new JSONObject(json).getJSONArray("sticker_packs");
            } catch (IOException | JSONException e) {
                // packs stays null after a failure, so the next call tries the read again.
                throw new IllegalStateException("contents.json cannot be read", e);
            }
        }
        return packs;
    }

    /**
     * Linear search that returns the first pack whose identifier matches, or null when none does.
     */
    private JSONObject pack(String identifier) {
        JSONArray packs = packs();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.optJSONObject(i);
            if (identifier.equals(pack.optString("identifier"))) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == ALL_METADATA || match == PACK_METADATA) {
            MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_PACK_IDENTIFIER, STICKER_PACK_NAME,
                    STICKER_PACK_PUBLISHER, STICKER_PACK_ICON});
            JSONArray packs = packs();
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.optJSONObject(i);
                // For metadata/<id>, only rows whose identifier equals the last segment are added,
                // so an unknown id gives an empty cursor rather than an error.
                if (match == ALL_METADATA || pack.optString("identifier").equals(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{pack.optString("identifier"), pack.optString("name"),
                            pack.optString("publisher"), pack.optString("tray_image_file")});
                }
            }
            return cursor;
        }
        if (match == PACK_STICKERS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME, STICKER_EMOJI});
            JSONObject pack = pack(uri.getLastPathSegment());
            // An unknown pack gives an empty cursor, as the metadata case does.
            JSONArray stickers = pack == null ? new JSONArray() : pack.optJSONArray("stickers");
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject sticker = stickers.optJSONObject(i);
                JSONArray emojis = sticker.optJSONArray("emojis");
                StringBuilder joined = new StringBuilder();
                // Emojis are joined with commas and no spaces, so the array ["a","b"] becomes
                // "a,b"; a missing emojis array gives an empty string.
                for (int j = 0; emojis != null && j < emojis.length(); j++) {
                    joined.append(j > 0 ? "," : "").append(emojis.optString(j));
                }
                cursor.addRow(new Object[]{sticker.optString("image_file"), joined.toString()});
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Opens assets/identifier/file, for a file that the pack names as a sticker or as its tray.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Paths of any other shape fall through to the FileNotFoundException at the end.
        if (MATCHER.match(uri) == STICKER_ASSET) {
            String identifier = uri.getPathSegments().get(1);
            String fileName = uri.getPathSegments().get(2);
            JSONObject pack = pack(identifier);
            // Only files that the pack itself names can be opened, so no other asset, such as
            // contents.json, is reachable through this URI.
            if (pack != null && isPackFile(pack, fileName)) {
                try {
                    // openFd works only on assets stored uncompressed in the package; its
                    // IOException is rethrown as FileNotFoundException, the only checked exception
                    // this method may declare.
                    return getContext().getAssets().openFd(identifier + "/" + fileName);
                } catch (IOException e) {
                    throw new FileNotFoundException(e.getMessage());
                }
            }
        }
        throw new FileNotFoundException("No sticker file for " + uri);
    }

    /**
     * Exact, case-sensitive comparison of names: each sticker's image_file is checked first, then
     * the tray image.
     */
    private static boolean isPackFile(JSONObject pack, String fileName) {
        JSONArray stickers = pack.optJSONArray("stickers");
        for (int i = 0; i < stickers.length(); i++) {
            if (fileName.equals(stickers.optJSONObject(i).optString("image_file"))) {
                return true;
            }
        }
        return fileName.equals(pack.optString("tray_image_file"));
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ALL_METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case PACK_METADATA:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case PACK_STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKER_ASSET:
                // Chosen only by extension: a.png gives image/png and any other name, such as
                // a.webp, gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All three write methods throw, so the pack data can change only with the bundled asset.
        throw new UnsupportedOperationException("The sticker packs are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read only");
    }
}
