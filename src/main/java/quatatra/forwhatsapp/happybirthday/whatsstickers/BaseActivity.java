package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screens that can hand a pack to WhatsApp.
 */
public abstract class BaseActivity extends AppCompatActivity {
    static final int ADD_PACK = 200;

    /**
     * Asks WhatsApp to add the pack; its answer comes back as an activity result.
     */
    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sticker pack not added.", Toast.LENGTH_SHORT).show();
        }
    }
}
