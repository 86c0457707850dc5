/*
 * Read and write access to a page title string.
 */
package com.quanerex.android.mivitra.page.ui;

public interface PageTitleHolder {
    void setTitle(String title);
    String getTitle();
}
