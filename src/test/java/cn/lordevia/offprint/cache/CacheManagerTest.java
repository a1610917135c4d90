/*
 * Exercises the singleton cache in one category: fresh entries, stale entries, missing keys and
 * the two cleaning calls. The test relies on real time, because a 1.1-second sleep decides which
 * entries have expired before cleanExpired runs.
 */
package cn.lordevia.offprint.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final CacheManager cache = CacheManager.getInstance();

    @Test
    public void freshThenStaleButReadableThenCleaned() throws Exception {
        // The test starts from an empty cache because the singleton keeps entries between tests.
        cache.cleanAll();
        cache.putString("T", 1, 1, "fresh", "one");
        // The only difference from the previous write is the third argument, 0 instead of 1, and
        // that alone is expected to make this entry stale.
        cache.putString("T", 1, 0, "old", "two");
        assertFalse(cache.isStale("T", "fresh"));
        assertEquals("one", cache.getString("T", 60, 1, "fresh", "def"));
        // Expired data is stale, still readable as text, but not as a fresh value.
        assertTrue(cache.isStale("T", "old"));
        assertEquals("two", cache.getText("T", "old"));
        assertEquals("def", cache.getString("T", 60, 1, "old", "def"));
        // A key that was never written also counts as stale, and reading its bytes gives null.
        assertTrue(cache.isStale("T", "missing"));
        assertNull(cache.getBytes("T", "missing"));

        // Sleeping just over one second lets the "fresh" entry expire, so cleanExpired removes it.
        Thread.sleep(1100);
        cache.cleanExpired();
        assertFalse(cache.isCached("T", "fresh"));
        cache.putString("T", 3600, 1, "kept", "three");
        // cleanCategory drops even an entry with a long lifetime, and the check on its file path
        // shows the data is deleted from disk as well as from lookups.
        cache.cleanCategory("T");
        assertNull(cache.getText("T", "kept"));
        assertFalse(new File(cache.getFilePath("T", "kept")).exists());
    }
}
