/*
 * Holds a key with its timestamp, hit count and an optional extra string, in a serializable form.
 */
package app.db;

import java.io.Serializable;

public class CacheEntry implements Serializable {

    private String key = null;
    private long timestamp = 0, hits = 0;
    private String extra = null;

    private CacheEntry( ) { }

    /**
     * Increments the hit count in place and returns the same object, so calls can be chained.
     */
    public CacheEntry addHit( ) {
        hits++;
        return this;
    }

    public String getKey( ) { return key; }
    public long getTimestamp( ) { return timestamp; }
    public long getHits( ) { return hits; }

    public CacheEntry(String key, long timestamp, long hits) {
        this(key, timestamp, hits, null);
    }

    public CacheEntry(String key, long timestamp, long hits, String extra) {
        this.key = key;
        this.timestamp = timestamp;
        this.hits = hits;
        this.extra = extra;
    }
}
