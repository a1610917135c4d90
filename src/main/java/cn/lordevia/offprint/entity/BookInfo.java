/*
 * Describes one book, and type is compared with ListType.LOCAL_LIST to tell local books apart.
 * Identity rests on tableId: equals, hashCode and isInvalid all read it, and tableId 0 marks an
 * unusable book. getCacheKey and getLocalKey derive string keys from tableId, suffix and type.
 * getCoverUrl picks or builds a cover URL, and createLauncherShortcut packs core fields into a
 * launcher Intent aimed at MainActivity. The class is Serializable, so a whole book can travel
 * inside an Intent.
 */
package cn.lordevia.offprint.entity;

import android.content.Intent;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.view.MainActivity;

import java.io.Serializable;

public class BookInfo implements Serializable {

	public static final int ORDER_TYPE_NULL = 0;
	public static final int ORDER_TYPE_ORDER = 1;
	public static final int ORDER_TYPE_REVERSE = 2;
	public static final int ORDER_TYPE_UNKNOWN = 3;

	public static final int STATE_TYPE_NULL = 0;
	public static final int STATE_TYPE_FINISHED = 1;
	public static final int STATE_TYPE_UNFINISH = 2;
	public static final int STATE_TYPE_UNKNOWN = 3;
	public static final int STATE_TYPE_INSERIAL = 4; // 连载

	public int tableId; // 1
	public String title; // 2
	public String artist; // 3
	public int count; // 4
	public long listenCount; // 5
	public int popularity; // 6
	public String imageUrl; // 7
	public int newChapter; // 8
	public int resourceId; // 9
    public int categoryId; // 10
	public int rank; // 11
	public int volume;//12
	public long fileSize;//13
	//更多其他属性：
	public String suffix;

	public int type;
	public String signature;
	public String summary;

	public String version;
	public int year;
	public String author;
	public String publisher;
	public String language;

	/**
	 * Gives suffix an empty string so that getCacheKey does not embed the text "null", and gives
	 * artist a placeholder name.
	 */
	public BookInfo() {
		suffix = "";
		artist = "佚名";
	}

	public static BookInfo create() {
		return new BookInfo();
	}

	/**
	 * tableId 0 is the int default, so a book that was never given an id counts as invalid.
	 */
	public static boolean isInvalid(BookInfo info) {
		return (info == null || info.tableId == 0);
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves suffix, type and the remaining fields at their Java defaults; listenCount arrives as
	 * an int and widens to long.
	 */
	public BookInfo(int tableId, String title, String artist, int count,
			int listenCount, String imgUrl, int volume) {
		super();
		this.tableId = tableId;
		this.title = title;
		this.artist = artist;
		this.count = count;
		this.listenCount = listenCount;
		this.imageUrl = imgUrl;
		this.volume = volume;
	}

	/**
	 * When StringUtils reports imageUrl empty, ApiUrls builds the URL from tableId; otherwise the
	 * stored imageUrl is returned unchanged.
	 */
	public final String getCoverUrl() {
		if (StringUtils.isEmpty(imageUrl)) {
			return ApiUrls.bookCoverUrl(tableId, imageUrl);
		}
		return imageUrl;
	}

	public Intent createLauncherShortcut() {
		// listenCount is a long, so the LisCount extra is stored as a long while Count is an int.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("Id", tableId);
		shortcut.putExtra("Title", title);
		shortcut.putExtra("Artist", artist);
		shortcut.putExtra("Count", count);
		shortcut.putExtra("LisCount", listenCount);
		shortcut.putExtra("Img", imageUrl);
		shortcut.putExtra("Type", type);

		// 设置要启动的activity
		shortcut.setClassName(App.getInstance(), MainActivity.class.getName());
		// Clears activities above an existing MainActivity instead of stacking another copy on
		// top.
		shortcut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return shortcut;
	}

	/**
	 * Example: tableId 42, suffix "" and type 3 give "42_3"; the int is concatenated with the
	 * String rather than added to it.
	 */
	public final String getCacheKey() {
		return tableId + suffix + "_" + type;
	}

	/**
	 * Only local books get a key, such as "42_local"; every other type returns null, so callers
	 * must check for null.
	 */
	public final String getLocalKey() {
		String key = null;
		switch (type) {
		case ListType.LOCAL_LIST:
			key = tableId + "_local";
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * Two books are equal when their tableId matches; hashCode follows this.
	 */
	@Override
	public boolean equals(Object another) {
		// Equality uses tableId alone, so two copies with different titles but the same id are
		// equal; objects that are not BookInfo fall back to identity.
		if (another instanceof BookInfo) {
			return tableId == ((BookInfo) another).tableId;
		}
		return super.equals(another);
	}

	@Override
	public int hashCode() {
		// Returning tableId keeps hashCode consistent with equals in hash-based collections.
		return tableId;
	}

	public final String getDisplayName() {
		// Example: title "A" with artist "B" gives "A - B"; an empty artist gives just "A".
		return StringUtils.isEmpty(artist) ? title : (title + " - " + artist);
	}

	/**
	 * @return 返回是否是本地书籍.
	 */
	public boolean isLocal() {
		return type == ListType.LOCAL_LIST;
	}

	@Override
	public final String toString() {
		return "tableid = " + tableId + "; title = " + title + "; count = "
				+ count + "; popularity = " + popularity + "; imageurl = "
				+ imageUrl + "; newchapter = " + newChapter + " ;";
	}

}
