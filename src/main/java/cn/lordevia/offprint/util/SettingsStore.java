/*
 * Key-value settings kept in two places: each put goes both to PreferenceStore and to an in-memory
 * map that is mirrored to a .setting.dat file in the home directory given by StorageUtils. Reads
 * prefer the PreferenceStore value and fall back to the map only when that value is empty. The
 * file is loaded once, when getInstance first creates the singleton, and written back only by
 * save, or by saveIfDirty after a put has set the static dirty flag. Each entry is stored as
 * key::value, with entries separated by CRLF.
 */
package cn.lordevia.offprint.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理应用内零散配置项的读取与写入。
 */
public class SettingsStore {
    private static final String settingsPath = StorageUtils.getDirectory(StorageUtils.KWDIR_HOME) + "/.setting.dat";
    private static boolean dirty = false;
    private static SettingsStore instance = null;
    private HashMap<String, String> values = new HashMap<String, String>();

    /**
     * 获取单例实例并在首次调用时加载配置文件。
     *
     * @return 设置存储对象
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
            // Loading happens only here, on first creation; later changes to the file on disk are
            // not reread by this instance.
            instance.load();
        }
        return instance;
    }

    /**
     * 读取配置文件到内存映射。
     */
    private void load() {
        String filePath = settingsPath;
        File file = new File(filePath);
        // Without a file the map stays empty, so reads depend on PreferenceStore alone.
        if (!file.exists()) {
            return;
        }
        values.clear();
        try {
            FileInputStream stream = new FileInputStream(filePath);
            try {
                byte[] content = new byte[stream.available()];
                stream.read(content);
                // The bytes are decoded with the platform default charset, the same one save uses
                // when encoding.
                String[] lines = new String(content).split("\r\n");
                if (lines != null) {
                    for (String line : lines) {
                        if (StringUtils.isEmpty(line)) {
                            continue;
                        }
                        // Example: "volume::7" stores volume to 7; "a::b::c" gives three parts and
                        // is skipped; "k::" gives one part, because split drops trailing empty
                        // strings, and is also skipped. Keys or values containing "::" and empty
                        // values therefore do not survive a save and load.
                        String[] pair = line.split("::");
                        if (pair != null && pair.length == 2) {
                            values.put(pair[0], pair[1]);
                        }
                    }
                }
            } finally {
                stream.close();
            }
        } catch (Throwable e) {
            // Any failure is only logged; entries put before it stay in the map, and the rest of
            // the file is lost for this run.
            e.printStackTrace();
        }
    }

    /**
     * 如有修改则持久化配置值。
     */
    public static void saveIfDirty() {
        // dirty is never set back to false here, so after the first put each later call rewrites
        // the whole file.
        if (dirty) {
            getInstance().save();
        }
    }

    /**
     * 读取整型配置项。
     *
     * @param key          配置键名
     * @param defaultValue 默认值
     * @return 实际值
     */
    public int getInt(String key, int defaultValue) {
        // Example: a stored "42" returns 42; a non-numeric value such as "abc", or an empty one,
        // returns defaultValue.
        String stringValue = getString(key, StringUtils.Empty);
        if (StringUtils.isEmpty(stringValue)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(stringValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 读取字符串配置项，优先从 PreferenceStore 获取。
     *
     * @param key          配置键名
     * @param defaultValue 默认值
     * @return 实际值
     */
    public String getString(String key, String defaultValue) {
        // PreferenceStore wins whenever StringUtils.isEmpty reports its value non-empty; the map
        // from the file is consulted only when that check reports it empty.
        String preferenceValue = PreferenceStore.getString(key, StringUtils.Empty);
        if (StringUtils.isEmpty(preferenceValue) && values.containsKey(key)) {
            return values.get(key);
        }
        return preferenceValue;
    }

    /**
     * 写入整型配置项。
     *
     * @param key   配置键名
     * @param value 要保存的值
     */
    public synchronized void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    /**
     * 写入字符串配置项并标记为脏数据。
     *
     * @param key   配置键名
     * @param value 要保存的值
     */
    public synchronized void putString(String key, String value) {
        // PreferenceStore is written first, then the map, and dirty is set last; the file itself
        // is untouched until save runs.
        PreferenceStore.putString(key, value);
        values.put(key, value);
        dirty = true;
    }

    /**
     * 将内存中的配置写入到磁盘。
     */
    public void save() {
        File file = new File(settingsPath);
        try {
            // createNewFile does nothing if the file exists, and FileOutputStream truncates it, so
            // each save rewrites the full map.
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                StringBuilder builder = new StringBuilder();
                // Entries are written in HashMap iteration order, not insertion order; load does
                // not depend on order.
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    builder.append(entry.getKey());
                    builder.append("::");
                    builder.append(entry.getValue());
                    builder.append("\r\n");
                }

                stream.write(builder.toString().getBytes());
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // Write failures are only logged and leave dirty as it was.
            e.printStackTrace();
        }
    }
}
