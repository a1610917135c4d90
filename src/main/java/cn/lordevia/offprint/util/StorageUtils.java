/*
 * Locates the app's working folders and the device's storage volumes. getDirectory builds folder
 * paths under rootPath and creates each folder when it is missing. initRootPath sets rootPath on
 * first use to the app's external files folder, or to its internal cache folder when that is
 * unavailable. getStorageVolumes finds volumes by parsing the output of the mount command.
 * getStorageDirs reads storage environment variables, and getSecondaryStoragePath filters its
 * result.
 */
package cn.lordevia.offprint.util;

import android.os.Build;
import android.text.TextUtils;

import cn.lordevia.offprint.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import cn.lordevia.offprint.R;

public class StorageUtils {
	
	public static final int DIR_ROOT = 0;
	public static final int KWDIR_HOME = 1;
	public static final int KWDIR_DOWNLOAD = 2;
	public static final int KWDIR_CACHE = 3;
	public static final int KWDIR_LYRIC = 4;
	public static final int KWDIR_PLAYLISTS = 5;
	public static final int KWDIR_CODECS = 6;
	public static final int KWDIR_PLAYCACHE = 7;
	public static final int KWDIR_CRASH = 8;
	public static final int KWDIR_XML = 9;
	public static final int KWDIR_EXT_ROOT = 10;
	public static final int KWDIR_WELCOME = 11;

	private static String rootPath;

	private static final Pattern SLASH_PATTERN = Pattern.compile("/");

	/**
	 * Evaluated once when the class loads, so app resources must be readable by then. Every app
	 * folder in getDirectory sits under rootPath plus this name.
	 */
	private static String appDirName = File.separator + ResourceUtils.getAppString(R.string.app_dir);

	public static List<String> getStorageVolumes() {
		List<String> volumes = new ArrayList<String>();
		String subStr = null;
		String internalPath =  getExternalRootPath();
		try {
			Process process = Runtime.getRuntime().exec("mount");
			InputStream inputStream = process.getInputStream();
			InputStreamReader inr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(inr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Exclusions are checked before the filesystem type, so a line containing any of
				// these words is skipped even if it also names fat, fuse or ntfs.
				if (line.contains("secure")) {
					continue;
				} else if (line.contains("asec")) {
					continue;
				} else if (line.contains("media")) {
					continue;
				} else if (line.contains("system")) {
					continue;
				} else if (line.contains("cache")) {
					continue;
				} else if (line.contains("sys")) {
					continue;
				} else if (line.contains("data")) {
					continue;
				} else if (line.contains("tmpfs")) {
					continue;
				} else if (line.contains("shell")) {
					continue;
				} else if (line.contains("root")) {
					continue;
				} else if (line.contains("acct")) {
					continue;
				} else if (line.contains("proc")) {
					continue;
				} else if (line.contains("misc")) {
					continue;
				} else if (line.contains("obb")) {
					continue;
				} else if (line.contains("fat")) {
					// The second space-separated field is the mount point, kept only if it
					// contains sd. Example: the line /dev/block/vold/179:65 /storage/sdcard1 vfat
					// rw matches fat through vfat and adds /storage/sdcard1.
					String str[] = line.split(" ");
					if (str != null && str.length > 1) {
						subStr = str[1];
						if (subStr != null && !volumes.contains(subStr)) {
							if (subStr.contains("sd")) {
								volumes.add(str[1]);
							}
						}
					}
				} else if (line.contains("fuse")) {
					String str[] = line.split(" ");
					if (str != null && str.length > 1) {
						subStr = str[1];
						if (subStr != null && !volumes.contains(subStr)) {
							if (subStr.contains("sd")) {
								volumes.add(str[1]);
							}
						}
					}
				} else if (line.contains("ntfs")) {
					String str[] = line.split(" ");
					if (str != null && str.length > 1) {
						subStr = str[1];
						if (subStr != null && !volumes.contains(subStr)) {
							if (subStr.contains("sd")) {
								volumes.add(str[1]);
							}
						}
					}
				}
			}
			br.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The primary external storage path is appended last whenever it is absent, so it appears
		// even when the command fails.
		if(!volumes.contains(internalPath))
		  volumes.add(internalPath);
		
		return volumes;
	}
	
	public static String getDirectory(int dirType) {
		if (TextUtils.isEmpty(rootPath))
			initRootPath();
		String d = "";
		switch (dirType) {
		case DIR_ROOT:
			d = rootPath;
			break;
		case KWDIR_HOME:
			d = rootPath + appDirName;
			break;
		case KWDIR_DOWNLOAD:
			d = rootPath + appDirName + "/download";
			break;
		case KWDIR_CACHE:
			d = rootPath + appDirName + "/cache";
			break;
		case KWDIR_LYRIC:
			d = rootPath + appDirName + "/lyrics";
			break;
		case KWDIR_PLAYLISTS:
			d = rootPath + appDirName + "/playlists";
			break;
		case KWDIR_CODECS:
			d = rootPath + appDirName + "/codecs";
			break;
		case KWDIR_PLAYCACHE:
			d = rootPath + appDirName + "/playcache";
			break;
		case KWDIR_CRASH:
			d = rootPath + appDirName + "/crash";
			break;
		case KWDIR_XML:
			d = rootPath + appDirName + "/xml";
			break;
		case KWDIR_EXT_ROOT: {
			List<String> vol = getStorageVolumes();
			// A second volume is chosen only when exactly two were found. Otherwise, as for an
			// unknown dirType, the result is an empty string.
			if (vol.size() == 2) {
				for(String v : vol){
					if(v != null && !v.equals(getExternalRootPath())){
						d = v;
						break;
					}
				}
			}
			break;
		}
		case KWDIR_WELCOME: {
			d = rootPath + appDirName + "/.welcome";
			break;
		}
		default:
			break;
		}
		// Creates the folder and any missing parents, and returns the path whether or not creation
		// succeeded.
		File dFile = new File(d);
		if (!dFile.exists()) {
			dFile.mkdirs();
		}
		return d;
	}

	public static String getSecondaryStoragePath() {
		String baseExternalRoot = StorageUtils.getExternalRootPath();
		if (TextUtils.isEmpty(baseExternalRoot))
			return null;
		String[] storageDirs = StorageUtils.getStorageDirs();
		if (storageDirs == null || storageDirs.length == 0)
			return null;
		// Returns the first entry that is not the primary root. The entries come from a HashSet,
		// so when there are several candidates the one returned is not fixed.
		for (String p : storageDirs) {
			if (!TextUtils.isEmpty(p) && !p.equals(baseExternalRoot)) {
				return p;
			}
		}
		return null;
	}

	public static String getExternalRootPath() {
		return android.os.Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 获取一个设备上的所有外部存储器路径
	 * 
	 * @return
	 */
	public static String[] getStorageDirs() {
		final Set<String> rv = new HashSet<String>();

		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
		final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

		// Without EMULATED_STORAGE_TARGET, the primary path is EXTERNAL_STORAGE, or
		// /storage/sdcard0 when that is unset too.
		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			if (TextUtils.isEmpty(rawExternalStorage)) {
				rv.add("/storage/sdcard0");
			} else {
				rv.add(rawExternalStorage);
			}
		} else {
			// 这段代码只执行在有定义EMULATED_STORAGE_TARGET 的设备上,
			// 外部存储路径的最后一级为数字时将其作为用户id
			final String rawUserId;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				rawUserId = "";
			} else {
				final String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
				// Example: /storage/emulated/0 splits into "", storage, emulated and 0. The last
				// part, 0, is numeric, so the entry becomes EMULATED_STORAGE_TARGET/0.
				final String[] folders = SLASH_PATTERN.split(path);
				final String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				rawUserId = isDigit ? lastFolder : "";
			}

			if (TextUtils.isEmpty(rawUserId)) {
				rv.add(rawEmulatedStorageTarget);
			} else {
				rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
			}
		}
		// 添加外部存储设备路径

		if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
			// 定义了二级存储器路径，按路径分隔符拆分
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
			Collections.addAll(rv, rawSecondaryStorages);
		}

		return rv.toArray(new String[rv.size()]);
	}

	public static void initRootPath() {
		// getExternalFilesDir returns null when shared storage is unavailable, hence the internal
		// cache fallback.
		File dir = App.getInstance().getExternalFilesDir(null);
		if (dir == null){
		    dir = App.getInstance().getCacheDir();
		}
		rootPath = dir.getAbsolutePath();
	}

}
