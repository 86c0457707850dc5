package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remedy.adapters.ActionAdapter;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.remedy.resources.ResourceStyles;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanerex.android.remedy.dtos.Action;

import remedy.viewholder.ActionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Action Bottom Sheet with options to show to user.
 * It is initialize using {@link ActionLinkBottomSheetFragment#newInstance(List)} factory method to
 * avoid using empty constructor.
 */
public class ActionLinkBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Key of the action list in the arguments bundle. newInstance writes it and onCreateView reads
     * it.
     */
    public static final String EXTRA_ITEM_LIST = "EXTRA_ITEM_LIST";
    /**
     * Action click listener to execute code and redirect to user.
     */
    private ActionViewHolder.ActionClickListener listener;

    /**
     * Factory method to create instances.
     *
     * @param actionList List of options to show.
     * @return ActionLinkBottomSheetFragment with EXTRA_ITEM_LIST loaded.
     */
    public static ActionLinkBottomSheetFragment newInstance(final List<Action> actionList) {

        final Bundle bundle = new Bundle();
        // The list must be an ArrayList of Parcelable actions, or this cast throws
        // ClassCastException.
        bundle.putParcelableArrayList(EXTRA_ITEM_LIST, (ArrayList<? extends Parcelable>) actionList);

        final ActionLinkBottomSheetFragment fragment = new ActionLinkBottomSheetFragment();
        // Arguments survive fragment recreation, unlike constructor parameters.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Fails fast when the fragment was not built by newInstance, because the list only arrives
        // through the arguments.
        if (getArguments() == null ||
            getArguments().getParcelableArrayList(EXTRA_ITEM_LIST) == null) {
            throw new AssertionError("You must use factory method !");
        }

        View v = inflater.inflate(LayoutIds2.actionLinkBottomSheetLayout, container, false);

        ArrayList<Action> actionList = getArguments().getParcelableArrayList(ActionLinkBottomSheetFragment.EXTRA_ITEM_LIST);
        RecyclerView recyclerView = v.findViewById(ResourceIds.actionRecyclerView);
        // The listener is read here, so setActionListener must be called before the view is
        // created. A null listener is passed on as it is.
        ActionAdapter onClickActionAdapter = new ActionAdapter(actionList, listener);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(onClickActionAdapter);

        return v;
    }

    @Override
    public int getTheme() {
        return ResourceStyles.bottomSheetTheme;
    }

    /**
     * Set click listener to execute code and update view
     *
     * @param actionListener {@link ActionViewHolder.ActionClickListener} implementation
     */
    public void setActionListener(final ActionViewHolder.ActionClickListener actionListener) {
        this.listener = actionListener;
    }
}
