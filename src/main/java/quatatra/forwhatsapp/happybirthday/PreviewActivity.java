/*
 * Shows one sticker pack as a four-column grid with a single button that first asks WhatsApp to
 * add the pack and later opens WhatsApp. onCreate reads the pack from the starting intent, finds
 * which WhatsApp package is installed, and wires up the grid and the button. Each onResume runs
 * checkPackInstalled off the main thread. Its result reaches updateAddButton, which sets both the
 * button's look and the packAdded flag that the click handler reads. The menu can share a store
 * link to the app or show a how-to image dialog.
 */
package quatatra.forwhatsapp.happybirthday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import quatatra.forwhatsapp.happybirthday.whatsstickers.BaseActivity;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackChecker;

public class PreviewActivity extends BaseActivity {

    /**
     * Null when neither package is installed; the click handler then shows a toast instead of
     * launching anything.
     */
    String whatsAppPackage;
    private RecyclerView previewGrid;
    private GridLayoutManager gridLayoutManager;
    private PreviewAdapter previewAdapter;

    Toolbar toolbar;
    private StickerPack stickerPack;
    TextView addButton;
    /**
     * Decides what the next tap does: false asks WhatsApp to add the pack, true launches WhatsApp.
     */
    boolean packAdded;

    // Returns the first of the given packages that is installed, or null
    private String findWhatsAppPackage(String[] packages) {
        PackageManager pm = getPackageManager();
        // The consumer package is tried before the business one, so with both installed the
        // consumer package wins. A missing package throws NameNotFoundException, which is caught
        // so the loop moves on to the next name.
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    /**
     * Alert with the how-to drawable as the background of a plain ImageView and an OK button that
     * dismisses the fragment.
     */
    public static class HowToUseDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                        }
                    });

            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.how_to_trans);
            builder.setView(imageView);
            return builder.create();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND whose subject is the app name and whose text is a download
     * line plus a Play Store link built from this app's own package name. The user picks the
     * target app through a chooser.
     */
    public static void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        String app_url = "Download " + context.getResources().getString(R.string.app_name) + "\n\n";
        app_url += "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
        context.startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);
        Intent startIntent = getIntent();

        // find wa packages
        whatsAppPackage = findWhatsAppPackage(new String[]{"com.whatsapp", "com.whatsapp.w4b"});
        // The pack arrives as a Parcelable under the key sticker_pack, which is the key
        // SplashActivity uses when only one pack exists.
        stickerPack = startIntent.getParcelableExtra("sticker_pack");
        addButton = findViewById(R.id.tAddWhatsId);

        toolbar = findViewById(R.id.tPreviewId);
        toolbar.setTitle(R.string.t_preview);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here. The up arrow then arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.t_back);
        // Four columns to match PreviewAdapter, which sizes each cell to a quarter of the screen
        // width.
        gridLayoutManager = new GridLayoutManager(PreviewActivity.this, 4);
        previewGrid = findViewById(R.id.rvPreviewId);
        previewGrid.setLayoutManager(gridLayoutManager);

        previewAdapter = new PreviewAdapter(PreviewActivity.this, stickerPack);
        previewGrid.setAdapter(previewAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-step button: the first tap asks to add the pack and sets packAdded; later
                // taps open WhatsApp and close this screen. packAdded starts false and follows
                // WhatsApp's answer on each resume.
                if (packAdded) {
                    if (whatsAppPackage == null || whatsAppPackage.equals("")) {
                        Toast.makeText(PreviewActivity.this, "Whatsapp not found.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(whatsAppPackage);
                        startActivity(intent);
                        // Closing the preview after handing off to WhatsApp keeps this screen off
                        // the back stack.
                        finish();
                    }
                } else {
                    addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
                    // Set as soon as the request is sent, without waiting for WhatsApp's reply.
                    packAdded = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keeps packAdded and the button's look in step. An installed pack gives the red open-WhatsApp
     * button, so the next tap launches WhatsApp; otherwise it shows the green add button. It is
     * only called from the handler in checkPackInstalled, so it runs on the UI thread.
     */
    private void updateAddButton(boolean installed) {
        packAdded = installed;
        if (installed) {
            addButton.setBackgroundResource(R.drawable.red_bg);
            addButton.setText(R.string.open_whats);
        } else {
            addButton.setBackgroundResource(R.drawable.green_bg);
            addButton.setText(R.string.add_whats);
        }
    }

    void checkPackInstalled() {
        // The check runs on a worker thread, and the result is posted to the main looper because
        // the button may only be changed on the UI thread. The executor is shut down once the
        // check has run.
        Handler handler = new Handler(Looper.getMainLooper());
        // A new single-thread executor is made on each call, since each resume starts its own
        // check. Calling shutdown right after execute still lets the queued check finish; it only
        // refuses new tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Asks StickerPackChecker whether WhatsApp already has this pack's identifier. The
                // answer is held in an effectively final local so the posted runnable can capture
                // it.
                boolean packInstalled = StickerPackChecker.isWhitelisted(PreviewActivity.this, stickerPack.identifier);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAddButton(packInstalled);
                    }
                });
            }
        });
        executor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks to the superclass call, so its return value is what the menu system
        // receives.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                shareApp(PreviewActivity.this);
                break;
            case R.id.action_history:
                // A new dialog fragment is created on each tap and shown under the tag HowToUse.
                HowToUseDialog dialog = new HowToUseDialog();
                dialog.show(getSupportFragmentManager(), "HowToUse");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again on every resume, so the button reflects a pack that was added or removed
        // while this screen was in the background.
        checkPackInstalled();
    }
}
