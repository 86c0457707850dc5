/*
 * Two callbacks: one passes the pagination component with a T value; one takes nothing.
 */
package ui.pagination;

import com.quanerex.android.andesui.pagination.AndesPagination;

public interface PaginationListener<T> {
    void onPaginationChanged(AndesPagination componentRef, T paginationVM);
    void onPaginationReset();
}
