/*
 * Base for player tests. Before each test it makes Robolectric's media player read each file's
 * duration from its WAV header and reports free storage for downloads. Its helpers then open a
 * book's chapter list on the main screen, tap a chapter and wait until that chapter plays. The
 * opened main screen is kept in a field so subclasses can reach the play bar's views once play or
 * openBook has run.
 */
package cn.lordevia.offprint;

import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.fragment.BookPlaylistFragment;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.StorageUtils;
import cn.lordevia.offprint.view.MainActivity;

/**
 * Robolectric's MediaPlayer learns each file's duration from the WAV header the server sent
 * (data bytes / byte rate), on a device with room to download.
 */
public abstract class PlayerTestBase extends ServerTestBase {

    @Before
    public void mediaDurationsFromFiles() {
        // Every data source handed to the shadow player goes through mediaInfo, so no duration has
        // to be registered per file.
        ShadowMediaPlayer.setMediaInfoProvider(PlayerTestBase::mediaInfo);
        // A device with 2 GB free in the app's storage.
        ShadowStatFs.registerStats(StorageUtils.getDirectory(StorageUtils.DIR_ROOT), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Null until openBook runs; each test sets it anew.
     */
    protected MainActivity main;

    /** Opens the main screen and a book's chapters, as the book list does, and taps chapter n. */
    protected void play(int bookId, String title, String artist, int n) throws Exception {
        ListView list = openBook(bookId, title, artist);
        // The wait expects list position n to play index n - 1; for example, tapping position 2
        // waits for index 1.
        list.performItemClick(null, n, n);
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentIndex() == n - 1);
    }

    /** Opens the main screen and a book's chapters, as the book list does. */
    protected ListView openBook(int bookId, String title, String artist) throws Exception {
        main = startMain();
        BookInfo book = new BookInfo();
        book.tableId = bookId;
        book.title = title;
        book.artist = artist;
        BookPlaylistFragment f = new BookPlaylistFragment(book);
        FragmentNavigator.pushFragment(R.id.fragment_container, f);
        // More than one row means chapters have arrived beyond the first row. The list is looked
        // up on each poll because the fragment's view appears only later.
        waitFor(() -> Screens.list(f, R.id.mine_cached_list) != null && Screens.list(f, R.id.mine_cached_list).getCount() > 1);
        return Screens.list(f, R.id.mine_cached_list);
    }

    protected static boolean isPlaying() {
        MediaPlayer player = PlayManager.getInstance().getMediaPlayer();
        // No player yet counts as not playing, so waitFor conditions can poll before playback
        // starts.
        return player != null && player.isPlaying();
    }

    protected String barTitle() {
        return ((TextView) main.findViewById(R.id.av_playctl_title_tv)).getText().toString();
    }

    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            // The shadow data source keeps its path in a private field named dataSource, read here
            // by reflection. A missing field surfaces as IllegalStateException.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return wavInfo((String) field.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static ShadowMediaPlayer.MediaInfo wavInfo(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            // The canonical 44-byte WAV header holds the byte rate at offset 28 and the data
            // length at offset 40, both little-endian, which the shifts assemble.
            byte[] h = new byte[44];
            f.readFully(h);
            int byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (h[31] & 0xff) << 24;
            int dataLen = (h[40] & 0xff) | (h[41] & 0xff) << 8 | (h[42] & 0xff) << 16 | (h[43] & 0xff) << 24;
            // The duration in ms is dataLen * 1000 / byteRate, computed in long arithmetic to
            // avoid overflow. For example, 384000 bytes at 16000 bytes per second gives 24000.
            return new ShadowMediaPlayer.MediaInfo((int) (dataLen * 1000L / byteRate), 0);
        } catch (Exception e) {
            // A short or unreadable file, or a zero byte rate, gives a duration of -1 instead of
            // failing here.
            return new ShadowMediaPlayer.MediaInfo(-1, 0);
        }
    }
}
