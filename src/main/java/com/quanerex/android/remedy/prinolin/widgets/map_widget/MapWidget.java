/*
 * Shows one location on a map that the user cannot pan or zoom, driven by a UserMapModel. setData
 * stores the model, configures and initializes the map view, then passes the model's coordinates
 * to showLocation. showLocation either pins the point through a MapPointAdapter or schedules a
 * delayed recentering. The model is the widget's output value, and pinned coordinates are written
 * back into it.
 */
package com.quanerex.android.remedy.prinolin.widgets.map_widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.quanerex.android.maps.MapPoint;
import com.quanerex.android.maps.views.MapView;
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity;
import com.quanerex.android.remedy.prinolin.challenges.store.model.UserMapModel;

import items.Identifiable;

import java.util.LinkedList;

import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

import widgets.DataWidget;

import mappoints.MapPointAdapter;

public class MapWidget extends FrameLayout implements DataWidget<UserMapModel> {
    private UserMapModel model;
    private MapView mapView;
    private MapPointAdapter mapAdapter;

    public MapWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this frame so map_view can be looked up right after.
        inflate(getContext(), LayoutIds.map_widget, this);
        mapView = findViewById(ResourceIds.map_view);
    }

    @Override
    public void setData(UserMapModel model) {
        this.model = model;

        mapView.
                enablePinSelectedAnimation(true)
                .disableMapGesturesInteraction()
                .setSelectPinByDefault(true)
                .hideCards()
                .hideSearchBar()
                .setDisableCards(true)
                .setZoom(19f)
                .init(((ChallengeActivity) getContext()).getSupportFragmentManager());

        showLocation(model.getLatitude(), model.getLongitude(), model.isShowPin());
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void clearData() {
    }

    @Override
    public void show() {
        mapView.setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        mapView.setVisibility(GONE);
    }

    public void showLocation(double lat, double lng, boolean showPin) {
        // Without a pin, the map is only recentered after a delay.
        if (!showPin) {
            // A no-argument Handler posts to the calling thread's looper, so centerOn runs there
            // 2500 ms later; the model's coordinates are left untouched on this path.
            Handler handler = new Handler();
            handler.postDelayed(() -> centerOn(lat, lng), 2500);
            return;
        }

        final MapPoint point = new MapPoint(lat, lng);
        model.setLatitude(lat);
        model.setLongitude(lng);
        // The first pinned location creates an adapter holding just that point; later calls append
        // to the same adapter, so earlier pins stay on the map.
        if (mapAdapter == null) {
            mapAdapter = createAdapter(point);
            mapView.setMapPointAdapter(mapAdapter);
        } else {
            mapAdapter.addPoint(point);
        }
        mapView.notifyDataSetChanged();
    }

    private MapPointAdapter createAdapter(MapPoint mapPoint) {
        LinkedList<MapPoint> points = new LinkedList<>();
        points.add(mapPoint);

        return new MapPointAdapter(points);
    }

    private void centerOn(double lat, double lng) {
        // If the map is not ready when the delay ends, nothing happens and there is no retry.
        if (mapView.isMapReady()) {
            mapView.setVisibleRegionWithPadding(0, new LatLng(lat, lng));
        }
    }

    @Override
    public Identifiable getOutputValue() {
        return model;
    }

    @Override
    public void onReset() {

    }
}
