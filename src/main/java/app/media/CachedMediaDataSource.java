/*
 * Feeds a platform media player with bytes for one MediaItem, served through an HTTP proxy cache.
 * create builds a data source, whose constructor wraps the item in an HttpProxyCache, and
 * registers it in a static map under the item's cache key. close releases the reader and removes
 * that entry. getSize asks the reader for the length once and keeps it, while readAt passes each
 * read straight to the reader.
 */
package app.media;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;

import cache.HttpProxyCache;
import cache.MediaCache;
import model.MediaItem;

public class CachedMediaDataSource extends MediaDataSource {

    // Open data sources, keyed by their media item's cache key
    public static final ConcurrentHashMap<String, CachedMediaDataSource> instances = new ConcurrentHashMap<String, CachedMediaDataSource>();

    public static CachedMediaDataSource create(Context context, MediaItem source) {
        final CachedMediaDataSource dataSource = new CachedMediaDataSource(context, source);
        // A second create for the same cache key replaces the earlier entry in the map.
        instances.put(source.getCacheKey(), dataSource);
        return dataSource;
    }

    private final MediaItem source;

    private final MediaCache reader;
    private final Context context;
    /**
     * Integer.MIN_VALUE marks the size as not yet looked up. getSize overwrites it on the first
     * lookup.
     */
    private long cachedSize = Integer.MIN_VALUE;

    public CachedMediaDataSource(Context context, MediaItem source) {
        super();
        this.context = context;
        this.source = source;
        this.reader = new HttpProxyCache(context, source);
    }

    @Override
    public void close() {
        this.source.getUrl();
        if (this.reader != null) {
            this.reader.release();
        }
        instances.remove(source.getCacheKey());
    }

    public MediaItem getSource() {
        return source;
    }

    @Override
    public long getSize() throws IOException {
        if (cachedSize == Integer.MIN_VALUE) {
            // Returns -1 without storing it, so a later call checks again.
            if (context == null || TextUtils.isEmpty(source.getUrl())) {
                return -1; // unknown
            }
            cachedSize = reader.length();
        }
        return cachedSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // The reader's return value goes back to the player unchanged.
        int i = reader.read(position, buffer, offset, size);
        int length = buffer.length;
        Objects.toString(Thread.currentThread());
        return i;
    }
}
