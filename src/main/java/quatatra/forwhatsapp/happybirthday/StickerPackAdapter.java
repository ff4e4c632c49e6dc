/*
 * Shows sticker packs as cards for the pack list screen. Each card shows the publisher, total
 * size, name, an added-or-not icon and up to maxStickers thumbnails. Card size is derived once
 * from the screen width in the constructor. Thumbnails appear only after setMaxStickers receives a
 * positive count, which rebinds every card. A tap on a card passes that pack to
 * MainActivity.openPackPreview.
 */
package quatatra.forwhatsapp.happybirthday;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackLoader;

public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.PackViewHolder> {
    /**
     * Number of thumbnails per card. It starts at 0 and changes only through setMaxStickers.
     */
    int maxStickers;
    Context context;
    List<StickerPack> stickerPacks;
    int stickerSize;
    int padding = 1;

    public StickerPackAdapter(Context context, List<StickerPack> stickerPacks) {
        this.context = context;
        this.stickerPacks = stickerPacks;
        int screenWidth = screenWidth();
        // Half the screen minus a margin, with integer division dropping fractions. On a
        // 1080-pixel screen this is 540 - 1080/44 = 540 - 24 = 516 pixels.
        stickerSize = (screenWidth / 2) - (screenWidth / 44);
    }

    public static int screenWidth() {
        // Whole-screen width from the system display metrics, not the width of the list.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    @Override
    public void onBindViewHolder(PackViewHolder packViewHolder, int position) {
        StickerPack stickerPack = stickerPacks.get(position);
        // Publisher, a space, the simple_dot string, then the pack's total size in short
        // human-readable form. No space is added between the dot string and the size.
        packViewHolder.publisher.setText(stickerPack.publisher + " " + context.getResources().getString(R.string.simple_dot) + Formatter.formatShortFileSize(context, stickerPack.getTotalSize()));
        packViewHolder.packName.setText(stickerPack.name);

        // The cast requires the adapter's context to be MainActivity; any other context throws
        // ClassCastException on tap. The listener is set again on each bind, so a recycled card
        // opens the pack it currently shows.
        packViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((MainActivity) context).openPackPreview(stickerPack);
            }
        });

        // A check icon for a pack WhatsApp already has, a plus icon otherwise.
        if (stickerPack.getIsWhitelisted()) {
            packViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_ok);
        } else {
            packViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_plus);
        }

        // Clears thumbnails left over from whatever pack this recycled holder showed before.
        packViewHolder.stickersGrid.removeAllViews();

        // Capped by both limits so get(i) stays in range. While maxStickers is 0, no thumbnails
        // are added.
        int min = Math.min(this.maxStickers, stickerPack.getStickers().size());
        for (int i = 0; i < min; i++) {
            // Inflated with the grid as parent but not attached, so the grid's layout params apply
            // and addView attaches it below.
            ImageView imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.item_stickers, packViewHolder.stickersGrid, false);
            Uri stickerUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(i).imageFileName);
            Picasso.with(this.context).load(stickerUri).into(imageView);
            packViewHolder.stickersGrid.addView(imageView);
        }
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_main, viewGroup, false);
        PackViewHolder packViewHolder = new PackViewHolder(view);
        ViewGroup.LayoutParams layoutParams = packViewHolder.paramLayout.getLayoutParams();
        // The card is a quarter taller than it is wide: 516 + 516/4 = 516 + 129 = 645 on a
        // 1080-pixel screen.
        layoutParams.height = stickerSize + (stickerSize / 4);
        layoutParams.width = stickerSize;
        packViewHolder.paramLayout.setLayoutParams(layoutParams);
        packViewHolder.paramLayout.setPadding(padding, padding, padding, padding);

        return packViewHolder;
    }

    public void setMaxStickers(int max) {
        // Only a changed count triggers a full rebind, so repeated calls with the same value
        // redraw nothing.
        if (this.maxStickers != max) {
            this.maxStickers = max;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must notify before the screen
     * shows the new list.
     */
    public void setStickerPacks(List<StickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView packName;
        public TextView publisher;
        public GridLayout stickersGrid;
        public ImageView statusIcon;

        LinearLayout paramLayout;

        public PackViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.packName = view.findViewById(R.id.tPackNameId);
            this.publisher = view.findViewById(R.id.tPublisherId);
            this.stickersGrid = view.findViewById(R.id.glStickersId);
            this.statusIcon = view.findViewById(R.id.iStatusId);
            this.paramLayout = view.findViewById(R.id.paramAdapterMainId);
        }
    }
}
