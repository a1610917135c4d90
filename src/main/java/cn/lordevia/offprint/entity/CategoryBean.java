/*
 * Describes a category and moves it between components as an Android Bundle. toBundle and
 * fromBundle use the same short keys, so a round trip restores every field except index, which
 * neither method carries.
 */
package cn.lordevia.offprint.entity;

import android.os.Bundle;

public class CategoryBean {

	public int catId; // 1
	public int parentId; // 2
	public String imageUrl; // 3
	public String description; // 4
	public int listenCount; // 5
	public int count; // 6
	public String name; // 7
	public int type; // 8
	public int index;

	public static CategoryBean fromBundle(Bundle src) {
		CategoryBean category = new CategoryBean();
		// A null source yields a bean with zero ids and null strings instead of failing.
		if (src == null)
			return category;

		// Missing keys read as 0 for ints and null for strings, following Bundle's defaults.
		category.catId = src.getInt("CatId");
		category.parentId = src.getInt("PId");
		category.imageUrl = src.getString("Img");
		category.description = src.getString("Des");
		category.listenCount = src.getInt("LisCount");
		category.count = src.getInt("Count");
		category.name = src.getString("Name");
		category.type = src.getInt("Type");
		return category;
	}

	public boolean isNetType() {
		// The value 2 is the same number as ListType.NET_LIST.
		return type == 2;
	}

	public Bundle toBundle() {
		Bundle dest = new Bundle();
		dest.putInt("CatId", catId);
		dest.putInt("PId", parentId);
		dest.putString("Img", imageUrl);
		dest.putString("Des", description);
		dest.putInt("LisCount", listenCount);
		dest.putInt("Count", count);
		dest.putString("Name", name);
		dest.putInt("Type", type);
		return dest;
	}

	@Override
	public String toString() {
		return "CategoryBean [CatId=" + catId + ", PId=" + parentId + ", Img="
				+ imageUrl + ", Des=" + description + ", LisCount="
				+ listenCount + ", Count=" + count + ", Name=" + name
				+ ", Type=" + type + "]";
	}

}
