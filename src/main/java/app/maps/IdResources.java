/*
 * Holds view ids under the same names they have in R.id, for findViewById in the map screens.
 * Unlike the colour, dimen and drawable constants in this package, these ids carry no maps_
 * prefix. Android gives one id value to every layout that declares the same id name, so a lookup
 * returns the first match under the view searched from.
 */
package app.maps;

import com.valdatec.R;

/**
 * The view ids that the map screens look up.
 */
public final class IdResources {

    public static final int actionTitle = R.id.actionTitle;
    public static final int additional_info_container = R.id.additional_info_container;
    public static final int body = R.id.body;
    public static final int bottomSheet = R.id.bottomSheet;
    public static final int caption = R.id.caption;
    public static final int cardsBackground = R.id.cardsBackground;
    public static final int cardsViewPager = R.id.cardsViewPager;
    public static final int carouselFade = R.id.carouselFade;
    public static final int centerPin = R.id.centerPin;
    public static final int clearButton = R.id.clearButton;
    public static final int closeButton = R.id.closeButton;
    public static final int filterBar = R.id.filterBar;
    public static final int filterBarShadow = R.id.filterBarShadow;
    public static final int filterSearchBar = R.id.filterSearchBar;
    public static final int filtersList = R.id.filtersList;
    public static final int label = R.id.label;
    public static final int labelText = R.id.labelText;
    public static final int mapFrame = R.id.mapFrame;
    public static final int myLocationIcon = R.id.myLocationIcon;
    public static final int options = R.id.options;
    public static final int optionsTitle = R.id.optionsTitle;
    public static final int recyclerView = R.id.recyclerView;
    public static final int resultIcon = R.id.resultIcon;
    public static final int resultSubtitle = R.id.resultSubtitle;
    public static final int resultTitle = R.id.resultTitle;
    public static final int resultsList = R.id.resultsList;
    public static final int searchBar = R.id.searchBar;
    public static final int searchBottomView = R.id.searchBottomView;
    public static final int searchInThisAreaButton = R.id.searchInThisAreaButton;
    public static final int searchInput = R.id.searchInput;
    public static final int searchTopView = R.id.searchTopView;
    public static final int shadow = R.id.shadow;
    /**
     * title, label and value are general names, so any other layout that declares them shares
     * these same values.
     */
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int value = R.id.value;
    public static final int viewsContainer = R.id.viewsContainer;

    /**
     * Private, since the class only holds constants.
     */
    private IdResources() {
    }
}
