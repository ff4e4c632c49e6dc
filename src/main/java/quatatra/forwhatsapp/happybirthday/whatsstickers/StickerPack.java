/*
 * Holds a pack's identity together with its stickers and its WhatsApp status, and is Parcelable so
 * that a filled pack can be put in an intent. The name fields are fixed at construction, while the
 * sticker list and the whitelist flag are set afterwards. The parcel constructor and writeToParcel
 * handle the same five values in the same order.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack as the provider describes it. Its stickers, with their sizes, and whether WhatsApp
 * has it are filled in by StickerPackExtractor, and travel with the pack in intents.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    /**
     * Starts empty, so getTotalSize is 0 until setStickers is called.
     */
    private List<StickerImage> stickers = new ArrayList<>();
    private boolean isWhitelisted;

    public StickerPack(String identifier, String name, String publisher) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
    }

    /**
     * Field order here must match writeToParcel exactly; a mismatch would shift every later value.
     */
    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        stickers = in.createTypedArrayList(StickerImage.CREATOR);
        // Parcel has no boolean writer here, so the flag travels as a byte, 1 or 0.
        isWhitelisted = in.readByte() != 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public List<StickerImage> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerImage> stickers) {
        // Keeps the given list itself, so later changes to that list show up in the pack.
        this.stickers = stickers;
    }

    /**
     * The stickers' sizes added up, in bytes.
     */
    public long getTotalSize() {
        // For stickers of 20000, 30000 and 50000 bytes the total is 100000; a long keeps large
        // packs from overflowing.
        long totalSize = 0;
        for (StickerImage sticker : stickers) {
            totalSize += sticker.size;
        }
        return totalSize;
    }

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        // writeTypedList and createTypedArrayList pair up through StickerImage.CREATOR.
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }
}
