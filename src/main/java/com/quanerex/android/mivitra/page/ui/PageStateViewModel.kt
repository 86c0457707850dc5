package com.quanerex.android.mivitra.page.ui

import androidx.lifecycle.ViewModel

/**
 * Holds the page store so that it survives configuration changes.
 */
internal class PageStateViewModel : ViewModel(), PageTitleHolder {

    /**
     * Defaults to "{}" until a title is set. The value lives as long as this ViewModel.
     */
    private var store = "{}"

    override fun getTitle(): String = store

    override fun setTitle(title: String) { store = title }

    companion object
}
