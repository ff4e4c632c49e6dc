/*
 * Loads every sticker pack on a worker thread and extracts each one. It then waits two seconds on
 * the main thread and opens either the pack list, when there is more than one pack, or the preview
 * of the single pack. The pending navigation is removed on pause and posted again on resume once
 * the worker has finished.
 */
package quatatra.forwhatsapp.happybirthday;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackExtractor;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackLoader;

public class SplashActivity extends AppCompatActivity {
    /**
     * Null until the worker assigns the loaded list; navigateRunnable reads it later on the main
     * thread.
     */
    ArrayList<StickerPack> stickerPacks;

    Runnable navigateRunnable;
    Handler uiHandler;
    // Set by the worker once it has scheduled the next screen, so onResume can schedule it again.
    volatile boolean navigationScheduled;

    public SplashActivity() {
        this.stickerPacks = null;
        // The runnable reads stickerPacks when it runs, not when it is created, so it sees the
        // list the worker stored.
        this.navigateRunnable = new Runnable() {
            @Override
            public void run() {
                openNextScreen(stickerPacks);
            }
        };
    }

    /**
     * More than one pack goes to MainActivity as a list; otherwise PreviewActivity gets the first
     * pack. At least one pack is required, since get(0) throws on an empty list.
     */
    private void openNextScreen(ArrayList<StickerPack> packs) {
        Intent intent;
        if (packs.size() > 1) {
            intent = new Intent(this, MainActivity.class);
            intent.putParcelableArrayListExtra("sticker_pack_list", packs);
        } else {
            intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("sticker_pack", packs.get(0));
        }
        startActivity(intent);
        // Finishing removes the splash screen, so back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        uiHandler = new Handler(Looper.getMainLooper());
        TextView versionName = findViewById(R.id.tVersionName);
        versionName.setText("version : " + "7.0");
        // Loading and extraction run off the main thread. Every pack is extracted before the
        // navigation is posted.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerPacks = StickerPackLoader.fetchStickerPacks(SplashActivity.this);
                for (StickerPack stickerPack : stickerPacks) {
                    StickerPackExtractor.extractStickers(SplashActivity.this, stickerPack);
                }
                // Posting through uiHandler makes openNextScreen run on the main thread, 2000 ms
                // after loading ends.
                uiHandler.postDelayed(navigateRunnable, 2000);
                navigationScheduled = true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules the next screen again, since onPause drops a pending one.
        if (navigationScheduled) {
            // Removing first leaves at most one pending navigation, and the full 2000 ms restarts
            // from the resume.
            uiHandler.removeCallbacks(navigateRunnable);
            uiHandler.postDelayed(navigateRunnable, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending navigation while paused; onResume schedules it again. uiHandler is null
        // only if onCreate has not run.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(navigateRunnable);
        }
    }

}
