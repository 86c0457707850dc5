/*
 * Fills a Flox.FloxBuilder with the built-in brick kinds. Each call ties a ui type string to the
 * view builder class that draws it and to the data class its payload is read into. The single
 * static method holds no state, so all of its effect lands in the builder passed in.
 */
package com.quanerex.android.flox.engine;

import com.quanerex.android.flox.engine.flox_models.HeaderBrickData;
import com.quanerex.android.flox.engine.flox_models.ModalData;
import com.quanerex.android.flox.engine.flox_models.PaginatedListBrickData;
import com.quanerex.android.flox.engine.flox_models.ScrollableContainerBrickData;
import com.quanerex.android.flox.engine.flox_models.StatusBarBrickData;
import com.quanerex.android.flox.engine.flox_models.StickyBottomViewBrickData;
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData;
import com.quanerex.android.flox.engine.flox_models.loading.LoadingBrickData;
import com.quanerex.android.flox.engine.flox_models.webview.WebviewBrickData;
import com.quanerex.android.flox.engine.view_builders.HeaderViewBuilder;
import com.quanerex.android.flox.engine.view_builders.ModalViewBuilder;
import com.quanerex.android.flox.engine.view_builders.NullBrickViewBuilder;
import com.quanerex.android.flox.engine.view_builders.OptionsMenuBrickViewBuilder;
import com.quanerex.android.flox.engine.view_builders.PaginatedListBrickViewBuilder;
import com.quanerex.android.flox.engine.view_builders.ScrollableContainerBrickViewBuilder;
import com.quanerex.android.flox.engine.view_builders.StickyBottomViewBuilder;
import com.quanerex.android.flox.engine.view_builders.WebviewViewBuilder;

import floxerror.ErrorBrickViewBuilder;
import floxloading.LoadingBrickViewBuilder;

final class BrickViewBuilderRegistrar {

    static void registerBrickViewBuilders(final Flox.FloxBuilder floxBuilder) {
        floxBuilder.registerView("list", ScrollableContainerBrickViewBuilder.class, ScrollableContainerBrickData.class);
        floxBuilder.registerView("paginated_list", PaginatedListBrickViewBuilder.class, PaginatedListBrickData.class);
        floxBuilder.registerView("loading", LoadingBrickViewBuilder.class, LoadingBrickData.class);
        // flox_empty and container take Object.class as their data type, so no specific payload
        // model is tied to either key.
        floxBuilder.registerView("flox_empty", NullBrickViewBuilder.class, Object.class);
        // The container key is also the ui type that FloxBrickFinder matches when it unwraps a
        // container brick into its content child.
        floxBuilder.registerView("container", OptionsMenuBrickViewBuilder.class, Object.class);
        floxBuilder.registerView("error", ErrorBrickViewBuilder.class, ErrorBrickData.class);
        floxBuilder.registerView("modal", ModalViewBuilder.class, ModalData.class);
        floxBuilder.registerView("header", HeaderViewBuilder.class, HeaderBrickData.class);
        // status_bar is registered through registerData with a data class only and no view builder
        // class, unlike every other entry here.
        floxBuilder.registerData("status_bar", StatusBarBrickData.class);
        floxBuilder.registerView("webview", WebviewViewBuilder.class, WebviewBrickData.class);
        floxBuilder.registerView("sticky_bottom_view", StickyBottomViewBuilder.class, StickyBottomViewBrickData.class);
    }
}
