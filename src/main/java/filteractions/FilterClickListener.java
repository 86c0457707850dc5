package filteractions;

import filterdata.FilterModel;

/**
 * Told which filter row was tapped.
 */
public interface FilterClickListener {

    void onFilterClicked(FilterModel filterModel);
}
