/*
 * Holds one sticker file name and its byte length, and is Parcelable so it can travel inside a
 * StickerPack placed in an intent.
 */
package quatatra.forwhatsapp.happybirthday.whatsstickers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker file of a pack and its size in bytes.
 */
public class StickerImage implements Parcelable {
    public final String imageFileName;
    /**
     * Length reported by the provider's file descriptor; StickerPackExtractor stores 0 when the
     * file could not be opened.
     */
    public final long size;

    public StickerImage(String imageFileName, long size) {
        this.imageFileName = imageFileName;
        this.size = size;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the two must change together.
     */
    protected StickerImage(Parcel in) {
        imageFileName = in.readString();
        size = in.readLong();
    }

    public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
        @Override
        public StickerImage createFromParcel(Parcel in) {
            return new StickerImage(in);
        }

        @Override
        public StickerImage[] newArray(int size) {
            return new StickerImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeLong(size);
    }
}
