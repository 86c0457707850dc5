package com.quanerex.android.errorhandler.v2.tracks.dto

/**
 * The screens of the tracking session, in the order they were shown.
 */
data class Breadcrumb(val items: List<AppView>)
