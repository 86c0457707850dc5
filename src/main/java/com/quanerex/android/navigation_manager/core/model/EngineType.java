/*
 * Enumerates three engine kinds: none, landing and page.
 */
package com.quanerex.android.navigation_manager.core.model;

public enum EngineType {
    NONE,
    LANDING,
    PAGE,
}
