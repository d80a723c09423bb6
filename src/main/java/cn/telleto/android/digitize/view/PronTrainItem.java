/*
 * A Parcelable holder for a word and its phonetic text, so the pair can be carried between Android
 * components in an Intent or Bundle.
 */
package cn.telleto.android.digitize.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录纠正发音所需的数据对象
 */
public class PronTrainItem implements Parcelable{
    private String word;
    private String phonetic;

    public String getPhonetic() {
        return phonetic;
    }

    public String getWord() {
        return word;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setWord(String word) {
        this.word = word;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes word then phonetic; createFromParcel reads them back in the same order, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(phonetic);
    }

    public static final Creator<PronTrainItem> CREATOR = new Creator<PronTrainItem>(){
        @Override
        public PronTrainItem createFromParcel(Parcel source) {
            PronTrainItem item  = new PronTrainItem();
            String word = source.readString();
            String phonetic = source.readString();
            item.setWord(word);
            item.setPhonetic(phonetic);
            return item;
        }

        @Override
        public PronTrainItem[] newArray(int size) {
            // A negative size yields an empty array instead of a NegativeArraySizeException.
            return new PronTrainItem[Math.max(size, 0)];
        }
    };

}
