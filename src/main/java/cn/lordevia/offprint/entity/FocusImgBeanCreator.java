/*
 * Rebuilds FocusImgBean objects from a Parcel through their constructor, and makes arrays of null
 * slots for Android.
 */
package cn.lordevia.offprint.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FocusImgBeanCreator implements Parcelable.Creator<FocusImgBean> {

	@Override
	public FocusImgBean createFromParcel(Parcel source) {
		return new FocusImgBean(source);
	}

	@Override
	public FocusImgBean[] newArray(int size) {
		return new FocusImgBean[size];
	}
}
