/*
 * Home screen that shows sticker packs in a two-column grid. onCreate reads the pack list from the
 * launching intent and starts an interstitial ad load; the grid is filled only after that load
 * succeeds or fails, and the progress bar covers the wait. Opening a pack shows a full-screen
 * dialog for one second, then starts the preview, shows the loaded ad if there is one, and
 * requests the next ad. On restart, each pack's whitelisted flag is refreshed on a background
 * thread and pushed to the adapter on the main thread. Back presses show a rate dialog until a
 * stored counter passes 3.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import quatatra.forwhatsapp.happybirthday.whatsstickers.BaseActivity;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackChecker;

public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate and used by both populateGrid and loadStickerImages; the background refresh
     * updates these same objects.
     */
    private ArrayList<StickerPack> stickerPacks;
    private RecyclerView recyclerView;
    private StickerPackAdapter stickerAdapter;
    /**
     * Null until populateGrid runs.
     */
    GridLayoutManager layoutManager;
    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * Runs on every global layout of the grid. findFirstVisibleItemPosition returns NO_POSITION
     * when nothing is visible, which yields no holder and leaves the adapter unchanged; otherwise
     * the adapter is capped at 9 stickers.
     */
    private void checkFirstVisibleItem() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        StickerPackAdapter.PackViewHolder firstVisiblePackViewHolder = (StickerPackAdapter.PackViewHolder) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
        if (firstVisiblePackViewHolder != null) {
            stickerAdapter.setMaxStickers(9);
        }
    }

    @Override
    public void onBackPressed() {
        // The counter is stored in preferences, so it persists across launches.
        SharedPreferences sharedPreferences = getSharedPreferences("RATE_INT", MODE_PRIVATE);
        int backPressCount = sharedPreferences.getInt("clickInt", 0);
        // Trace: stored counts 0, 1, 2 and 3 each show the dialog and increment, so the first four
        // presses show it and the fifth press, with count 4, just finishes.
        if (backPressCount > 3) {
            finish();
        } else {
            backPressCount = backPressCount + 1;
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putInt("clickInt", backPressCount);
            // commit writes synchronously, so the new count is saved before the dialog appears.
            sharedPreferencesEditor.commit();
            new RateDialogFragment().show(getSupportFragmentManager(), "TAG_RATE");
        }
    }

    public static class RateDialogFragment extends DialogFragment {

        /**
         * Used by both the "not thanks" and "later" buttons, so either choice closes the dialog
         * and leaves the screen.
         */
        private void dismissAndFinish() {
            dismiss();
            getActivity().finish();
        }

        /**
         * Tries the store app's market scheme first; when no app handles it,
         * ActivityNotFoundException triggers the web listing instead.
         */
        private void openPlayStoreListing() {
            String appPackageName = getActivity().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.r_title)
                    .setMessage(R.string.r_messages)
                    .setCancelable(true)
                    .setPositiveButton(R.string._btn_rate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rating opens the listing without finishing the activity; the
                            // AlertDialog closes itself after the button press.
                            openPlayStoreListing();
                        }
                    })
                    .setNegativeButton(R.string._btn_not_thanks, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dismissAndFinish();
                        }
                    })
                    .setNeutralButton(R.string._btn_later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dismissAndFinish();
                        }
                    })
                    .create();
        }
    }

    public static class PrivacyPolicyDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder privacyBuilder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.t_policy)
                    .setIcon(R.drawable.t_privacy_black)
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PrivacyPolicyDialogFragment.this.dismiss();
                        }
                    });
            // A new WebView is built each time the dialog is created; it shows the bundled HTML
            // asset at font size 10.
            WebView webView = new WebView(getContext());
            webView.getSettings().setDefaultFontSize(10);
            webView.loadUrl("file:///android_asset/p_html.html");

            privacyBuilder.setView(webView);
            return privacyBuilder.create();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.tMainId);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.rvMainId);
        // The packs arrive as a Parcelable list extra from the launching intent.
        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        // The grid is not filled here; each ad-load callback fills it once the result is known.
        loadAdAndPopulate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more_app:
                // Opens the store's developer page, using the account name from a string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.ac_name))));
                break;
            case R.id.action_policy:
                new PrivacyPolicyDialogFragment().show(getSupportFragmentManager(), "TAG_PRIVACY");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void loadStickerImages() {
        // Bound to the main looper so the posted adapter update runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Whitelist checks run off the main thread, on a new executor that is shut down once the
        // check has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Updates each pack in place, so the adapter's list sees the new flags once it is
                // notified.
                for (StickerPack stickerPack : stickerPacks) {
                    stickerPack.setIsWhitelisted(StickerPackChecker.isWhitelisted(MainActivity.this, stickerPack.identifier));
                }

                // Adapter updates are posted to the main looper because views may only change
                // there. Before the ad answers there is no adapter yet, and populateGrid takes the
                // same packs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stickerAdapter != null) {
                            stickerAdapter.setStickerPacks(stickerPacks);
                            stickerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    private void populateGrid(List<StickerPack> stickerPacks) {
        // Builds a fresh adapter and two-column layout manager on every call.
        stickerAdapter = new StickerPackAdapter(this, stickerPacks);
        recyclerView.setAdapter(stickerAdapter);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The listener stays registered, so checkFirstVisibleItem runs after every layout pass of
        // the grid.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkFirstVisibleItem();
            }
        });
    }

    public void openPackPreview(final StickerPack stickerPack) {

        // A full-screen, title-less dialog holds the screen during the one-second pause before the
        // preview opens.
        final Dialog dialog = new Dialog(this, android.R.style.Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_ad);
        dialog.show();

        // Created on the main thread, so the delayed task runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Order: start the preview, show the ad over it, close the wait dialog, then
                // request the next ad.
                Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
                intent.putExtra("sticker_pack", stickerPack);
                startActivity(intent);
                showAd();
                dialog.dismiss();
                // An interstitial can be shown only once, so a fresh one is requested for the next
                // pack opening.
                loadNextAd();
            }
        }, 1000);
    }

    public void loadAdAndPopulate() {
        progressBar.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(MainActivity.this, getString(R.string.f_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the grid is still filled, and the null ad makes showAd do nothing.
                progressBar.setVisibility(View.GONE);
                interstitialAd = null;
                populateGrid(stickerPacks);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                progressBar.setVisibility(View.GONE);
                populateGrid(stickerPacks);
                // The ad is kept for the next pack opening; showAd displays it then.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });

            }
        });
    }

    public void loadNextAd() {
        // Unlike loadAdAndPopulate, this neither shows the progress bar nor rebuilds the grid; it
        // only replaces the stored ad.
        progressBar.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(MainActivity.this, getString(R.string.f_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
        });
    }

    /**
     * Written by the load callbacks; null means no ad is ready.
     */
    private InterstitialAd interstitialAd;

    void showAd() {
        // Shows the ad only when one has loaded.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes each pack's whitelisted flag every time the activity returns from being
        // stopped.
        loadStickerImages();
    }
}
