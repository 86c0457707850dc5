/*
 * Empty subclass; all behavior comes from the androidx FileProvider.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils.image;

import androidx.core.content.FileProvider;

public final class FileProviderCustom extends FileProvider {

}
