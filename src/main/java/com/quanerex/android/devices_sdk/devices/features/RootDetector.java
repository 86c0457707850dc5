/*
 * Treats the device as rooted if the build tags contain "test-keys", if any path in a fixed list
 * of su-related files exists, or if running "which su" gives output. isRooted tries these checks
 * in that order and stops at the first hit, so the shell command runs only when the first two
 * checks fail.
 */
package com.quanerex.android.devices_sdk.devices.features;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import utils.BuildInfo;
import utils.ShellExecutor;

/**
 * Checks if device is rooted.
 */
public class RootDetector {

    private final BuildInfo buildInfo;
    private final ShellExecutor shellExecutor;

    public RootDetector(final BuildInfo buildInfo, final ShellExecutor shellExecutor) {
        this.buildInfo = buildInfo;
        this.shellExecutor = shellExecutor;
    }

    private boolean hasTestKeys() {
         String buildTags = buildInfo.getTags();
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        return shellExecutor.anyFileExists(paths);
    }

    private boolean hasWhichSu() {
        // A null process, or one without an input stream, counts as no su found.
        Process process = shellExecutor.execute(new String[] {"/system/xbin/which", "su"}, shellExecutor.getRuntime());
        if (process != null && process.getInputStream() != null) {
            InputStream inputStream = process.getInputStream();
            BufferedReader in = shellExecutor.createBufferedReader(new InputStreamReader(inputStream));
            // The output is read before the streams are closed and the process is destroyed.
            boolean result = shellExecutor.hasOutput(in);
            try {
                inputStream.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // If closing fails, the result is false even when output was seen, and the process
                // is not destroyed.
                return false;
            }
            process.destroy();
            return result;
        } else {
            return false;
        }
    }

    public boolean isRooted() {
        return (hasTestKeys() || hasSuBinary() || hasWhichSu());
    }

}
