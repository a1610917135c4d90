/*
 * A focus-image item that can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same five strings in the same order, and
 * FocusImgBeanCreator rebuilds instances through that constructor.
 */
package cn.lordevia.offprint.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FocusImgBean implements Parcelable {

	private static final long serialVersionUID = 1L;

	public BookInfo bookInfo;
	public String title;
	public String desc;
	public String subtitle;
	public String target;
	public String imageUrl;
	public String link;

	public String tag;
	public int index;

	public FocusImgBean() {
		super();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImageUrl(String imgUrl) {
		this.imageUrl = imgUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}



	// ..........................PARCELABLE........................
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in FocusImgBean(Parcel) must match this write order exactly, or values
		// land in the wrong fields.
		dest.writeString(imageUrl);
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(desc);
		dest.writeString(subtitle);
	}

	/**
	 * Android looks up this public static CREATOR field by name to unparcel instances.
	 */
	public static final Parcelable.Creator<FocusImgBean> CREATOR = new FocusImgBeanCreator();

	public FocusImgBean(String link) {
		super();
		this.link = link;
	}

	protected FocusImgBean(Parcel in) {
		imageUrl = in.readString();
		title = in.readString();
		link = in.readString();
		desc = in.readString();
		subtitle = in.readString();
	}
}
