package com.quanerex.android.mivitra.page.di

import app.common.di.DependencyContainer

/**
 * Top-level val: the container is built once, on first access.
 */
val pageModule = DependencyContainer.create(PageModuleConfig)
