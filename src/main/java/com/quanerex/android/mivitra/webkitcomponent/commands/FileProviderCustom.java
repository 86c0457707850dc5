/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behavior.
 */
package com.quanerex.android.mivitra.webkitcomponent.commands;

import androidx.core.content.FileProvider;

public class FileProviderCustom extends FileProvider {
}
