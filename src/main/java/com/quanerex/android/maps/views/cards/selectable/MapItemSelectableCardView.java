/*
 * Shows a selectable map point as a card: bind casts the point, sets its title, inflates one row
 * per additional-info string under the title, and attaches a SelectedTextCard presenter that
 * renders into the additional-info container. While attached to a window the view is registered on
 * the event bus and forwards page changes, map clicks and clicks on its own selected pin to the
 * presenter; onClick hands the point to the action listener. The presenter, point and listener
 * stay null until bind runs, so bind must come before any event, click or toString call. toString
 * builds a tracking dump with InfoBuilder that the presenter extends.
 */
package com.quanerex.android.maps.views.cards.selectable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanerex.android.maps.MapCardItemActionListener;
import com.quanerex.android.maps.MapPoint;
import com.quanerex.android.maps.views.MapView;

import app.maps.ColorResources;
import app.maps.IdResources;
import app.maps.LayoutIds;

import legacy.EventBusFacade;

import java.util.ArrayList;
import java.util.List;

public class MapItemSelectableCardView extends LinearLayout implements View.OnClickListener {

    SelectableCardBase presenter;
    private TextView titleView;
    private ViewGroup additionalInfoContainer;
    /**
     * Rows added by the last render, kept so a later bind removes exactly these and leaves the
     * layout's own children in place.
     */
    private final List<TextView> additionalInfoViews = new ArrayList<>();
    private SelectableCardMapPoint selectedMapPoint;
    private MapCardItemActionListener actionListener;

    public MapItemSelectableCardView(Context context) {
        super(context);
        initViews();
    }

    private void renderAdditionalInfo(SelectableCardMapPoint mapPoint) {
        for (TextView view : additionalInfoViews) {
            removeView(view);
        }
        additionalInfoViews.clear();
        // Read after the old rows are gone, so new rows start directly after the title.
        int titleIndex = indexOfChild(titleView);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Additional info rows are placed right below the title
        for (int i = 0; i < mapPoint.getAdditionalInfo().size(); i++) {
            // Inflated without attaching so each row can be inserted at a chosen index; with the
            // title at index 0, three rows go to indexes 1, 2 and 3 in list order.
            TextView view = (TextView) inflater.inflate(LayoutIds.andes_view_maps_selectable_card_additional_info, this, false);
            view.setText(mapPoint.getAdditionalInfo().get(i));
            additionalInfoViews.add(view);
            addView(view, titleIndex + 1 + i);
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setClickable(true);

        // Adds the layout's children to this view; the findViewById lookups below depend on
        // running after it.
        inflate(getContext(), LayoutIds.andes_view_maps_selectable_card, this);

        titleView = findViewById(IdResources.title);
        additionalInfoContainer = findViewById(IdResources.additional_info_container);
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.container_background));
    }

    public MapItemSelectableCardView bind(MapPoint mapPoint, MapCardItemActionListener actionListener) {
        this.actionListener = actionListener;
        // Throws IllegalArgumentException before the title or rows change, though the listener is
        // already replaced.
        checkMapPointType(mapPoint, SelectableCardMapPoint.class);
        selectedMapPoint = (SelectableCardMapPoint) mapPoint;
        titleView.setText(selectedMapPoint.getTitle());
        renderAdditionalInfo(selectedMapPoint);

        attachPresenter(new SelectedTextCard(this, selectedMapPoint));

        return this;
    }

    protected void checkMapPointType(MapPoint mapPoint, Class<? extends MapPoint> type) {
        // isAssignableFrom also accepts subclasses of the required type.
        if (!type.isAssignableFrom(mapPoint.getClass())) {
            throw new IllegalArgumentException("mapPoint must be instance of " + type.getName());
        }
    }

    void attachPresenter(SelectableCardBase presenter) {
        this.presenter = presenter;
        presenter.render(additionalInfoContainer);
        // Deferred to a later UI-thread message, so onShown runs after bind returns rather than
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                MapItemSelectableCardView.this.presenter.onShown();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifecycle, so only attached cards receive bus events
        // and the bus drops a detached card.
        EventBusFacade.defaultInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusFacade.defaultInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEvent(MapView.CardsPageChangedEvent event) {
        presenter.onCollapsed();
    }

    @SuppressWarnings("unused")
    public void onEvent(MapView.MapClickedEvent event) {
        presenter.onDetailsRequested();
    }

    @SuppressWarnings("unused")
    public void onEvent(MapView.SelectedPinClickedEvent event) {
        // Several cards may be registered; only the card showing the clicked pin reacts.
        if (event.isSamePoint(selectedMapPoint)) {
            presenter.onSecondaryAction();
        }
    }

    @SuppressWarnings("ConstantConditions") @Override
    public void onClick(View v) {
        actionListener.onMapPointAction(selectedMapPoint);
    }

    @Override
    public String toString() {
        final InfoBuilder infoBuilder = new InfoBuilder()
                .addLine("-- MapItemSelectableCardView --")
                .addField("title", titleView.getText().toString());
        for (TextView additionalInfoView : additionalInfoViews) {
            infoBuilder.addField("additional_info", additionalInfoView.getText().toString());
        }
        infoBuilder.addLine("--------------------------------");
        // The presenter may append lines before build joins everything with newlines.
        return presenter.addTrackingData(infoBuilder, actionListener).build();
    }
}
