package cn.lordevia.offprint;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import cn.lordevia.offprint.util.StorageUtils;

/**
 * Robolectric's MediaPlayer learns each file's duration from the WAV header the server sent
 * (data bytes / byte rate), on a device with room to download.
 */
public abstract class PlayerTestBase extends ServerTestBase {

    @Before
    public void mediaDurationsFromFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(PlayerTestBase::mediaInfo);
        // A device with 2 GB free in the app's storage.
        ShadowStatFs.registerStats(StorageUtils.getDirectory(StorageUtils.DIR_ROOT), 1 << 20, 1 << 19, 1 << 19);
    }

    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return wavInfo((String) field.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static ShadowMediaPlayer.MediaInfo wavInfo(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] h = new byte[44];
            f.readFully(h);
            int byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (h[31] & 0xff) << 24;
            int dataLen = (h[40] & 0xff) | (h[41] & 0xff) << 8 | (h[42] & 0xff) << 16 | (h[43] & 0xff) << 24;
            return new ShadowMediaPlayer.MediaInfo((int) (dataLen * 1000L / byteRate), 0);
        } catch (Exception e) {
            return new ShadowMediaPlayer.MediaInfo(-1, 0);
        }
    }
}
