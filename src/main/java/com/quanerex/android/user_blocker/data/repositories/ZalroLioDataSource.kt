package com.quanerex.android.user_blocker.data.repositories

/**
 * Where the user blocker's screens and workers get the redirect and the shield from.
 */
interface ZalroLioDataSource
