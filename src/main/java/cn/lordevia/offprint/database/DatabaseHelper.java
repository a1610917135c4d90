/*
 * Defines the local SQLite schema as table and column name constants, and creates or migrates it
 * when the platform helper opens the database. A first open runs onCreate, which builds all seven
 * tables. A later open with a higher version runs onUpgrade, which reuses the same create
 * statements and then adds any columns that older schemas lacked. Renaming a column constant
 * changes both the created schema and the upgrade ALTER statements, but not columns already stored
 * on existing installs.
 */
package cn.lordevia.offprint.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lordevia.offprint.App;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Name of the database file; the helper opens or creates it in the app's private database
	 * directory.
	 */
	private static final String	DB_NAME							= "kw_tingshu.db";
	// 下载目录表
	public static final String	TABLE_DIR_LOAD					= "android_dir_load_table";
	/**
	 * Columns of the download-directory table. Of these, summary, ordertype, pid and cid also
	 * appear in upgrade steps, so older databases receive them through ALTER TABLE.
	 */
	public static final String	LOAD_DIR_TID					= "load_dir_tid";
	public static final String	LOAD_DIR_NAME					= "load_dir_name";
	public static final String	LOAD_DIR_ARTIST					= "load_dir_artist";
	public static final String	LOAD_DIR_IMG					= "load_dir_img";
	public static final String	LOAD_DIR_DIGEST					= "load_dir_digest";
	public static final String	LOAD_DIR_COUNT					= "load_dir_count";
	public static final String	LOAD_DIR_HOT					= "load_dir_hot";
	public static final String	LOAD_DIR_TYPE					= "load_dir_type";
	public static final String	LOAD_DIR_UPDATEINDEX			= "load_dir_updateindex";
	public static final String	LOAD_DIR_SUMMARY				= "load_dir_summary";
	public static final String	LOAD_DIR_ORDERTYPE				= "load_dir_ordertype";
	public static final String LOAD_DIR_PID=	"load_dir_pid";
	public static final String LOAD_DIR_CID		= "load_dir_cid";

	// 下载详细信息表
	public static final String	TABLE_LOAD_DETAIL				= "android_load_detail";
	/**
	 * Columns of the per-track download table. The stored name is the string value, not the
	 * constant name; for example, LOAD_DETAIL_DUR is stored as "load_detail_duration".
	 */
	public static final String	LOAD_DETAIL_NAME	= "load_detail_name";
	public static final String	LOAD_DETAIL_ARTIST	= "load_detail_artist";
	public static final String	LOAD_DETAIL_FORMAT	= "load_detail_format";
	public static final String	LOAD_DETAIL_STATUS	= "load_detail_status";
	public static final String	LOAD_DETAIL_DUR				= "load_detail_duration";
	public static final String	LOAD_DETAIL_BOOK			= "load_detail_book";
	public static final String	LOAD_DETAIL_LOADLENGTH	= "load_detail_loadlength";
	public static final String	LOAD_DETAIL_FILELENGTH	= "load_detail_filelength";
	public static final String	LOAD_DETAIL_FILEPATH	= "load_detail_filepath";
	public static final String	LOAD_DETAIL_DTYPE			= "load_detail_dtype";
	public static final String	LOAD_DETAIL_DIR			= "load_detail_dir";
	public static final String	LOAD_DETAIL_TID			= "load_detail_tid";
	public static final String	LOAD_DETAIL_RID			= "load_detail_rid";
	public static final String	LOAD_DETAIL_CACHEPATH	= "load_detail_cachepath";
	public static final String	LOAD_DETAIL_BITRATE	= "load_detail_bitrate";
	public static final String	LOAD_DETAIL_INDEX				= "load_detail_index";
	public static final String	LOAD_DETAIL_RESPATH	= "load_detail_respath";
	public static final String	LOAD_DETAIL_SIG				= "load_detail_sig";
	public static final String LOAD_DETAIL_PID=	"load_detail_pid";
	public static final String LOAD_DETAIL_CID=	"load_detail_cid";

	// 播放下载详细信息表
	public static final String	TABLE_PLAY_LOAD							= "android_play_load_detail";
	/**
	 * Columns of the table created as TABLE_PLAY_LOAD. No upgrade step alters it, so its shape
	 * comes only from createTables.
	 */
	public static final String	PLAY_LOAD_DETAIL_LOADLENGTH	= "load_play_load_loadlength";
	public static final String	PLAY_LOAD_DETAIL_FILELENGTH	= "load_play_load_filelength";
	public static final String	PLAY_LOAD_DETAIL_FORMAT			= "load_play_load_format";
	public static final String	PLAY_LOAD_DETAIL_TID				= "load_play_load_tid";
	public static final String	PLAY_LOAD_DETAIL_RID				= "load_play_load_rid";
	public static final String	PLAY_LOAD_DETAIL_NAME				= "load_play_load_name";
	public static final String	PLAY_LOAD_DETAIL_SIG				= "load_play_load_sig";

	// 最近播放表
	public static final String	TABLE_RECENT					= "android_recent_table";
	/**
	 * Columns of the recent table. createTables places RECENT_RID before RECENT_TID, and that
	 * order decides column positions in SELECT * results.
	 */
	public static final String	RECENT_TID						= "recent_tid";
	public static final String	RECENT_TITLE					= "recent_title";
	public static final String	RECENT_ARTIST					= "recent_artist";
	public static final String	RECENT_DIGEST					= "recent_digest";
	public static final String	RECENT_CHAPTER_TITLE			= "recent_chapter_title";
	public static final String	RECENT_PLAYED_DURATION			= "recent_palyed_duration";
	public static final String	RECENT_PLAYED_COUNT				= "recent_played_count";
	public static final String	RECENT_POSITION					= "recent_position";
	public static final String	RECENT_BOOK						= "recent_book";
	public static final String	RECENT_FORMAT					= "recent_format";
	public static final String	RECENT_SUMMARY					= "recent_summary";
	public static final String	RECENT_ACCESS_TIME				= "recent_access_time";
	public static final String	RECENT_IMG						= "recent_img";
	public static final String	RECENT_RID						= "recent_rid";
	public static final String	RECENT_COUNT					= "recent_count";

	// 搜索记录表
	public static final String	TABLE_SEARCH					= "android_local_search_table";
	/**
	 * Single keyword column; the only value that grows with insertion order is the AUTOINCREMENT
	 * _id.
	 */
	public static final String	SEARCH_KEYWORD					= "local_search_keywords";

	// 搜藏表
	public static final String	TABLE_FAVORITE					= "android_favorite";
	/**
	 * Favorite table columns; the increase-count column is added for databases older than version
	 * 14.
	 */
	public static final String	FAVORITE_BOOKID					= "favorite_book_id";
	public static final String	FAVORITE_TYPE					= "favorite_type";
	public static final String	FAVORITE_LISTEN					= "favorite_listen";
	public static final String	FAVORITE_COUNT					= "favorite_count";
	public static final String	FAVORITE_ARTIST					= "favorite_artist";
	public static final String	FAVORITE_IMGURL					= "favorite_imgurl";
	public static final String	FAVORITE_SUMMARY				= "favorite_summary";
	public static final String	FAVORITE_TITLE					= "favorite_title";
	public static final String	FAVORITE_INCREASE_COUNT			= "favorite_increse_count";

	// 书本的开始收听时间
	public static final String	TABLE_BOOK_START_TIME			= "android_book_start_time";
	/**
	 * BOOK_START_TIME is declared LONG, which SQLite gives NUMERIC affinity, so integer values are
	 * stored as integers.
	 */
	public static final String	BOOK_START_TIME_BOOKID			= "book_start_time_bookid";
	public static final String	BOOK_START_TIME					= "book_start_time";

	/**
	 * The caller supplies the schema version and the context comes from the App singleton.
	 * SQLiteOpenHelper opens the file and runs onCreate or onUpgrade on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DatabaseHelper(int version) {
		super(App.getInstance(), DB_NAME, null, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * Each statement uses CREATE TABLE IF NOT EXISTS, so running this on a database that already
	 * has some tables only adds the missing ones and never alters existing tables. Every table
	 * gets an AUTOINCREMENT _id primary key.
	 */
	private void createTables(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths; such columns take TEXT affinity and accept
		// strings of any length.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DIR_LOAD + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + LOAD_DIR_TID + " INTEGER, " + LOAD_DIR_NAME + " varchar(100), " + LOAD_DIR_ARTIST + " varchar(50), " + LOAD_DIR_IMG + " varchar(500), " + LOAD_DIR_DIGEST + " varchar(50), " + LOAD_DIR_COUNT + " INTEGER, " + LOAD_DIR_HOT + " INTEGER, " + LOAD_DIR_TYPE + " INTEGER, " + LOAD_DIR_SUMMARY + " varchar("
				+ "500), " + LOAD_DIR_UPDATEINDEX + " INTEGER ," + LOAD_DIR_ORDERTYPE + " INTEGER ,"			+ LOAD_DIR_PID + " INTEGER ," + LOAD_DIR_CID + " INTEGER"+ " );");
		// Split pieces such as "varchar(" + "256), " join into "varchar(256), ", so each edit must
		// keep the joined SQL valid.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_DETAIL + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + LOAD_DETAIL_DIR + " TEXT, " + LOAD_DETAIL_TID + " INTEGER, " + LOAD_DETAIL_RID + " INTEGER, " + LOAD_DETAIL_NAME + " varchar(100), " + LOAD_DETAIL_ARTIST + " varchar(50), " + LOAD_DETAIL_FORMAT + " varchar(10), " + LOAD_DETAIL_STATUS + " INTEGER, " + LOAD_DETAIL_DUR + " INTEGER, " + LOAD_DETAIL_BOOK + " varchar(20), "
				+ LOAD_DETAIL_LOADLENGTH + " INTEGER, " + LOAD_DETAIL_FILELENGTH + " INTEGER, " + LOAD_DETAIL_FILEPATH + " varchar(256), " + LOAD_DETAIL_CACHEPATH + " varchar("
				+ "256), " + LOAD_DETAIL_DTYPE + " INTEGER, " + LOAD_DETAIL_INDEX + " INTEGER, "+ LOAD_DETAIL_BITRATE + " INTEGER," + LOAD_DETAIL_RESPATH+" varchar(256"
				+ ")," + LOAD_DETAIL_SIG+" varchar(50) ," + LOAD_DETAIL_PID + " INTEGER,"+ LOAD_DETAIL_CID+ " INTEGER" + " );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_LOAD + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + PLAY_LOAD_DETAIL_TID + " INTEGER, " + PLAY_LOAD_DETAIL_RID + " INTEGER, " + PLAY_LOAD_DETAIL_NAME + " varchar(100), " + PLAY_LOAD_DETAIL_LOADLENGTH
				+ " INTEGER, " + PLAY_LOAD_DETAIL_FILELENGTH + " INTEGER, " + PLAY_LOAD_DETAIL_FORMAT + " varchar(10), " + PLAY_LOAD_DETAIL_SIG+ " varchar(50) "  + " );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECENT + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + RECENT_RID + " INTEGER, " + RECENT_TID + " INTEGER, " + RECENT_TITLE + " varchar(100), " + RECENT_ARTIST + " varchar(100), " + RECENT_CHAPTER_TITLE + " varchar(100), " + RECENT_PLAYED_COUNT
				+ " INTEGER, " + RECENT_POSITION + " INTEGER, " + RECENT_BOOK + " INTEGER, " + RECENT_SUMMARY + " varchar(1000), " + RECENT_ACCESS_TIME + " INTEGER, " + RECENT_IMG + " varchar(200), " + RECENT_COUNT + " INTEGER " + " );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + SEARCH_KEYWORD + " TEXT " + " );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + FAVORITE_BOOKID + " INTEGER, " + FAVORITE_TYPE + " INTEGER, " + FAVORITE_LISTEN + " INTEGER, " + FAVORITE_COUNT + " INTEGER, " + FAVORITE_ARTIST + " varchar(100), " + FAVORITE_IMGURL + " varchar(200), " + FAVORITE_SUMMARY + " varchar(1000), " + FAVORITE_TITLE + " varchar(100), " + FAVORITE_INCREASE_COUNT + " INTEGER " + " );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_START_TIME + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + BOOK_START_TIME_BOOKID + " INTEGER, " + BOOK_START_TIME + " LONG " + " );");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (10 > oldVersion) {
			// Tables are created first so the ALTER statements that follow have a target. Tables
			// created here already have every current column, and the existence checks then skip
			// them.
			createTables(db);
			addColumnIfMissing(db, TABLE_RECENT, RECENT_ARTIST, " varchar(100) ");
			addColumnIfMissing(db, TABLE_RECENT, RECENT_SUMMARY, " varchar(1000) ");

			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_CACHEPATH, " varchar(100) ");
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_DTYPE, " INTEGER ");
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_INDEX, " INTEGER ");
			addColumnIfMissing(db, TABLE_RECENT, RECENT_ACCESS_TIME, " INTEGER ");
			addColumnIfMissing(db, TABLE_DIR_LOAD, LOAD_DIR_SUMMARY, " varchar(500) ");

			addColumnIfMissing(db, TABLE_RECENT, RECENT_IMG, " varchar(200) ");
			addColumnIfMissing(db, TABLE_RECENT, RECENT_RID, " INTEGER ");
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_BITRATE, " INTEGER ");
		}
		if (11 > oldVersion) {
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_RESPATH, " INTEGER ");
		}
		if (12 > oldVersion) {
			addColumnIfMissing(db, TABLE_RECENT, RECENT_CHAPTER_TITLE, " varchar(100) ");
		}
		if (13> oldVersion) {
			addColumnIfMissing(db, TABLE_DIR_LOAD, LOAD_DIR_ORDERTYPE, " INTEGER ");
		}
		if (14 > oldVersion) {
			addColumnIfMissing(db, TABLE_FAVORITE, FAVORITE_INCREASE_COUNT, " INTEGER ");
		}

		// A column added to createTables also needs a step here, or databases created at an older
		// version will not have it.
		if (17 > oldVersion) {
			addColumnIfMissing(db, TABLE_DIR_LOAD, LOAD_DIR_PID, " INTEGER ");
			addColumnIfMissing(db, TABLE_DIR_LOAD, LOAD_DIR_CID, " INTEGER ");
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_PID, " INTEGER ");
			addColumnIfMissing(db, TABLE_LOAD_DETAIL, LOAD_DETAIL_CID, " INTEGER ");
		}
	}

	/**
	 * Runs a zero-row SELECT * so the cursor exposes the table's column names without reading any
	 * data, then looks the column up by name; the lookup gives -1 when the column is absent.
	 */
	private boolean columnExists(SQLiteDatabase db, String table, String column) {
		Cursor cur = null;
		boolean ret = false;
		try { // deal with query failure
			cur = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			if (cur != null && cur.getColumnIndex(column) != -1) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// FIXME: When something goes wrong, this method never pass true
		} finally { // close cursor at any case
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
		return ret;
	}

	/**
	 * datatype is appended directly after the column name, so it must begin with a space, as every
	 * call here does. For example, TABLE_RECENT, RECENT_IMG and " varchar(200) " give ALTER TABLE
	 * android_recent_table ADD COLUMN recent_img varchar(200). A false from columnExists,
	 * including one caused by a failed query, leads to the ALTER being attempted.
	 */
	private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String datatype) {
		if (!columnExists(db, table, column)) {
			String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + datatype;
			db.execSQL(sql);
		}
	}
}
