/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.quanerex.android.pdfviewer.commands;

import androidx.core.content.FileProvider;

public class FileProviderCustom extends FileProvider
{
}
