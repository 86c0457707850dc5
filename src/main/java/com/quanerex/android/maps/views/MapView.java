package com.quanerex.android.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quanerex.android.maps.MapCardItemActionListener;
import com.quanerex.android.maps.MapLoadedCallback;
import com.quanerex.android.maps.MapPoint;
import com.quanerex.android.maps.MapStateCallback;
import com.quanerex.android.maps.RelativePosition;
import com.quanerex.android.maps.SearchInterface;
import com.quanerex.android.maps.SearchResultMapPoint;
import com.quanerex.android.maps.adapters.MapSearchResultsAdapter;
import com.quanerex.android.maps.dialog.FullTextSearchDialog;
import com.quanerex.android.maps.domain.MapSearchState;
import com.quanerex.android.maps.filter.screen.FiltersScreen;
import com.quanerex.android.maps.utils.MapException;
import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;
import com.quanerex.android.maps.views.viewpager.MapCardsViewPager;

import app.maps.CameraChangeListener;
import app.maps.CameraIdleListener;
import app.maps.ColorResources;
import mapcore.DimensionResources;
import app.maps.DrawableIds;
import app.maps.IdResources;
import app.maps.IntegerResources;
import app.maps.LayoutIds;
import app.maps.LocationListener;
import app.maps.MapLongPressListener;
import app.maps.MapMarkerResourceIds;
import app.maps.MapPointCollection;
import app.maps.MapResourceIds;
import app.maps.MapTapListener;
import app.maps.cards.MapCardPagerAdapter;
import app.maps.visibility.BoundsPredicate;
import app.maps.visibility.DistanceBoundsChecker;
import app.maps.visibility.HintTextStyler;
import app.maps.visibility.MarkerVisibilityController;
import app.maps2.MapSavedState;
import app.maps3.CameraUtils;
import app.maps3.DrawableBitmaps;
import app.maps3.MapCameraController;
import app.maps3.MarkerRenderer;
import app.maps3.ZoomLevels;
import app.map.marker.MapMarkerItem;
import filters.FilterBarAdapter;
import animation.ScaleItemAnimator;
import marker.PulseMarker;
import legacy.EventBusFacade;
import filters.FilterBarItems;
import filtering.FilterConfig;
import filtering.FilterCallback;
import tq.ViewFinder;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.PolyUtil;
import de.greenrobot.event.EventBus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Map widget that manages markers, search bar, map cards and filters.
 */
@Keep
public final class MapView extends RelativeLayout implements OnMapReadyCallback,
        ViewPager.OnPageChangeListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener {
    public static final float ALPHA = 0.45f;
    public static final float ALPHA_VALUE = 1f;
    public static final float ANCHOR = 0.5f;
    public static final int TRANSPARENT_ALPHA = 0;
    public static final int NO_PADDING = 0;
    private static final boolean AUTO_HIDE_SEARCH_DIALOG = true;
    private static final String SEARCH_FRAGMENT_TAG = "MapSearchFragment";
    private static final int MIN_CLUSTER_SIZE = 3;
    private static final int MY_LOCATION_DISABLED_COLOR = 0;
    private static final boolean SHAPES_PERSISTENCE = false;
    private static final boolean FORCED_VISIBLE_REGION = true;
    private static final String FILTER_FRAGMENT_TAG = "FILTER_FRAGMENT_TAG";
    private static final float DEFAULT_ZOOM = 14f;

    /**
     * The camera animation duration in milliseconds.
     */
    static final int MAP_TRANSITION_SPEED = 500;
    //------------------------ Main Variables -----------------------------------
    private final int meliMapFrameLayoutId;
    private final TextView searchInThisAreaBtn;
    final MapCardsViewPager cardsViewPager;
    //------------------------ Helper Objects -----------------------------------
    protected MapCameraController clusterManager;
    SearchInterface searchInterface;
    //----------------------- User configuration -----------------------------------
    GoogleMap map;
    FullTextSearchDialog fullTextSearchDialog;
    float zoom = DEFAULT_ZOOM;
    /**
     * After an animation finishes, the actual zoom is recorded so later calls that omit a zoom
     * keep it. A cancelled animation leaves the zoom unchanged.
     */
    final GoogleMap.CancelableCallback zoomCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            final CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                zoom = cameraPosition.zoom;
            }
        }

        @Override
        public void onCancel() {
            // do nothing
        }
    };
    // Enable pin clustering - Enabled by default
    private int shouldClusterPins = 1;
    /**
     * The camera target restored in onMapLoaded when no forced region is pending.
     */
    LatLng previousTarget;
    /**
     * A one-shot region: it is cleared after the first animated move to it.
     */
    LatLngBounds forcedVisibleRegion;
    // Flag for controlling camera move by user gesture
    boolean cameraMovedByGesture;
    CameraChangeListener cameraMoveListener;
    CameraIdleListener cameraPositionListener;
    // region UI variables
    private ImageView centerPin; // Pin icon drawn over the map
    private Bitmap addressMarkerBitmap;
    private View carouselFade;
    private int duration;
    private boolean shouldShowUserAddressLocation;
    private LatLng userAddressLocation;
    private Marker addressMarker;
    private LatLng userLocation;
    private boolean shouldShowUserLocation;
    private Marker userMarker;
    private PulseMarker geoPulse;
    private MapStateCallback mapStateCallback;
    // Source of the points shown as markers and cards
    private MapPointCollection mapPointAdapter;
    // Decide the type of map cards
    private int mapItemsType = 1;
    // The card selected by default
    private int selectedPosition;
    private MapMarkerItem lastSelectedMarker;
    // Decide whether the user can interact with the map's view or not
    private boolean shouldAllowUserInteraction = true;
    /**
     * Keyed by adapter index and rebuilt on every loadMapData.
     */
    private final SparseArray<MapMarkerItem> mapClusterItems = new SparseArray<>();
    final MapSearchState mapSearchState = new MapSearchState();
    private boolean initialized;
    private View searchBar;
    private HintTextStyler searchBarText;
    private boolean autoHideSearchDialog = AUTO_HIDE_SEARCH_DIALOG;
    private boolean selectPinByDefault = true;
    private MapCardItemActionListener actionListener;
    private ViewFinder customViewProvider;
    private int mapStyle = MapResourceIds.mapResId; // The default map style
    private boolean deselectOnMapInteraction = false;
    private boolean disableCards = false;
    private boolean enableAnimationFiltersBar = false;
    private boolean loaded = false;
    private boolean enableQuickFilterAnimation = true;
    private MapTapListener onMapClickListener;
    private MapLoadedCallback mapLoadedCallback;
    protected int minClusterSize = MIN_CLUSTER_SIZE;
    private boolean enablePinSelectedAnimation;
    private boolean dissolveCluster;
    private LatLngBounds visibleRegion;
    private MapLongPressListener geoMarkerClickListener;
    private int margin = NO_PADDING;
    private MarkerRenderer clusterRenderer;
    /**
     * These are filled only while shape persistence is on. They are replayed after each
     * map.clear() in loadMapData.
     */
    private final List<PolylineOptions> polylineOptions = new ArrayList<>();
    private final List<PolygonOptions> polygonOptions = new ArrayList<>();
    private LocationListener cameraPinPositionListener;
    private boolean shapesPersistence = SHAPES_PERSISTENCE;
    private boolean isForcedVisibleRegion = FORCED_VISIBLE_REGION;
    private FragmentManager fragmentManager;
    private BoundsPredicate searchInThisAreaVisibilityCalculator;
    private MarkerVisibilityController searchInThisAreaVisibilityHandler;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View meliMapView =
            RelativeLayout.inflate(context, LayoutIds.mapView, this);

        searchBar = meliMapView.findViewById(IdResources.searchBar);
        searchInThisAreaBtn = meliMapView.findViewById(IdResources.searchInThisAreaButton);
        cardsViewPager = meliMapView.findViewById(IdResources.cardsViewPager);
        // Each instance gets a unique frame id, so the map fragment replace targets its own
        // container.
        meliMapFrameLayoutId = generateViewId();
        centerPin = meliMapView.findViewById(IdResources.centerPin);

        View meliMapFrameLayoutView = meliMapView.findViewById(IdResources.mapFrame);
        meliMapFrameLayoutView.setId(meliMapFrameLayoutId);

        // searchInterface is still null here, so this hides the search bar until
        // setSearchInterface is called.
        setupSearchWidgets();
        setupCarousel(meliMapView);
    }

    /**
     * A z-index of 1 draws this marker above the user and address markers, which sit at 0. Nothing
     * is added when the point yields no bitmap.
     */
    private void addCenterMarker(MapPoint mapPoint) {
        final Bitmap bitmap = mapPoint.loadBitmap(getContext(), false);
        if (bitmap != null) {
            final MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude()))
                .zIndex(1f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

            map.addMarker(markerOptions);
        }
    }

    /**
     * The custom bitmap is used when one was set, otherwise the default drawable.
     */
    private void addUserAddressLocationMarker() {
        Bitmap addressBitmap = getAddressMarkerBitmap();
        final MarkerOptions markerOptions = new MarkerOptions()
            .position(userAddressLocation)
            .anchor(ANCHOR, ANCHOR)
            .zIndex(0f)
            .icon(BitmapDescriptorFactory.fromBitmap(addressBitmap));

        addressMarker = map.addMarker(markerOptions);
    }

    private void addUserLocationMarker() {
        final Bitmap bitmap = DrawableBitmaps.fromResource(getContext(), DrawableIds.userLocationMarker);
        final MarkerOptions markerOptions = new MarkerOptions()
            .position(userLocation)
            .anchor(ANCHOR, ANCHOR)
            .zIndex(0f)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        userMarker = map.addMarker(markerOptions);
        // The pulse is started separately from the marker and must be stopped on its own in
        // removeUserLocationMarker.
        geoPulse = new PulseMarker().showPulse(
            getContext(),
            map,
            userLocation);
    }

    /**
     * A pin drawn on its own is centred at the default zoom. A pin hidden inside a cluster is only
     * panned to, and only when it is off screen, so the current zoom is kept.
     */
    private void adjustCameraToShowPin(int index) {
        MapMarkerItem item = mapClusterItems.get(index);
        boolean single = clusterRenderer.isAddedItem(item);
        MapPoint mapPoint = mapPointAdapter.getItemAt(index);
        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        if (single) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM),
                MAP_TRANSITION_SPEED, zoomCallback);
        } else {
            boolean visible = CameraUtils.isPointVisible(map, latLng);
            if (!visible) {
                // Releases the locked region so onVisibleAreaChanged does not move the camera back
                // over the pan.
                unlockVisibleRegion();
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng), MAP_TRANSITION_SPEED,
                    zoomCallback);
            }
        }
    }

    /**
     * A colour of 0 means disabled: the tint is removed and the icon is dimmed to alpha 0.45. Any
     * other value is treated as a colour resource id and applied with SRC_IN.
     */
    private void changeMyLocationIcon(int colorRes) {
        if (hasSearchBar()) {
            ImageView iconMyLocation = searchBar.findViewById(IdResources.myLocationIcon);
            if (colorRes == MapView.MY_LOCATION_DISABLED_COLOR) {
                iconMyLocation.setColorFilter(null);
                iconMyLocation.setAlpha(ALPHA);
            } else {
                iconMyLocation.setColorFilter(
                    ContextCompat.getColor(getContext(), colorRes),
                    PorterDuff.Mode.SRC_IN);

                iconMyLocation.setAlpha(ALPHA_VALUE);
            }
        }
    }

    /*
     * Getter for address marker
     */
    private Bitmap getAddressMarkerBitmap() {
        return addressMarkerBitmap == null ?
            DrawableBitmaps.fromResource(getContext(), DrawableIds.addressMarker) : addressMarkerBitmap;
    }

    /**
     * These arguments must be serializable because they travel inside the dialog's Bundle.
     */
    private Bundle getSearchDialogArguments() {
        Bundle args = new Bundle();
        args.putSerializable("search_box_interface", searchInterface);
        args.putSerializable("search_result_click_listener", new SearchResultListener(this));
        args.putSerializable("search_state", mapSearchState);
        return args;
    }

    /**
     * Static, and holding the view as transient, so that saving the dialog's arguments does not
     * try to serialize this view. A listener restored from saved state has no view and does
     * nothing; initMap hands a restored dialog a fresh one.
     */
    private static final class SearchResultListener
        implements MapSearchResultsAdapter.SearchResultClickListener {
        private final transient MapView mapView;

        SearchResultListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onResultClick(SearchResultMapPoint searchResult) {
            if (mapView == null || mapView.searchInterface == null) {
                return;
            }
            // The query is stored in the shared search state before the selection is
            // forwarded. The dialog is closed only when auto-hide is on.
            mapView.mapSearchState.setQuery(searchResult.getTitle().toString());
            mapView.searchInterface.onResultSelected(searchResult);
            if (mapView.getAutoHideSearchDialog()) {
                mapView.fullTextSearchDialog.dismiss();
            }
        }
    }

    /**
     * Every item is compared exactly with the first one. The cluster must not be empty, because
     * next() on an empty iterator throws.
     */
    private boolean hasSamePosition(Cluster<MapMarkerItem> cluster) {
        final Double latitude =
            cluster.getItems().iterator().next().getPosition().latitude;
        final Double longitude =
            cluster.getItems().iterator().next().getPosition().longitude;
        for (MapMarkerItem item : cluster.getItems()) {
            if (!latitude.equals(item.getPosition().latitude) ||
                !longitude.equals(item.getPosition().longitude)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only one init is allowed; a second call throws IllegalStateException. The map arrives
     * asynchronously through onMapReady.
     */
    private void initMap(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        if (initialized) {
            throw new IllegalStateException("The map view cannot be initialized more than once.");
        }

        initialized = true;

        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The frame's generated id ties this transaction to this instance's own container.
        fragmentManager.beginTransaction().replace(meliMapFrameLayoutId, mapFragment).commit();
        mapFragment.getMapAsync(this);

        fullTextSearchDialog = (FullTextSearchDialog) fragmentManager
            .findFragmentByTag(SEARCH_FRAGMENT_TAG);
        // A search dialog restored by the fragment manager gets fresh arguments, so its result
        // listener points at this view.
        if (fullTextSearchDialog != null) {
            fullTextSearchDialog.setArguments(getSearchDialogArguments());
        }
    }

    /*
     * Central method to load new map data.
     */
    private void loadMapData() {
        carouselFade.setAlpha(0f);
        updateSearchInThisAreaText();

        if (mapPointAdapter == null) {
            hideCards();
            return; // return early, we will redo this method outside
            // as soon as the adapter is available
        }
        removeUserLocationMarker();
        removeAddressMarker();

        // Everything on the map is gone after this, so the address marker, user marker, centre
        // marker and persisted shapes must all be added afterwards.
        map.clear();

        if (shouldShowUserAddressLocation && userAddressLocation != null) {
            addUserAddressLocationMarker();
        }

        // ---- 1. Add the card view and update items ----
        setMapCardsAdapter();

        final int mapItemCount = mapPointAdapter.size();
        MapPoint centerMapPoint = mapPointAdapter.getPoint();
        LatLng centerLatLng =
            new LatLng(centerMapPoint.getLatitude(), centerMapPoint.getLongitude());
        // The camera jumps to the adapter's centre only when no forced region is waiting to be
        // applied and forcing is enabled.
        if (forcedVisibleRegion == null && isForcedVisibleRegion) {
            moveCameraToLocation(centerLatLng);
        }

        // ---- 2. Initialize map clusterItems ----
        clusterManager.clearItems();
        mapClusterItems.clear();

        for (int mapItemIndex = 0; mapItemIndex < mapItemCount; mapItemIndex++) {
            final MapPoint mapPoint = mapPointAdapter.getItemAt(mapItemIndex);
            MapMarkerItem mapMarkerItem = new MapMarkerItem(mapPoint, mapItemIndex);
            mapClusterItems.put(mapItemIndex, mapMarkerItem);
            clusterManager.addItem(mapMarkerItem);
        }

        if (shouldShowUserLocation && userLocation != null) {
            addUserLocationMarker();
        }

        updateMyLocationIconAppearance();

        addCenterMarker(centerMapPoint);

        searchInThisAreaBtn.setVisibility(View.INVISIBLE);

        cardsViewPager.invalidate();
        if (selectPinByDefault) {
            // SparseArray.get returns null for a position with no item, and changeSelectedMarker
            // ignores null. An out-of-range selectedPosition therefore selects nothing.
            MapMarkerItem mapMarkerItem = mapClusterItems.get(selectedPosition);
            changeSelectedMarker(mapMarkerItem);
            cardsViewPager.clearFixedHeight();
        }
        persistPolylinesAndPolygons();
    }

    /**
     * Spreads markers that share one position around a circle, so they can be tapped one by one.
     * The angle step uses integer division: 4 items sit at 0, 90, 180 and 270 degrees, while 7
     * items step by 51, which leaves a wider gap after the last one at 306.
     */
    private void moveMarkers(Cluster<MapMarkerItem> cluster) {
        int counter = 0;
        int ASelectedAngle = 360 / cluster.getItems().size();
        for (MapMarkerItem item : cluster.getItems()) {
            item.setPosition(offsetLatLng(item.getPosition(), ASelectedAngle * counter));
            // Each item is removed and added again so the cluster manager picks up its new
            // position. The cluster() call after the loop then regroups everything once. Item
            // positions stay moved until the next loadMapData rebuilds the items.
            clusterManager.removeItem(item);
            clusterManager.addItem(item);
            counter++;
        }
        clusterManager.cluster();
    }

    private void onCardsAdapterPageSelected(int position) {
        MapMarkerItem mapMarkerItem = mapClusterItems.get(position);
        adjustCameraToShowSelectedPin();
        changeSelectedMarker(mapMarkerItem);
        cardsViewPager.clearFixedHeight();
    }

    private void persistPolylinesAndPolygons() {
        if (!shapesPersistence) {
            return;
        }
        if (!polylineOptions.isEmpty()) {
            for (PolylineOptions po : polylineOptions) {
                map.addPolyline(po);
            }
        }
        if (!polygonOptions.isEmpty()) {
            for (PolygonOptions po : polygonOptions) {
                map.addPolygon(po);
            }
        }
    }

    private void removeAddressMarker() {
        if (addressMarker != null) {
            addressMarker.remove();
            addressMarker = null;
        }
    }

    private void removeUserLocationMarker() {
        if (geoPulse != null) {
            geoPulse.stop();
            geoPulse = null;
        }
        if (userMarker != null) {
            userMarker.remove();
            userMarker = null;
        }
    }

    /**
     * A new cards adapter is built on every load. With cards disabled, the pager's visibility and
     * the map padding are left untouched.
     */
    private void setMapCardsAdapter() {
        MapCardPagerAdapter mapCardsAdapter =
            new MapCardPagerAdapter(mapPointAdapter, mapItemsType);
        mapCardsAdapter.setItemActionListener(actionListener);
        mapCardsAdapter.setCustomViewProvider(customViewProvider);
        cardsViewPager.setAdapter(mapCardsAdapter);
        setMarginCard();
        if (!disableCards) {

            if (mapCardsAdapter.getCount() > 0) {
                showCards();
                setPaddingMap(cardsViewPager.getHeight());
            } else {
                hideCards();
            }
        }
    }

    /**
     * The top padding keeps camera targets below the search bar, and the bottom padding clears the
     * cards. For example, cards 300 px tall with a 16 px margin give a bottom padding of 316.
     */
    private void setPaddingMap(int padding) {
        if (map != null) {
            map.setPadding(0, searchBar.getBottom(), 0, padding + margin);
        }
    }

    /**
     * Set up the cluster
     */
    private void setUpCluster() {
        clusterManager = new MapCameraController(getContext(),
            this, map, geoMarkerClickListener);
        clusterRenderer =
            new MarkerRenderer(getContext(), map, clusterManager, minClusterSize);
        clusterRenderer.setRescaleIcons(enablePinSelectedAnimation);
        if (enablePinSelectedAnimation) {
            // With the animation enabled, the animation duration value is passed as the icon
            // radius.
            clusterRenderer.setIconRadius(duration);
        }
        // Set whether clustering is enabled or not
        clusterRenderer.setClusteringEnabled(shouldClusterPins != 0);

        clusterManager.setRenderer(clusterRenderer);

        // Marker taps are routed through the cluster manager, which dispatches them to the cluster
        // or item listeners below.
        map.setOnMarkerClickListener(clusterManager);

        // Set what happens when someone taps on a cluster.
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MapMarkerItem>() {

            @Override
            public boolean onClusterClick(Cluster<MapMarkerItem> cluster) {
                // Check if items in cluster have same position
                if (dissolveCluster && hasSamePosition(cluster)) {
                    moveMarkers(cluster);
                }
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (MapMarkerItem item : cluster.getItems()) {
                    builder.include(item.getPosition());
                }
                LatLngBounds bounds = builder.build();
                int padding =
                    getResources().getDimensionPixelSize(DimensionResources.mapPadding); // offset from edges of the map in pixels
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding),
                    MAP_TRANSITION_SPEED, zoomCallback);
                // Returning true marks the tap as handled.
                return true;
            }
        });

        /*
         * Set the callback to fire every time a pin, one not included in a cluster, has been tapped.
         * This will make the cards scroll to their respective number.
         */
        clusterManager
            .setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapMarkerItem>() {

                @Override
                public boolean onClusterItemClick(MapMarkerItem mapMarkerItem) {
                    changeSelectedMarker(mapMarkerItem);
                    int iconResource = mapMarkerItem.getIconRes();
                    adjustCameraToShowPin(iconResource);
                    cardsViewPager.setCurrentItem(iconResource, true);
                    cardsViewPager.clearFixedHeight();
                    // Notify that the pin selected has been clicked
                    EventBusFacade.defaultInstance().post(
                        new SelectedPinClickedEvent(mapMarkerItem.getMapPoint()));

                    return true;
                }
            });
    }

    /*
     * Sets the up filter bar view.
     */
    private void setUpFilterBarView(FilterBarItems filterBarItems) {
        RecyclerView filtersRv = findViewById(IdResources.filtersList);
        if (enableAnimationFiltersBar) {
            filtersRv.setItemAnimator(new ScaleItemAnimator().getAnimationHelper());
        }
        filtersRv.setHasFixedSize(false);
        filtersRv.setLayoutManager(
                new WrapContentLinearLayoutManager(getContext(),
                        LinearLayout.HORIZONTAL, false));
        filtersRv.setAdapter(new FilterBarAdapter(filterBarItems, enableQuickFilterAnimation));
    }

    private void setupCarousel(View meliMapView) {
        cardsViewPager.addOnPageChangeListener(this);
        carouselFade = meliMapView.findViewById(IdResources.carouselFade);
    }

    /**
     * This runs again whenever the search bar view is swapped or the interface changes. It rebinds
     * every listener to the current searchBar.
     */
    private void setupSearchWidgets() {
        if (searchInterface == null) {
            hideSearchBar();
            return;
        } else {
            showSearchBar();
        }

        searchBarText = HintTextStyler.createHint(getContext());
        searchBarText.applyTo(searchBar);

        ImageView iconMyLocation = searchBar.findViewById(IdResources.myLocationIcon);
        iconMyLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera is saved before the search callbacks fire, so previousTarget holds
                // the view as it was before the search.
                saveLastTarget();
                searchInterface.onSearchCleared();
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });

        searchInThisAreaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                saveLastTarget();
                searchInterface.moveToBounds(
                    CameraUtils.getVisibleBounds(map));
            }
        });

        updateSearchInThisAreaText();
    }

    private void updateMapTopMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(meliMapFrameLayoutId)
                .getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        findViewById(meliMapFrameLayoutId)
                .setLayoutParams(layoutParams);
    }

    /**
     * The icon is highlighted only when the user location is enabled, known and on screen.
     * Otherwise the disabled sentinel 0 is used.
     */
    private void updateMyLocationIconAppearance() {
        int colorRes;
        if (shouldShowUserLocation && userLocation != null &&
            CameraUtils.isPointVisible(map, userLocation)) {
            colorRes = ColorResources.myLocationActive;
        } else {
            colorRes = MY_LOCATION_DISABLED_COLOR;
        }
        changeMyLocationIcon(colorRes);
    }

    /*
     * Whether or not we should show the "Search in this area" button.
     */
    private void updateSearchInThisAreaActionVisibility() {
        if (searchInterface == null ||
            mapPointAdapter == null ||
            mapPointAdapter.getPoint() == null ||
            !cameraMovedByGesture) {
            return;
        }
        LatLng initialLocation = mapPointAdapter.getPoint().getLatLng();

        LatLng cameraTarget = CameraUtils.getCameraTarget(map);
        if (cameraTarget != null) {
            // Passes a snapshot of every point's position, together with the initial centre and
            // the current camera target.
            LatLng[] points = new LatLng[mapPointAdapter.size()];
            for (int i = 0; i < mapPointAdapter.size(); i++) {
                points[i] = mapPointAdapter.getItemAt(i).getLatLng();
            }

            searchInThisAreaVisibilityHandler.updateVisibility(
                initialLocation,
                cameraTarget,
                points);
        }
    }

    /*
     * Updates the search in this area button text.
     */
    private void updateSearchInThisAreaText() {
        if (searchInterface != null && !TextUtils.isEmpty(searchInterface.getQuery())) {
            searchInThisAreaBtn.setText(searchInterface.getQuery());
        } else {
            searchInThisAreaBtn.setText(MapMarkerResourceIds.secondMarkerResId);
        }
    }

    private void updateSearchInThisAreaTopView(int topViewId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInThisAreaBtn
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, topViewId);
        findViewById(searchInThisAreaBtn.getId()).setLayoutParams(layoutParams);
    }

    /**
     * The camera move is delayed by the animation-duration resource, and the map and region are
     * checked only when the runnable runs. A forced region is animated to once and then cleared.
     * If the map is not ready yet, its centre is kept as previousTarget and the region itself
     * stays pending, so onMapLoaded moves the camera to it.
     */
    private void updateVisibleRegionWithAnimation(final int padding) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (map != null && forcedVisibleRegion != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(forcedVisibleRegion,
                        padding), MAP_TRANSITION_SPEED, zoomCallback);
                    // The forced region is applied only once
                    forcedVisibleRegion = null;
                } else if (map == null && forcedVisibleRegion != null) {
                    previousTarget = forcedVisibleRegion.getCenter();
                }
            }
        }, getResources().getInteger(IntegerResources.animationDuration));
    }
    //------------------------ Helper methods --------------------------------

    // region Public methods

    /**
     * Adds a polygon to the map
     *
     * @param polygonOptions The polygon options
     * @return The polygon
     */
    public Polygon addPolygon(PolygonOptions polygonOptions) throws MapException {
        if (map == null) {
            throw new MapException("map is not initialized");
        }
        // Only shapes added while persistence is on are remembered and redrawn after map.clear().
        if (shapesPersistence) {
            this.polygonOptions.add(polygonOptions);
        }
        return map.addPolygon(polygonOptions);
    }

    /**
     * Adds a polyline to the map
     *
     * @param polylineOptions The polyline options
     * @return The polyline
     */
    public Polyline addPolyline(PolylineOptions polylineOptions) throws MapException {
        if (map == null) {
            throw new MapException("map is not initialized");
        }
        if (shapesPersistence) {
            this.polylineOptions.add(polylineOptions);
        }
        return map.addPolyline(polylineOptions);
    }

    /**
     * Animates the camera to a given location with the existent zoom level.
     *
     * @param latLng The location to be moved to.
     */
    public void animateCameraToLocation(LatLng latLng) {
        animateCameraToLocation(latLng, zoom);
    }

    /**
     * Animates the camera to a given location with a predefined zoom level.
     *
     * @param latLng The location to be moved to.
     * @param zoom   The zoom level to apply
     */
    public void animateCameraToLocation(LatLng latLng, float zoom) {
        if (map != null && latLng != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Animates the camera to a given location with a predefined zoom level and callback.
     *
     * @param latLng   The location to be moved to.
     * @param zoom     The zoom level to apply
     * @param callback The animation callback
     */
    public void animateCameraToLocation(LatLng latLng, float zoom, GoogleMap.CancelableCallback callback) {
        if (map != null && latLng != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), callback);
        }
    }

    /**
     * Animates the camera to a region of existing pins or markers, union its bounds
     *
     * @param bounds  LatLngBound object, marks a region
     * @param padding The padding in pixels to add to the view
     * @throws MapException it will be thrown when the map is not initialized
     */
    public void animateCameraToLocation(LatLngBounds bounds, int padding) throws MapException {
        if (map == null) {
            throw new MapException("map is not initialized");
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    /**
     * Animates the camera to a given location with a predefined zoom level, callback and speed.
     *
     * @param latLng     The location to be moved to.
     * @param zoom       The zoom level to apply
     * @param duration   The duration of the animation in milliseconds
     * @param onFinished The animation callback called when the animation ends
     */
    public void animateCameraToLocation(LatLng latLng, float zoom, int duration, GoogleMap.CancelableCallback onFinished) {
        if (map != null && latLng != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), duration, onFinished);
        }
    }

    /**
     * Triggered when the viewpager position has been changed.
     * It will move the camera to show the newly selected pin.
     */
    public void adjustCameraToShowSelectedPin() {
        adjustCameraToShowPin(selectedPosition);
    }

    /**
     * Clears the map.
     */
    public void clearMap() {
        // The map must be ready, since map and clusterManager are used directly.
        removeUserLocationMarker();
        removeAddressMarker();
        map.clear();
        clusterManager.clearItems();
        mapClusterItems.clear();
    }

    /**
     * close the filters screen that was opened by a call to showFilterScreen
     */
    public void closeFiltersScreen() {
        if (isFiltersScreenVisible()) {
            DialogFragment filtersScreen = (DialogFragment) fragmentManager.findFragmentByTag(FILTER_FRAGMENT_TAG);
            filtersScreen.dismiss();
        }
    }

    /**
     * Disables the gesture interaction by the user with the map
     */
    public MapView disableMapGesturesInteraction() {
        shouldAllowUserInteraction = false;
        return this;
    }

    /**
     * Enables the configured animation on the filter bar.
     */
    public void enableAnimationFiltersBar() {
        enableAnimationFiltersBar = true;
    }

    /**
     * Deselects the selected pin
     */
    public void deselectLastSelectedPin() {
        // Deselection happens only when deselectOnMapInteraction is on.
        if (lastSelectedMarker != null && deselectOnMapInteraction) {
            lastSelectedMarker.setVisible(false);
            clusterRenderer.refreshIcon(lastSelectedMarker);
            lastSelectedMarker = null;
        }
    }

    /**
     * Enables the pin animation.
     *
     * @param enablePinSelectedAnimation desired value (true / false)
     */
    public MapView enablePinSelectedAnimation(boolean enablePinSelectedAnimation) {
        // Enable this before calling setSelectedPinAnimationValues, which ignores the duration
        // while the animation is off. Enabling loads the default duration from resources.
        this.enablePinSelectedAnimation = enablePinSelectedAnimation;
        if (enablePinSelectedAnimation) {
            duration = getResources().getInteger(IntegerResources.pinSelectedAnimationDuration);
        }
        return this;
    }

    /**
     * Enables the zoom controller.
     */
    public void enableZoomInOutUiController() {
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    /**
     * Enables the gesture interaction by the user with the map
     */
    public MapView enableMapGesturesInteraction() {
        shouldAllowUserInteraction = true;
        return this;
    }

    /**
     * Hides the pin map item cards.
     */
    public MapView hideCards() {
        cardsViewPager.setVisibility(GONE);
        setPaddingMap(NO_PADDING);
        findViewById(IdResources.cardsBackground).setVisibility(GONE);
        return this;
    }

    /**
     * This switches back from the filter-bar search field to the main search bar and removes the
     * map's top margin.
     */
    public void hideFilterBar() {
        if (!isFilterBarVisible()) {
            return;
        }
        searchBar = findViewById(IdResources.searchBar);
        setupSearchWidgets();
        searchBar.setVisibility(VISIBLE);
        findViewById(IdResources.filterBar).setVisibility(GONE);
        findViewById(IdResources.filterBarShadow).setVisibility(GONE);
        updateMapTopMargin(0); // no margin at all, map will go under search bar
        updateSearchInThisAreaTopView(searchBar.getId());
    }

    /**
     * Hides the search dialog when autodismiss is not enabled
     */
    public void hideSearchDialog() {
        if (getCanHideSearchDialog()) {
            fullTextSearchDialog.dismiss();
        }
    }

    /**
     * Initialise the map view with a map fragment manager.
     *
     * @param fragmentManager Fragment manager.
     */
    public void init(final FragmentManager fragmentManager) {
        initMap(fragmentManager);
    }

    /**
     * Initialise the map view with a point adapter and a map fragment manager.
     *
     * @param mapPointAdapter Adapter to show data in the cards and markers.
     * @param fragmentManager Fragment manager.
     */
    public void init(MapPointCollection mapPointAdapter, FragmentManager fragmentManager) {
        setMapPointAdapter(mapPointAdapter);
        initMap(fragmentManager);
    }

    /**
     * Returns true when the current map camera target is different
     * from the last one saved, false otherwise.
     *
     * @return true when the map target has changed, false otherwise.
     */
    public boolean isTargetChanged() {
        // The comparison is exact on doubles. previousTarget must have been set before this call,
        // through saveLastTarget, a restore or setPreviousTarget.
        final LatLng currentMapTarget = CameraUtils.getCameraTarget(map);
        return currentMapTarget != null &&
            (currentMapTarget.latitude != previousTarget.latitude ||
                currentMapTarget.longitude != previousTarget.longitude);
    }

    /**
     * Locks the map visible region and control of the map
     * when cards position is being changed
     */
    public void lockVisibleRegion() {
        // Only the first lock captures bounds. Later calls keep that region until
        // unlockVisibleRegion clears it.
        if (map != null && visibleRegion == null) {
            visibleRegion = CameraUtils.getVisibleBoundsOrNull(map);
        }
    }

    /**
     * Moves the camera to a given location with the existent zoom level.
     *
     * @param latLng The location to be moved to.
     */
    public void moveCameraToLocation(LatLng latLng) {
        moveCameraToLocation(latLng, zoom);
    }

    /**
     * Moves the camera to a given location with a predefined zoom level.
     *
     * @param latLng The location to be moved to.
     * @param zoom   The zoom level to apply
     */
    public void moveCameraToLocation(LatLng latLng, float zoom) {
        if (map != null && latLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Update data on map and make sure the whole process is triggered
     */
    public void notifyDataSetChanged() {
        // The selection resets to the first card. Before the map is ready nothing happens, because
        // onMapReady loads the data itself.
        if (map != null) {
            selectedPosition = 0;
            setUpCluster();
            loadMapData();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach and unregistration on detach limit onEvent delivery to the time
        // the view is in a window.
        EventBusFacade.defaultInstance().register(this);
    }

    /**
     * The icon and the button are updated first. Listeners are then told the camera has settled.
     */
    @Override
    public void onCameraIdle() {
        updateMyLocationIconAppearance();
        updateSearchInThisAreaActionVisibility();
        clusterManager.onCameraIdle();
        if (cameraPinPositionListener != null) {
            cameraPinPositionListener.onLocationChanged(map.getCameraPosition().target);
        }
        if (cameraPositionListener != null) {
            cameraPositionListener.onCameraIdle(map.getCameraPosition());
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // 1 means the camera was moved by a user gesture
        if (reason == 1) {
            EventBus.getDefault().post(new MapClickedEvent());
            unlockVisibleRegion();
            cameraMovedByGesture = true;
            deselectLastSelectedPin();
        } else {
            cameraMovedByGesture = false;
        }
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraChange(reason, map.getCameraPosition());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusFacade.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Implemented method of EventBus: Listener that listens to the event
     * CardSizeChangedEvent: triggered to when the cards has been resized.
     *
     * @param e CardSizeChangedEvent
     */
    public void onEvent(CardSizeChangedEvent e) {
        // The region is locked before the pager is resized, so onVisibleAreaChanged can refit the
        // same area once the padding changes.
        e.lockMapRegion(this);
        e.prepareViewPager(cardsViewPager);
        e.fadeOut(carouselFade);
        updateVisibleRegionWithAnimation(getResources().getDimensionPixelSize(DimensionResources.mapPadding));
    }

    /**
     * setUpCluster must run before loadMapData, which uses clusterManager and clusterRenderer. The
     * gesture flag and map style set before the map existed are applied here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setCompassEnabled(false);

        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraIdleListener(this);

        // shouldAllowUserInteraction is read only here. Toggling it after the map is ready changes
        // nothing until the next onMapReady.
        map.getUiSettings().setAllGesturesEnabled(shouldAllowUserInteraction);
        setMapStyle(mapStyle);
        setUpCluster();
        loadMapData();
        cardsViewPager.setMap(this);
        cardsViewPager.setCurrentItem(selectedPosition, false);

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // A pending forced region takes priority over the saved target. The saved target
                // is restored with the last known zoom.
                if (null != forcedVisibleRegion) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(forcedVisibleRegion, NO_PADDING));
                } else if (previousTarget != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(previousTarget, zoom));
                    updateMyLocationIconAppearance();
                }
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
                // This flag is what isMapReady reports. It becomes true only after the first full
                // map load, not in onMapReady.
                loaded = true;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                EventBus.getDefault().post(new MapClickedEvent());
                deselectLastSelectedPin();
                checkOnMapClickListener(point);
            }
        });

        // The default distance-based predicate is used unless one was supplied before the map
        // became ready. Setting one later does not reach the handler created below.
        if (searchInThisAreaVisibilityCalculator == null) {
            searchInThisAreaVisibilityCalculator = new DistanceBoundsChecker();
        }
        // The handler needs the ready map, so it only exists from this point on.
        // updateSearchInThisAreaActionVisibility relies on it.
        searchInThisAreaVisibilityHandler = new MarkerVisibilityController(map,
            searchInThisAreaBtn, searchInThisAreaVisibilityCalculator);
    }

    /**
     * Notifies the map state callback of a new location.
     */
    public void onNewLocationLanded(LatLng newLocation) {
        if (mapStateCallback != null) {
            mapStateCallback.onMapStateChanged(new MapPoint(newLocation.latitude, newLocation.longitude));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 stands for SCROLL_STATE_IDLE
        if (state == 0) {
            unlockVisibleRegion();
            adjustCameraToShowSelectedPin();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        onCardsAdapterPageSelected(position);
        EventBus.getDefault().post(new CardsPageChangedEvent());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not save goes straight to the superclass.
        if (!(state instanceof MapSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MapSavedState savedState = (MapSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.getZoom();
        userLocation = savedState.getCenter();
        previousTarget = savedState.getTarget();
        zoom = savedState.getBearing();
        loaded = savedState.isTrafficEnabled();
    }

    @Override
    public MapSavedState onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MapSavedState savedState = new MapSavedState(superState);
        savedState.setZoom(selectedPosition);
        savedState.setCenter(userLocation);
        savedState.setTarget(previousTarget);
        savedState.setBearing(zoom);
        savedState.setTrafficEnabled(loaded);
        return savedState;
    }

    /**
     * The bottom padding follows the new card height. A locked region is refitted into that
     * padding so the user sees the same area.
     */
    public void onVisibleAreaChanged(int newVisibleHeight) {
        if (map != null) {
            setPaddingMap(newVisibleHeight);
            if (visibleRegion != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(visibleRegion, NO_PADDING));
            }
        }
    }

    /**
     * Remove all polygons from the map
     */
    public void removePolygon() {
        // This only clears the stored options, so they are not redrawn after the next reload. It
        // does nothing when persistence is off.
        if (!shapesPersistence) {
            return;
        }
        polygonOptions.clear();
    }

    /**
     * Remove all the polylines and polygons from the map
     */
    public void removePolygonAndPolyline() {
        // Both stored lists are cleared only while persistence is on.
        if(!shapesPersistence) {
            return;
        }
        polylineOptions.clear();
        polygonOptions.clear();
    }

    /**
     * Remove all polylines from the map
     */
    public void removePolyline() {
        if (!shapesPersistence) {
            return;
        }
        polylineOptions.clear();
    }

    /*
     * Saves the last camera target and zoom
     */
    public void saveLastTarget() {
        // The map must be ready. A null camera position leaves both the zoom and the target
        // untouched.
        final CameraPosition position = map.getCameraPosition();
        if (position != null) {
            zoom = position.zoom;
            previousTarget = position.target;
        }
    }

    /**
     * Sets the provider of custom card views and switches to the custom card type.
     */
    public MapView setCustomViewProvider(ViewFinder customViewProvider) {
        // Setting a provider also switches the card type to 2.
        setMapItemsType(2);
        this.customViewProvider = customViewProvider;
        return this;
    }

    /**
     * Sets a animation speed.
     *
     * @param duration In milliseconds
     */
    public MapView setSelectedPinAnimationValues(int duration) {
        // The value is ignored unless the pin animation is already enabled.
        if (enablePinSelectedAnimation) {
            this.duration = duration;
        }
        return this;
    }

    /**
     * Sets the interface that backs the search bar and the search dialog.
     */
    public MapView setSearchInterface(SearchInterface searchBoxInterface) {
        searchInterface = searchBoxInterface;
        setupSearchWidgets();
        return this;
    }

    /**
     * Center icon pin
     */
    public void setIconPin(Drawable iconResId) {
        centerPin.setImageDrawable(iconResId);
    }

    /**
     * Center icon pin
     */
    public void setIconPin(Bitmap bitmap) {
        centerPin.setImageBitmap(bitmap);
    }

    /**
     * Sets the pin position
     *
     * @param position RelativePosition
     */
    public void setIconPinPosition(final RelativePosition position) {
        centerPin.getLayoutParams().resolveLayoutDirection(13);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerPin.getLayoutParams();
        // addRule adds to the existing rules, so rules from earlier calls stay in place.
        lp.addRule(position.getRelativePosition(), RelativeLayout.TRUE);
        centerPin.setLayoutParams(lp);
    }

    /**
     * Sets the pin visibility
     *
     * @param value True for VISIBLE, False for GONE
     */
    public void setIconPinVisibility(final boolean value) {
        if (value) {
            centerPin.setVisibility(VISIBLE);
        } else {
            centerPin.setVisibility(GONE);
        }
    }

    /**
     * Set the map view adapter.
     *
     * @param mapPointAdapter Adapter to show data in the cards and markers.
     */
    public MapView setMapPointAdapter(MapPointCollection mapPointAdapter) {
        // The data reloads at once when the map is ready. Otherwise onMapReady picks up the
        // adapter.
        this.mapPointAdapter = mapPointAdapter;
        if (map != null) {
            loadMapData();
        }
        return this;
    }

    /**
     * Sets the map style.
     *
     * @param mapStyleId the id of the raw resource with the map style definition.
     */
    public MapView setMapStyle(int mapStyleId) {
        mapStyle = mapStyleId;
        if (map != null) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), mapStyleId));
        }
        return this;
    }

    public void setMapType(int zoomLevel) {
        if (map != null) {
            map.setMapType(ZoomLevels.zoomLevelToBucket(zoomLevel));
        }
    }

    /**
     * Sets the card margin
     */
    public void setMarginCard() {
        // The same margin is applied on all four sides. showCards hides the background whenever
        // the margin is non-zero.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardsViewPager.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        cardsViewPager.setLayoutParams(params);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (map != null) {
            map.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Sets the text appearance in the search box depending on the type of event passed on.
     *
     * @param text The text we want to show.
     * @param type The type of event (e.g. "text")
     */
    public MapView updateSearchBarText(String text, String type) {
        // Nothing happens without a search interface. Only the "text" type updates the query kept
        // in the search state.
        if (searchInterface != null) {
            searchBarText = new HintTextStyler(text, type).applyTo(searchBar);
            if ("text".equals(type)) {
                mapSearchState.setQuery(text);
            }
        }
        return this;
    }

    public MapView setUserAddressLocation(double lat, double lng) {
        this.userAddressLocation = new LatLng(lat, lng);
        return this;
    }

    /**
     * Set the user location
     */
    public MapView setUserLocation(double lat, double lng) {
        userLocation = new LatLng(lat, lng);
        return this;
    }

    /**
     * Update user address marker on the map
     */
    public void updateUserAddressMarkerLocation() {
        // The marker is added when absent, otherwise moved. shouldShowUserAddressLocation is not
        // checked here.
        if (map != null) {
            if (addressMarker == null) {
                addUserAddressLocationMarker();
            } else {
                addressMarker.setPosition(userAddressLocation);
            }
        }
    }

    /**
     * Update user marker on the map
     */
    public void updateUserMarkerLocation() {
        // The old pulse is stopped even when the map is not ready. A new pulse is started at the
        // new position only when the marker already exists.
        if (shouldShowUserLocation && userLocation != null) {
            if (geoPulse != null) {
                geoPulse.stop();
                geoPulse = null;
            }
            if (map != null) {
                if (userMarker != null) {
                    geoPulse = new PulseMarker().showPulse(
                        getContext(),
                        map,
                        userLocation);
                    userMarker.setPosition(userLocation);
                } else {
                    addUserLocationMarker();
                }
            }
        }
    }

    public UiSettings getUiSettings() {
        return map != null ? map.getUiSettings() : null;
    }

    public LatLng getUserLocation() {
        return userLocation;
    }

    public LatLngBounds getVisibleRegion() {
        // The map must be ready before this is called.
        return CameraUtils.getVisibleBounds(map);
    }

    /**
     * This returns the live list, not a copy.
     */
    public List<PolygonOptions> getPolygonOptions() {
        return polygonOptions;
    }

    public List<PolylineOptions> getPolylineOptions() {
        return polylineOptions;
    }

    public SearchInterface getSearchInterface() {
        // Returns null until setSearchInterface is called.
        return searchInterface;
    }

    // 0 disables clustering
    public MapView setClusteringStatus(int clusterStatus) {
        shouldClusterPins = clusterStatus;
        return this;
    }

    // Spread markers sharing one position when their cluster is tapped
    public MapView setDissolveClusterMarker(boolean dissolveCluster) {
        this.dissolveCluster = dissolveCluster;
        return this;
    }

    public boolean hasCardsAdapter() {
        return cardsViewPager.getVisibility() == VISIBLE;
    }

    public boolean hasSearchBar() {
        return searchBar.getVisibility() == VISIBLE;
    }

    public MapView hideSearchBar() {
        searchBar.setVisibility(GONE);

        return this;
    }

    public MapView hideUserAddressLocation() {
        shouldShowUserAddressLocation = false;
        return this;
    }

    public MapView hideUserLocation() {
        shouldShowUserLocation = false;
        return this;
    }

    public boolean isCameraMovedByGesture() {
        return cameraMovedByGesture;
    }

    /**
     * Get if the map can hide the search dialog when needed
     */
    public boolean getCanHideSearchDialog() {
        // Manual hiding is allowed only with auto-hide off and a dialog created.
        return !getAutoHideSearchDialog() && null != fullTextSearchDialog;
    }

    /**
     * Checks whether the location lies inside the shape described by the path.
     */
    public boolean isContainsLocation(final LatLng shapeLatLng, final List<LatLng> path,
                                      final Boolean includeEdge) {
        return PolyUtil.containsLocation(shapeLatLng, path, includeEdge);
    }

    /**
     * Checks whether the location lies on the edge of the shape described by the path.
     */
    public boolean isLocationOnEdge(final LatLng shapeLatLng, final List<LatLng> path,
                                    final boolean polyline, final double tolerance) {
        return PolyUtil.isLocationOnEdge(shapeLatLng, path, polyline, tolerance);
    }

    /**
     * Checks whether the location lies on the path.
     */
    public boolean isLocationOnPath(final LatLng shapeLatLng, final List<LatLng> path,
                                    final boolean polyline, final double tolerance) {
        return PolyUtil.isLocationOnPath(shapeLatLng, path, polyline, tolerance);
    }

    /**
     * Check if the filter bar is visible
     */
    public boolean isFilterBarVisible() {
        return findViewById(IdResources.filterBar).getVisibility() == VISIBLE;
    }

    /**
     * Check if the filters screen is visible
     */
    public boolean isFiltersScreenVisible() {
        // Visible means a fragment with the filter tag is currently registered.
        return (DialogFragment) fragmentManager.findFragmentByTag(FILTER_FRAGMENT_TAG) != null;
    }

    /**
     * Checks if the current map view was initialized.
     *
     * @return true if the view was initialized by calling one of the init methods
     */
    public boolean isInitialized() {
        return initialized;
    }

    public boolean isMapReady() {
        return loaded;
    }

    /**
     * Check if the Search in this area button is visible
     *
     * @return true if the Search in this button area is visible
     */
    public boolean isSearchInThisAreaButtonVisible() {
        return searchInThisAreaBtn.getVisibility() == VISIBLE;
    }

    /**
     * Pass the results to the search dialog fragment.
     *
     * @param mapPoints points passed to the search dialog to be shown.
     */
    public void onSearchResultsReady(List<SearchResultMapPoint> mapPoints) {
        // A search dialog must already exist, or this call throws.
        fullTextSearchDialog.showResults(mapPoints);
    }

    /**
     * Remove the mapLoadedCallback
     */
    public MapView removeMapLoadedCallback() {
        mapLoadedCallback = null;
        return this;
    }

    /**
     * Set the listener for actions on the map cards.
     *
     * @param actionListener card action listener.
     */
    public MapView setActionListener(MapCardItemActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Set the icon for the address located by the user
     */
    public MapView setAddressMarkerBitmap(Bitmap address) {
        addressMarkerBitmap = address;
        return this;
    }

    /**
     * Enable the auto dismiss function to hide the search dialog
     */
    public MapView setAutoHideSearchDialog(boolean autoDismiss) {
        autoHideSearchDialog = autoDismiss;
        return this;
    }

    /**
     * Get if the map dialog search can auto dismiss
     */
    public boolean getAutoHideSearchDialog() {
        return autoHideSearchDialog;
    }

    public MapView setCameraMoveListener(CameraChangeListener cameraMoveListener) {
        this.cameraMoveListener = cameraMoveListener;
        return this;
    }

    /**
     * Deselect pin when map movement (click, pan and fling) are triggered.
     *
     * @param deselectOnMapInteraction To deselect the pins in a mapInteraction
     */
    public MapView setDeselectOnMapInteraction(boolean deselectOnMapInteraction) {
        this.deselectOnMapInteraction = deselectOnMapInteraction;
        return this;
    }

    /**
     * Disables the cards.
     *
     * @param disableCards True / false
     */
    public MapView setDisableCards(boolean disableCards) {
        this.disableCards = disableCards;
        return this;
    }

    /**
     * Enables the quick filter animation.
     */
    public MapView setEnableQuickFilterAnimation(boolean enableQuickFilterAnimation) {
        this.enableQuickFilterAnimation = enableQuickFilterAnimation;
        return this;
    }

    public MapView setForcedVisibleRegion(boolean forced) {
        isForcedVisibleRegion = forced;
        return this;
    }

    /**
     * Set what kind of custom or default card do you want to use.
     *
     * @param mapItemsType the card type
     */
    public MapView setMapItemsType(int mapItemsType) {
        this.mapItemsType = mapItemsType;
        return this;
    }

    /**
     * Set the map loaded callback
     */
    public MapView setMapLoadedCallback(MapLoadedCallback mapLoadedCallback) {
        this.mapLoadedCallback = mapLoadedCallback;
        return this;
    }

    public MapView setMapStateCallback(MapStateCallback mapStateCallback) {
        this.mapStateCallback = mapStateCallback;
        return this;
    }

    /**
     * Set card margin
     */
    public MapView setMargins(int value) {
        margin = value;
        return this;
    }

    /**
     * Sets the smallest cluster size
     *
     * @param minimumClusterSize Min size, e.g.: 3
     */
    public MapView setMinClusterSize(int minimumClusterSize) {
        minClusterSize = minimumClusterSize;
        return this;
    }

    /**
     * Callback for when the camera is idle
     *
     * @param listener notifying listener
     */
    public void setOnCameraIdle(LocationListener listener) {
        cameraPinPositionListener = listener;
    }

    /**
     * Set the geo marker click listener
     *
     * @param geoMarkerClickListener the listener to be notified when the mode marker clicked
     */
    public void setOnGeoMarkerClickListener(MapLongPressListener geoMarkerClickListener) {
        this.geoMarkerClickListener = geoMarkerClickListener;
    }

    /**
     * Sets the on camera changed listener.
     *
     * @param cameraIdleListener {@link CameraIdleListener}
     */
    public void setOnMapCameraIdleListener(CameraIdleListener cameraIdleListener) {
        this.cameraPositionListener = cameraIdleListener;
    }

    /**
     * Set this listener to execute code when the map is tapped
     */
    public void setOnMapClickListener(MapTapListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    /**
     * Sets the last saved camera target.
     *
     * @param previousTarget camera target
     * @return a MapView object
     */
    MapView setPreviousTarget(LatLng previousTarget) {
        this.previousTarget = previousTarget;
        return this;
    }

    public MapView setSearchInThisAreaVisibilityCalculator(final BoundsPredicate predicate) {
        searchInThisAreaVisibilityCalculator = predicate;

        return this;
    }

    /**
     * Set if the map view should select a pin by default.
     */
    public MapView setSelectPinByDefault(boolean selectPinByDefault) {
        this.selectPinByDefault = selectPinByDefault;
        return this;
    }

    public MapView setShapesPersistence(boolean persist) {
        shapesPersistence = persist;
        return this;
    }

    /**
     * Sets the selected card position.
     *
     * @param selectedPosition selected position
     * @return a MapView object
     */
    MapView setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public MapView setUserLocation(MapPoint location) {
        this.userLocation = new LatLng(location.getLatitude(), location.getLongitude());
        return this;
    }

    /**
     * Set a fixed region.
     *
     * @param sportPoints points to the map points
     * @return instance.
     */
    public MapView setVisibleRegion(LatLng... sportPoints) {
        return setVisibleRegionWithPadding(
            getResources().getDimensionPixelSize(DimensionResources.mapPadding), sportPoints);
    }

    /**
     * Builds bounds centred on the given point by mirroring the largest latitude and longitude
     * gaps to both sides. For example, a centre of (0,0) with points (1,2) and (-3,1) gives gaps
     * of 3 and 2, so the region runs from (-3,-2) to (3,2).
     */
    public MapView setVisibleRegionWithCenter(LatLng center, LatLng... outterPsoints) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(center);
        for (LatLng outterPoint : outterPsoints) {
            bounds.include(outterPoint);
        }
        LatLngBounds boundsComplete = bounds.build();
        double dis1 = Math.abs(boundsComplete.southwest.latitude - center.latitude);
        double dis2 = Math.abs(boundsComplete.northeast.latitude - center.latitude);
        double dis3 = Math.abs(boundsComplete.southwest.longitude - center.longitude);
        double dis4 = Math.abs(boundsComplete.northeast.longitude - center.longitude);

        double latGap = Math.max(dis1, dis2);
        double lonGap = Math.max(dis3, dis4);

        LatLngBounds.Builder boundsCor = new LatLngBounds.Builder();
        boundsCor.include(center);
        boundsCor.include(new LatLng(center.latitude + latGap, center.longitude + lonGap));
        boundsCor.include(new LatLng(center.latitude - latGap, center.longitude - lonGap));
        forcedVisibleRegion = boundsCor.build();

        updateVisibleRegionWithAnimation(
                getResources().getDimensionPixelSize(DimensionResources.mapPadding));
        return this;
    }

    /**
     * An empty point list changes nothing, so any earlier forced region is kept.
     */
    public MapView setVisibleRegionWithPadding(int padding, LatLng... geoPoints) {
        if (geoPoints.length > 0) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (LatLng point : geoPoints) {
                bounds.include(point);
            }
            forcedVisibleRegion = bounds.build();

            updateVisibleRegionWithAnimation(padding);
        }
        return this;
    }

    public MapView setVisibleRegionWithPaddingAndRegion(int padding, LatLngBounds zone) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // The given zone replaces any pending forced region.
        forcedVisibleRegion = zone;
        updateVisibleRegionWithAnimation(padding);
        return this;
    }

    /**
     * Set map zoom level
     *
     * @param zoom a zoom level
     * @return a MapView object
     */
    public MapView setZoom(float zoom) {
        // The zoom is stored even before the map is ready. zoomCallback then replaces it with the
        // zoom actually reached.
        this.zoom = zoom;
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom), MAP_TRANSITION_SPEED,
                zoomCallback);
        }
        return this;
    }

    /**
     * Shows the pin map item cards.
     */
    public MapView showCards() {
        cardsViewPager.setVisibility(VISIBLE);
        cardsViewPager.clearFixedHeight();
        // The full-width background is shown only for cards without a margin.
        if (margin == NO_PADDING) {
            findViewById(IdResources.cardsBackground).setVisibility(VISIBLE);
        } else {
            findViewById(IdResources.cardsBackground).setVisibility(GONE);
        }
        return this;
    }

    /**
     * The search field inside the filter bar replaces the main search bar and inherits its
     * visibility. setupSearchWidgets then rebinds the listeners to it.
     */
    public void showFilterBar(final FilterBarItems filterBarItems) {
        if (isFilterBarVisible()) {
            return;
        }
        final View filterBar = findViewById(IdResources.filterBar);
        filterBar.setVisibility(VISIBLE);
        findViewById(IdResources.filterBarShadow).setVisibility(VISIBLE);
        // This is posted so the filter bar's bottom edge is measured after layout before it is
        // used as the map's top margin.
        filterBar.post(new Runnable() {
            @Override
            public void run() {
                updateMapTopMargin(filterBar.getBottom());
                updateSearchInThisAreaTopView(IdResources.filterBar);
            }
        });
        setUpFilterBarView(filterBarItems);
        View newSearchBar = findViewById(IdResources.filterSearchBar);
        int searchBarVisibility = searchBar.getVisibility() == VISIBLE ? VISIBLE : GONE;
        searchBar.setVisibility(GONE);
        newSearchBar.setVisibility(searchBarVisibility);
        searchBar = newSearchBar;
        setupSearchWidgets();
    }

    /**
     * Shows the filter screen
     *
     * @param config the configuration to be used.
     */
    public void showFiltersScreen(final FilterConfig config, final FilterCallback selection) {
        FiltersScreen filtersScreen = FiltersScreen.newInstance(config, selection);
        filtersScreen.show(fragmentManager, FILTER_FRAGMENT_TAG);
    }

    /**
     * The alpha is reset to 0 first, so the fade always starts from invisible. It starts after a
     * delay equal to the animation duration.
     */
    public MapView showSearchBar() {
        searchBar.setVisibility(VISIBLE);
        searchBar.setAlpha(0f);
        searchBar.animate()
            .alpha(1f)
            .setDuration(getResources().getInteger(IntegerResources.animationDuration))
            .setStartDelay(getResources().getInteger(IntegerResources.animationDuration));
        return this;
    }

    /**
     * Replaces any open search dialog with a new one.
     */
    void showSearchDialog() {
        // The camera is saved first. Any open dialog is dismissed, so only one search dialog is
        // shown at a time.
        saveLastTarget();
        if (fullTextSearchDialog != null) {
            fullTextSearchDialog.dismiss();
        }
        fullTextSearchDialog = new FullTextSearchDialog();
        fullTextSearchDialog.setArguments(getSearchDialogArguments());
        fullTextSearchDialog.show(fragmentManager, SEARCH_FRAGMENT_TAG);
    }

    /**
     * Show the search in this area button
     *
     * @param shouldVisible True if should shown it
     */
    public void showSearchInThisAreaButton(boolean shouldVisible) {
        searchInThisAreaBtn.setVisibility(shouldVisible ? VISIBLE : GONE);
    }

    public MapView showUserAddressLocation() {
        shouldShowUserAddressLocation = true;
        return this;
    }

    public MapView showUserLocation() {
        shouldShowUserLocation = true;
        return this;
    }

    public void unlockVisibleRegion() {
        visibleRegion = null;
    }
    // endregion

    /**
     * Check the latest click, and if it has a map tap listener, permits to execute the code to do it
     */
    protected void checkOnMapClickListener(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onTap(point);
        }
    }

    /**
     * Change the last marker selected
     */
    void changeSelectedMarker(MapMarkerItem mapMarkerItem) {
        // A null marker or a repeat selection is ignored. The previous marker is hidden before the
        // new one is shown, and the renderer is refreshed for each.
        if (lastSelectedMarker != mapMarkerItem && mapMarkerItem != null) {
            if (lastSelectedMarker != null) {
                lastSelectedMarker.setVisible(false);
                clusterRenderer.refreshIcon(lastSelectedMarker);
            }
            mapMarkerItem.setVisible(true);
            clusterRenderer.refreshIcon(mapMarkerItem);
            lastSelectedMarker = mapMarkerItem;
        }
    }

    /**
     * Moves the position a fixed distance in the given direction.
     *
     * @return offset LatLng
     */
    private LatLng offsetLatLng(LatLng latLng, int spacing) {
        // Every marker moves by the same fixed amount; only the direction changes with the angle.
        return SphericalUtil.computeOffset(latLng, 6.0, spacing);
    }

    /**
     * Posted when the already selected pin is tapped, carrying its point.
     */
    public static class SelectedPinClickedEvent {
        private final MapPoint mapPoint;

        public SelectedPinClickedEvent(MapPoint mapPoint) {
            this.mapPoint = mapPoint;
        }

        /**
         * Two points match according to MapPoint.equals.
         */
        public boolean isSamePoint(MapPoint mapPoint) {
            return this.mapPoint.equals(mapPoint);
        }
    }

    /**
     * Posted after each page selection in the cards pager.
     */
    public static class CardsPageChangedEvent {
    }

    /**
     * Posted on map taps and on camera moves started by a gesture.
     */
    public static class MapClickedEvent {
    }
}
