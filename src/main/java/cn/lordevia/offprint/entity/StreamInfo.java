/*
 * A stream URL with its format, bitrate and sig; toString prints all four fields.
 */
package cn.lordevia.offprint.entity;

public class StreamInfo {

    public String mUrl;
    public String mFormat;
    public int mBitrate;
    public String mSig;
    @Override
    public String toString() {
        return "mUrl= " + mUrl + " ; mFormat= " + mFormat + " ;"
                + "mBitrate= " + mBitrate + " ;mSig= " + mSig + " ;";
    }

}
