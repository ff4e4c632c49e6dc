/*
 * Feeds one sticker pack's stickers into a grid, one square cell per sticker. Cells are sized once
 * from the full screen width divided by four, matching PreviewActivity's four-column layout
 * manager. Each bound cell has Picasso load the sticker from the asset URI that StickerPackLoader
 * builds from the pack identifier and the image file name.
 */
package quatatra.forwhatsapp.happybirthday;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPack;
import quatatra.forwhatsapp.happybirthday.whatsstickers.StickerPackLoader;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    Context context;
    StickerPack stickerPack;
    /**
     * Side of each square cell in pixels. On a 1080-pixel-wide screen it is 1080 / 4 = 270,
     * leaving 250 for the image after 10 pixels of padding on each side.
     */
    int itemSize;
    int padding = 10;

    public PreviewAdapter(Context context, StickerPack pack) {
        this.context = context;
        this.stickerPack = pack;
        itemSize = screenWidth() / 4;
    }

    public static int screenWidth() {
        // Reads the system display metrics, so this is the whole screen width, not the width of
        // the RecyclerView.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_preview, viewGroup, false);

        PreviewViewHolder previewViewHolder = new PreviewViewHolder(view);
        ViewGroup.LayoutParams params = previewViewHolder.container.getLayoutParams();
        // Setting both width and height to itemSize keeps every cell square.
        params.width = params.height = itemSize;
        previewViewHolder.container.setLayoutParams(params);
        previewViewHolder.container.setPadding(padding, padding, padding, padding);

        return previewViewHolder;
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder previewViewHolder, int position) {
        // The position indexes the pack's sticker list directly. getItemCount() returns the size of the same
        // list, so the position stays in range.
        Uri stickerUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(position).imageFileName);
        // Picasso loads asynchronously into the recycled ImageView, so the image appears after
        // binding returns.
        Picasso.with(context).load(stickerUri).into(previewViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        private ImageView image;

        private PreviewViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.paramPreviewAdapterId);
            image = view.findViewById(R.id.iPreviewAdapterId);
        }
    }
}
