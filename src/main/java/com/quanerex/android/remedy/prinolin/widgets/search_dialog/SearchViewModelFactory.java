/*
 * Builds SearchViewModel with the given SearchableModel for ViewModelProvider, whose default
 * factory cannot pass constructor arguments.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;

class SearchViewModelFactory implements ViewModelProvider.Factory {

    private final SearchableModel model;

    SearchViewModelFactory(final SearchableModel model) {
        this.model = model;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // Unchecked cast: any requested class gets a SearchViewModel.
        return (T)new SearchViewModel(model);
    }
}
