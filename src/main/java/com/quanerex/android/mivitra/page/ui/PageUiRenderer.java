/*
 * Three display calls with no return value, which are given a page state, a list of query param
 * errors or one snackbar descriptor.
 */
package com.quanerex.android.mivitra.page.ui;

import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo;
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor;

import java.util.List;

/**
 * Renders page state, errors and snackbars.
 */
public interface PageUiRenderer {
    void showPage(PageState state);
    void showErrors(List<QueryParamErrorInfo> errors);
    void showSnackbar(SnackbarDescriptor descriptor);
}
