/*
 * Keeps a DeeplinkStorage in a private property and declares no members.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.repository

import deeplinks2.DeeplinkStorage

class LocalDataSourceHolder(private val localDataSource: DeeplinkStorage)
