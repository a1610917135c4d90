/*
 * Bit-flag constants for list types, each a distinct power of two so they combine with | and test
 * with &.
 */
package cn.lordevia.offprint.listener;

public class DownloadType implements TypeListener{
	
	/**
	 * The values are 1, 2, 4 and 8; e.g. TYPE_HISTORY | TYPE_LOCAL is 9.
	 */
	public static final int TYPE_HISTORY = 1 << 0;
	public static final int TYPE_DOWNLOAD = 1 << 1;
	public static final int TYPE_FAVOURITE = 1 << 2;
	public static final int TYPE_LOCAL = 1 << 3;

    @Override
    public void onTypeChanged(int type) {
    }

}
