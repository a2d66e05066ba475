/*
 * Tests the ad disk cache through its singleton. Each test plants URL-named files with chosen
 * modification times in the shared cache directory, rebuilds the cache so its start-up work runs
 * on the ad worker, then checks which files remain. newCache must come after the planting so that
 * the start-up work sees those files. drain lets the eviction and clearing queued on the worker
 * finish before the assertions read the disk.
 */
package com.vivo.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.FileNameUtils;
import com.vivo.mobilead.util.ThreadUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Singletons;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    /**
     * 86,400,000 ms. The long literal makes the arithmetic long, so multiples such as 5 * DAY
     * cannot overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private File cacheDir;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VivoUnionSDK.init(context);
        // mkdirs ensures the directory exists, because createNewFile in cached would fail if it
        // did not.
        cacheDir = new File(CacheFileUtils.getCacheDir());
        cacheDir.mkdirs();
    }

    /** A cache made anew, as on the app's next start, once its start-up work has run. */
    private DiskCache newCache() throws Exception {
        // Without the reset, getInstance would hand back the instance an earlier test built, and
        // its start-up work would not run again.
        Singletons.reset(DiskCache.class);
        DiskCache cache = DiskCache.getInstance();
        drain();
        return cache;
    }

    /** Waits for the ad worker twice, so work that queued more work has finished too. */
    private void drain() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadUtils.execute(done::countDown);
            // Each pass fails the test if the latch task has not run within five seconds.
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    private File cached(String url, long modified) throws Exception {
        // The file is named from the URL through FileNameUtils.fromUrl; createNewFile must return
        // true, so a leftover file of the same name fails the test.
        File file = new File(cacheDir, FileNameUtils.fromUrl(url));
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void cachedUrlsAreFoundAndTouchedAndAMissingOneIsReported() throws Exception {
        long old = System.currentTimeMillis() - DAY;
        File a = cached("http://cdn.example/a.png", old);
        DiskCache cache = newCache();
        // Only a.png is asked for and its file exists, so nothing is missing; the lookup also
        // moves a's modification time past old. Adding b.mp4, which has no file, makes hasMissing
        // true.
        assertFalse(cache.hasMissing(new AdData(Arrays.asList("http://cdn.example/a.png"))));
        assertTrue(a.lastModified() > old);
        assertTrue(cache.hasMissing(new AdData(Arrays.asList("http://cdn.example/a.png", "http://cdn.example/b.mp4"))));
    }

    @Test
    public void atMostHundredFilesStayAndTheLeastRecentlyModifiedGoFirst() throws Exception {
        long base = System.currentTimeMillis() - DAY;
        File[] files = new File[102];
        // Files are created from 101 down to 0 at base + i seconds, so creation order runs
        // opposite to modification order; file 0 is the oldest by time although it was created
        // last.
        for (int i = 101; i >= 0; i--) {
            files[i] = cached("http://cdn.example/" + i, base + i * 1000L);
        }
        DiskCache cache = newCache();
        // 102 files were planted and start-up keeps 100, so the two oldest by modification time, 0
        // and 1, are the ones removed.
        assertEquals(100, cacheDir.list().length);
        assertFalse(files[0].exists() || files[1].exists());

        // 2 is touched, so adding one more evicts 3, now the oldest.
        cache.touchIfCached("http://cdn.example/2");
        File added = cached("http://cdn.example/new", System.currentTimeMillis());
        // addEntry's eviction runs on the worker, so drain must come before the directory is
        // counted.
        cache.addEntry("http://cdn.example/new");
        drain();
        assertEquals(100, cacheDir.list().length);
        assertTrue(files[2].exists() && added.exists());
        assertFalse(files[3].exists());
    }

    private boolean clearedWithLastClear(long lastClear) throws Exception {
        // Plants ad.json in the data folder and stores the last clear time, so the start-up work
        // in newCache decides whether to delete it; returns true when the file is gone.
        File data = new File(CacheFileUtils.getDataDir(), "ad.json");
        data.getParentFile().mkdirs();
        data.createNewFile();
        SettingsManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", lastClear);
        newCache();
        return !data.exists();
    }

    @Test
    public void dataFolderIsClearedOnceFiveDaysHavePassed() throws Exception {
        long now = System.currentTimeMillis();
        // Four days is below the threshold; at least five days have passed by the time the second
        // cache starts, so it clears.
        assertFalse(clearedWithLastClear(now - 4 * DAY));
        assertTrue(clearedWithLastClear(now - 5 * DAY));
        // Clearing also stores a new last clear time no earlier than the now taken before it.
        assertTrue(SettingsManager.getInstance().getLong("KEY_LAST_CLEAR_DATA_TIME", 0L) >= now);
        // A stored time in the future is set back to now, without clearing.
        assertFalse(clearedWithLastClear(now + DAY));
        // The future time is replaced by one no later than the current time.
        assertTrue(SettingsManager.getInstance().getLong("KEY_LAST_CLEAR_DATA_TIME", 0L) <= System.currentTimeMillis());
    }
}
