/*
 * Empty subclass; all behavior comes from the androidx FileProvider.
 */
package com.quanerex.android.mivitra.page.util;

import androidx.core.content.FileProvider;

public final class WebkitFileProvider extends FileProvider {
}
