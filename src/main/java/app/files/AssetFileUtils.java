/*
 * Opens local files and app assets as input streams, gunzipping any path that ends in ".svgz", and
 * offers path helpers: a canonical directory prefix, a child resolver that rejects names escaping
 * their parent, the app data directory and a MIME type guess from a file name. Only openAsset uses
 * the stored Context; every other method is static.
 */
package app.files;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Utilities for assets access
 */
public class AssetFileUtils {

    private Context context;

    public AssetFileUtils(Context context) {
        this.context = context;
    }

    /**
     * The trailing slash makes the result safe as a prefix test, so "/data/app" does not also
     * match "/data/apple".
     */
    public static String canonicalDirPath(File path) throws IOException {
        String pathString = path.getCanonicalPath();
        if (!pathString.endsWith("/")) {
            return pathString + "/";
        }
        return pathString;
    }

    /**
     * Returns null when the canonical child leaves the parent, e.g. parent "/data/app" with name
     * "../x" resolves to "/data/x", which lacks the "/data/app/" prefix.
     */
    public static File resolveSafeChild(File parent, String name) throws IOException {
        String prefix = canonicalDirPath(parent);
        String safe = new File(parent, name).getCanonicalPath();
        return safe.startsWith(prefix) ? new File(safe) : null;
    }

    public static InputStream openFile(File file) throws FileNotFoundException, IOException {
        InputStream zipInputStream = new FileInputStream(file);
        zipInputStream = wrapIfGzipped(file.getPath(), zipInputStream);
        return zipInputStream;
    }

    /**
     * Asset names are relative, so "/img/a.png" becomes "img/a.png", while a lone "/" is kept as
     * it is.
     */
    private static String stripLeadingSlash(String pathString) {
        if (pathString.length() > 1 && pathString.charAt(0) == '/') {
            return pathString.substring(1);
        }
        return pathString;
    }

    public InputStream openAsset(String file) throws IOException {
        final String assetPath = stripLeadingSlash(file);
        InputStream zipInputStream = context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
        zipInputStream = wrapIfGzipped(assetPath, zipInputStream);
        return zipInputStream;
    }

    public static File dataDir(Context context) {
        return context.getDataDir();
    }

    public static String mimeTypeOf(String pathString) {
        String mimeType = URLConnection.guessContentTypeFromName(pathString);
        if (mimeType == null) {
            mimeType = "text/plain";
        }

        return mimeType;
    }

    private static InputStream wrapIfGzipped(String pathString, InputStream inputStream) throws IOException {
        InputStream stream = inputStream;

        // .svgz files are gzip-compressed
        if (pathString.endsWith(".svgz")) {
            try {
                stream = new GZIPInputStream(stream);
            } catch (IOException e) {
                // The caller never receives the raw stream when the gzip header cannot be read, so
                // it is closed here before rethrowing.
                inputStream.close();
                throw e;
            }
        }
        return stream;
    }
}
