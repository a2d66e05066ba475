/*
 * Keeps a capped set of cached resource files in one directory and deletes the least recently
 * modified file once the cap is passed, so a file's last-modified time acts as its recency mark.
 * One lazily built instance counts the directory on a background task at startup and trims it to
 * the cap. After that, addEntry raises the count and trims again when the cap is reached. Lookups
 * map a URL to a file name through fileNameFor, and each hit refreshes the file's modified time so
 * it is kept longer. Count changes and deletions run on ThreadUtils tasks that lock the instance,
 * and a separate task wipes the data directory when enough time has passed.
 */
package com.vivo.ad.cache;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.FileNameUtils;
import com.vivo.mobilead.util.ThreadUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

import java.util.concurrent.atomic.AtomicInteger;

public class DiskCache {
    private String cacheDir;
    /**
     * Running estimate of the files in cacheDir: set from a directory listing at startup, raised
     * by addEntry and lowered by each deleteOldestFile call.
     */
    private final AtomicInteger fileCount;
    /**
     * Ceiling for fileCount; getInstance fixes it at 100.
     */
    private final int maxFileCount;
    private static DiskCache instance = null;

    /**
     * fileCount must be assigned before countCachedFiles is called, because the task that method
     * submits reads and sets it; clearExpiredData's task does not touch it.
     */
    private DiskCache(String cacheDir, int maxFileCount) {
        this.cacheDir = cacheDir;
        this.maxFileCount = maxFileCount;
        clearExpiredData();
        CacheFileUtils.ensureCacheDir();
        this.fileCount = new AtomicInteger();
        countCachedFiles();
    }

    /**
     * Creates the single instance on first use over CacheFileUtils.getCacheDir() with a cap of
     * 100, and returns that same object on every later call.
     */
    public static synchronized DiskCache getInstance() {
        DiskCache diskCache;
        synchronized (DiskCache.class) {
            if (instance == null) {
                instance = new DiskCache(CacheFileUtils.getCacheDir(), 100);
            }
            diskCache = instance;
        }
        return diskCache;
    }

    /**
     * Runs on a background task while holding the instance lock; when the cap is already reached,
     * the deletion is queued as a separate task that must wait for this lock, so the count can
     * briefly stand one above the cap, e.g. 101 with a cap of 100.
     */
    public void addEntry(final String url) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (DiskCache.this) {
                    if (DiskCache.this.fileCount.get() >= DiskCache.this.maxFileCount) {
                        DiskCache.this.trimAsync();
                    }
                    DiskCache.this.fileCount.addAndGet(1);
                    DiskCache.this.updateLastModified(url);
                }
            }
        });
    }

    /**
     * Replaces the in-memory count with the real number of files, then deletes oldest files until
     * the count is no longer above the cap.
     */
    private void countCachedFiles() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (DiskCache.this) {
                    try {
                        File[] listFiles = new File(DiskCache.this.cacheDir).listFiles();
                        if (listFiles != null) {
                            DiskCache.this.fileCount.set(listFiles.length);
                        }
                        // The loop ends because each deleteOldestFile call lowers the count, even
                        // when the listing fails or nothing is deleted.
                        while (DiskCache.this.fileCount.get() > DiskCache.this.maxFileCount) {
                            VADLog.d("BaseDiskCache", "before delete, current file num: " + DiskCache.this.fileCount.get());
                            DiskCache.this.deleteOldestFile();
                        }
                        VADLog.i("BaseDiskCache", "cachedFiles" + DiskCache.this.fileCount.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        VADLog.d("BaseDiskCache", "calculateCacheNumAndFillUsageMap failed, e: " + e);
                    }
                }
            }
        });
    }

    // Returns true if any resource of the ad is not cached; cached ones get their time refreshed.
    public boolean hasMissing(AdData adData) {
        // A null ad, or a null or empty resource list, reports nothing missing.
        if (adData == null || adData.getResourceUrls() == null || adData.getResourceUrls().size() == 0) {
            return false;
        }
        boolean missing = false;
        for (String url : adData.getResourceUrls()) {
            // The loop does not stop at the first miss, so every resource that is cached still
            // gets its time refreshed.
            if (isCached(url)) {
                touchIfCached(url);
            } else {
                missing = true;
            }
        }
        return missing;
    }

    public void touchIfCached(String url) {
        try {
            if (new File(this.cacheDir, fileNameFor(url)).exists()) {
                updateLastModified(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers false when the file lookup throws as well as when the file is absent.
     */
    public boolean isCached(String url) {
        boolean cached = false;
        try {
            cached = new File(this.cacheDir, fileNameFor(url)).exists();
            return cached;
        } catch (Exception e) {
            e.printStackTrace();
            return cached;
        }
    }

    /**
     * isCached, touchIfCached and updateLastModified all use this mapping, so a URL always
     * resolves to the same file name.
     */
    public String fileNameFor(String url) {
        return FileNameUtils.fromUrl(url);
    }

    /**
     * Moves the deletion off the caller's task, so addEntry does not delete inside its own locked
     * block.
     */
    private void trimAsync() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                DiskCache.this.deleteOldestFile();
            }
        });
    }

    // Deletes the least recently modified file; the file count is decremented in every case.
    private void deleteOldestFile() {
        File oldest = null;
        synchronized (this) {
            try {
                File[] files = new File(this.cacheDir).listFiles();
                if (files == null) {
                    return;
                }
                Long oldestTime = null;
                // Keeps the earliest timestamp seen, and on a tie keeps the earlier file; for
                // files modified at 30, 10 and 20 the one at 10 is deleted.
                for (File candidate : files) {
                    if (oldest == null) {
                        oldestTime = candidate.lastModified();
                    } else {
                        Long candidateTime = candidate.lastModified();
                        if (candidateTime < oldestTime) {
                            oldestTime = candidateTime;
                        } else {
                            candidate = oldest;
                        }
                    }
                    oldest = candidate;
                }
                if (oldest != null) {
                    oldest.delete();
                    VADLog.e("BaseDiskCache", "try to delete file : " + oldest.getName() + " is deleted....");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                this.fileCount.addAndGet(-1);
            }
        }
    }

    private void updateLastModified(String url) {
        Long now = Long.valueOf(System.currentTimeMillis());
        VADLog.d("BaseDiskCache", "url: " + url + " ---update File Last Modified time: " + now);
        File file = new File(this.cacheDir, fileNameFor(url));
        // A missing file or a directory is left untouched, so refreshing an uncached URL has no
        // effect.
        if (file == null || !file.isFile() || !file.exists()) {
            return;
        }
        file.setLastModified(now.longValue());
    }

    // Clears the data directory when the last clearing is five days or more ago.
    private void clearExpiredData() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                // A stored time later than now, as after the clock moved back, is reset to now;
                // the difference is then negative, so nothing is cleared on that run.
                long currentTimeMillis = System.currentTimeMillis();
                long lastClearTime = SettingsManager.getInstance().getLong("KEY_LAST_CLEAR_DATA_TIME", 0L);
                if (lastClearTime > currentTimeMillis) {
                    SettingsManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", currentTimeMillis);
                }
                // 432000000 ms is 5 × 86,400,000 ms. With no stored time the default 0 makes the
                // difference far larger, so the first run clears.
                if (currentTimeMillis - lastClearTime >= 432000000) {
                    String dataDir = CacheFileUtils.getDataDir();
                    if (!TextUtils.isEmpty(dataDir)) {
                        CacheFileUtils.deleteFile(new File(dataDir));
                    }
                    SettingsManager.getInstance().putLong("KEY_LAST_CLEAR_DATA_TIME", currentTimeMillis);
                }
            }
        });
    }
}
