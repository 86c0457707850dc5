/*
 * Passes a file result to a CacheWriter under one fixed key. On success the file is opened as an
 * Okio source and written. A failure to open or read it, or an upstream error, goes to the
 * writer's onError.
 */
package image.loader;

import java.io.File;
import java.io.IOException;

import okio.Okio;
import okio.Source;

import cache.CacheWriter;

import result.ResultListener;

public final class FileWriteCallback implements ResultListener {

    private final CacheWriter cacheWriter;
    private final String key;

    public FileWriteCallback(CacheWriter cacheWriter, String key) {
        this.cacheWriter = cacheWriter;
        this.key = key;
    }

    @Override
    public void onSuccess(File file) {
        // try-with-resources closes the source as soon as write returns, so write has to consume
        // it before returning.
        try (Source source = Okio.source(file)) {
            cacheWriter.write(key, source);
        } catch (IOException e) {
            cacheWriter.onError(key, e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        cacheWriter.onError(key, throwable);
    }
}
