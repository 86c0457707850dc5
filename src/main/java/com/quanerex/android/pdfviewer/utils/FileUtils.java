/*
 * Copies files through channels and builds unique file names for downloads. generateFileName
 * stamps the current time, formatted as yyMMddHHmmss, into a name taken from a URL's last path
 * segment, falling back to a base name and a default extension when the URL gives none.
 */
package com.quanerex.android.pdfviewer.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class FileUtils {

    public static void copyFile(File src, File dst) throws IOException {

        final FileChannel channelSrc = new FileInputStream(src).getChannel();
        final FileChannel channelDst;
        // If the destination cannot be opened, the already open source channel is closed before
        // rethrowing; otherwise the finally block closes both channels.
        try {
            channelDst = new FileOutputStream(dst).getChannel();
        } catch (IOException e) {
            channelSrc.close();
            throw e;
        }

        try {
            channelSrc.transferTo(0, channelSrc.size(), channelDst);
        } finally {
            if (channelSrc != null) {
                channelSrc.close();
            }

            if (channelDst != null) {
                channelDst.close();
            }
        }
    }

    /**
     * Appends the text after the last slash; a URL ending in a slash, or with no slash at all,
     * adds nothing.
     */
    private static void appendFileName(final String url, final StringBuffer filename) {

        if (!url.endsWith(String.valueOf('/'))) {

            final int position = url.lastIndexOf('/') + 1;

            if (position > 0) {
                filename.append(url.substring(position));
            }
        }
    }

    private static String currentTimestamp() {

        final SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        final Calendar calendar = Calendar.getInstance();

        return format.format(calendar.getTime());
    }

    static String buildFileName(String url, String timestamp, String name, String extension) {

        StringBuffer filename = new StringBuffer();
        StringBuffer suffix = new StringBuffer();

        if (!TextUtils.isEmpty(url)) {

            final int indexOfCgi = url.indexOf("?");

            if (indexOfCgi > 0) {
                url = url.substring(0, indexOfCgi);
            }
            FileUtils.appendFileName(url, filename);
        }

        if (TextUtils.isEmpty(filename.toString())) {
            filename.append(name);
        }

        // The name splits at its first dot but takes its extension after the last dot:
        // a/b/report.v2.pdf?x=1 with timestamp T gives report_T.pdf.
        final int indexOfExtension = filename.toString().indexOf('.');

        // url does not have extension
        if (indexOfExtension < 0) {
            suffix.append('.').append(extension);
        } else {

            final int indexOfLastDot = filename.toString().lastIndexOf('.') + 1;

            // url has a dot at the end
            if (TextUtils.isEmpty(filename.substring(indexOfLastDot))) {
                suffix.append('.').append(extension);
            } else {
                suffix.append('.').append(filename.substring(indexOfLastDot));
            }

            filename = new StringBuffer(filename.toString().substring(0, indexOfExtension));

            // url has a dot at the beginning
            if (TextUtils.isEmpty(filename.toString())) {
                filename.append(name);
            }
        }

        filename.append("_").append(timestamp);
        filename.append(suffix.toString());

        return filename.toString();
    }

    public static String generateFileName(String name, String baseName, String defaultExt) {
        return FileUtils.buildFileName(name, FileUtils.currentTimestamp(), baseName, defaultExt);
    }
}
