/*
 * Keeps one lazily built OkHttp client for the process. The two methods share the static state
 * under the class lock, and the disk cache sits in an "http" subfolder of the given directory.
 */
package com.belravel.common.android.network;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The shared OkHttp client, with an HTTP cache once the application has given a cache directory. */
public class OkConnectionFactory extends ConnectionFactory {
    private static final long CACHE_BYTES = 10L * 1024 * 1024;

    private static File sCacheDirectory;
    private static OkHttpClient sClient;

    public static synchronized void setCacheDirectory(File directory) {
        sCacheDirectory = directory;
        // The next getCachedClient rebuilds the client with the new cache; callers that already
        // hold the old client keep using it.
        sClient = null;
    }

    public static synchronized OkHttpClient getCachedClient() {
        if (sClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (sCacheDirectory != null) builder.cache(new Cache(new File(sCacheDirectory, "http"), CACHE_BYTES));
            sClient = builder.build();
        }
        return sClient;
    }
}
