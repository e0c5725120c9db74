/*
 * Puts an in-memory MemoryCache in front of the disk cache it extends. Writes and removals go to
 * memory first and then to disk. Reads try memory and fall back to disk only on a miss, and a disk
 * hit is not copied back into memory. config and initialize pass through to both layers, memory
 * first.
 */
package io.galvafen.app.gcache.disk;

import io.galvafen.app.gcache.Config;
import io.galvafen.app.gcache.interfaces.Cache;
import io.galvafen.app.gcache.interfaces.Transcoder;
import io.galvafen.app.gcache.memory.MemoryCache;

import java.io.File;

public class DiskWithMemoryCache extends DiskBasedCache {

    private MemoryCache memoryCache;

    public DiskWithMemoryCache(File rootDirectory) {
        super(rootDirectory);
        memoryCache = new MemoryCache();
    }

    public DiskWithMemoryCache(Transcoder transcoder){
        super(transcoder);
        memoryCache = new MemoryCache(transcoder);
    }

    @Override
    public void config(Config config) {
        memoryCache.config(config);
        super.config(config);
    }

    @Override
    public void initialize() {
        memoryCache.initialize();
        super.initialize();
    }

    /**
     * Synchronized, like remove and clear, while putEntry, getEntry and contains are not.
     */
    @Override
    public synchronized <K> void invalidate(K key) {
        memoryCache.invalidate(key);
        super.invalidate(key);
    }

    @Override
    public <K> void putEntry(K key, Cache.Entry entry) {
        memoryCache.putEntry(key, entry);
        super.putEntry(key, entry);
    }

    @Override
    public <K> Cache.Entry getEntry(K key) {
        // On a memory miss, every call reads from disk, because the entry found there is returned
        // without being stored in memory.
        Cache.Entry entry =memoryCache.getEntry(key);
        return entry == null ? super.getEntry(key) : entry;
    }

    @Override
    public <K> boolean contains(K key) {
        boolean isExist = memoryCache.contains(key);
        return isExist ? isExist : super.contains(key);
    }

    @Override
    public synchronized <K> void remove(K key) {
        memoryCache.remove(key);
        super.remove(key);
    }

    @Override
    public synchronized void clear() {
        memoryCache.clear();
        super.clear();
    }
}
