// Stand-in for the okhttpnetworkmanager library (served by no registry): the disk cache of response
// bodies, kept by okhttp3's DiskLruCache in the given folder and cleared when the app version changes.
package com.rock.android.okhttpnetworkmanager.cache;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public class DiskLruCacheManager {
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private final DiskLruCache cache;

    public DiskLruCacheManager(File cacheDir, int appVersion) {
        cache = DiskLruCache.create(FileSystem.SYSTEM, new File(cacheDir, "http-responses"), appVersion, 1, MAX_SIZE);
    }

    /** The stored text, or null when there is none or it cannot be read. */
    public String get(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(hash(key));
            return snapshot == null ? null : Okio.buffer(snapshot.getSource(0)).readUtf8();
        } catch (IOException e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    public void put(String key, String value) {
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(hash(key));
            if (editor == null) {
                return;
            }
            BufferedSink sink = Okio.buffer(editor.newSink(0));
            sink.writeUtf8(value);
            sink.close();
            editor.commit();
        } catch (IOException e) {
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    private static String hash(String key) {
        return ByteString.encodeUtf8(key).md5().hex();
    }
}
