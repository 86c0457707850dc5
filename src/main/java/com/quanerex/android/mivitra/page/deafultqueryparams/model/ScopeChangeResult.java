/*
 * Two-valued outcome of a scope change: success or failure.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.model;

public enum ScopeChangeResult {
    SUCCESS, FAILURE
}
