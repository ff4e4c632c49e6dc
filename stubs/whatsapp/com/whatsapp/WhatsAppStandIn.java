// Stand-in for WhatsApp, a host program that is not rebuilt here. It installs the package
// com.whatsapp with a launcher activity into Robolectric's package manager, takes the app's
// ENABLE_STICKER_PACK requests, and answers the sticker whitelist query from the packs it added.
package com.whatsapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class WhatsAppStandIn extends ContentProvider {
    public static final String PACKAGE = "com.whatsapp";
    public static final String ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    /** The packs added so far, as "authority/identifier". */
    private final Set<String> added = new HashSet<>();

    /** Installs WhatsApp into the running app's package manager and content resolver. */
    public static WhatsAppStandIn install() throws PackageManager.NameNotFoundException {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        packageManager.installPackage(packageInfo);
        ComponentName home = new ComponentName(PACKAGE, PACKAGE + ".Main");
        packageManager.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(home, launcher);
        IntentFilter enable = new IntentFilter(ENABLE_STICKER_PACK);
        enable.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, enable);
        return Robolectric.buildContentProvider(WhatsAppStandIn.class).create(PACKAGE + ".provider.sticker_whitelist_check").get();
    }

    /**
     * Takes the ENABLE_STICKER_PACK intent that the activity started for a result, reads the pack
     * through the authority it names, adds it when it is complete, and answers the activity.
     */
    public void answer(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String authority = request.intent.getStringExtra("sticker_pack_authority");
        String identifier = request.intent.getStringExtra("sticker_pack_id");
        String error = ENABLE_STICKER_PACK.equals(request.intent.getAction())
                ? validate(activity.getContentResolver(), authority, identifier) : "not a sticker pack request";
        Intent data = new Intent();
        if (error == null) {
            added.add(authority + "/" + identifier);
        } else {
            data.putExtra("validation_error", error);
        }
        shadowOf(activity).receiveResult(request.intent, error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private static String validate(ContentResolver resolver, String authority, String identifier) {
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        try (Cursor pack = resolver.query(base.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
            if (pack == null || !pack.moveToFirst()) {
                return "sticker pack " + identifier + " not found";
            }
        }
        int count = 0;
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
            while (stickers.moveToNext()) {
                String file = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
                Uri uri = base.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
                try (AssetFileDescriptor sticker = resolver.openAssetFileDescriptor(uri, "r")) {
                    count++;
                } catch (IOException e) {
                    return "sticker " + file + " cannot be opened";
                }
            }
        }
        return count >= 3 ? null : "a sticker pack needs at least 3 stickers";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The whitelist check: is_whitelisted?authority=...&identifier=... gives result 1 or 0. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{added.contains(uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
