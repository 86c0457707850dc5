/*
 * Classifies an installer package name, including AppInstallInfo's marker strings, as valid
 * (true), invalid (false) or unknown (null).
 */
package com.quanerex.android.devices_sdk.devices.features;

import utils.BuildInfo;

/**
 * Checks if app was installed from a valid source
 */
public class InstallerValidator {

    private final BuildInfo buildInfo;

    public InstallerValidator(final BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

    public Boolean validateInstaller(String installerPackageName) {
        
        // Null, empty and the four marker strings from a failed lookup give null rather than a
        // verdict.
        if (installerPackageName == null || installerPackageName.equals("")
                || installerPackageName.equals("package-manager.error")
                || installerPackageName.equals("package-manager.missing-source-info")
                || installerPackageName.equals("package-manager.null-installer-package")
                || installerPackageName.equals("package-manager.null-initiating-package")) {
            return null;
        }

        if ( "com.android.vending".equals( installerPackageName )  ) {
            return true;
        } else if ("adb".equals(installerPackageName)) {
            return false;
        } else if (buildInfo.getSdkVersion() >= buildInfo.getPackageInstallerMinSdk() && ("com.google.android.packageinstaller".equals(installerPackageName) || "com.android.packageinstaller".equals(installerPackageName))) {
            return false;
        } else {
            return true;
        }
    }

}
