/*
 * Shows a list of StepAction items in a RecyclerView and remembers the one the user picks. Each
 * pick is forwarded to an outer StepSelectionListener. getChallengeBody later turns the last pick
 * into a body tagged "list". The items and the body id arrive only through newInstance arguments.
 * setListener must be called before any pick, and a pick must happen before getChallengeBody, or a
 * NullPointerException follows.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remedy.adapters.StepActionAdapter;

import remedy.challenge.ChallengeBodyProvider;

import com.quanerex.android.remedy.dtos.StepAction;
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody;

import decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import res.Ids;
import res.Layouts;

import remedy.steps.StepSelectionListener;

public class ItemsListFragment extends Fragment implements StepSelectionListener,
    ChallengeBodyProvider {
    private final static String EXTRA_ITEM_LIST = "EXTRA_ITEM_LIST";

    private StepSelectionListener listener;
    private StepAction selectedAction;

    public static ItemsListFragment newInstance(final List<StepAction> itemList,
        final String bodyId) {
        final Bundle arguments = new Bundle();
        // The cast needs an ArrayList; any other List implementation throws ClassCastException.
        arguments.putParcelableArrayList(EXTRA_ITEM_LIST,
            (ArrayList<? extends Parcelable>) itemList);
        arguments.putString("EXTRA_BODY_ID", bodyId);
        final ItemsListFragment itemsFragment = new ItemsListFragment();
        itemsFragment.setArguments(arguments);
        return itemsFragment;
    }

    @Override
    public void onStepSelected(final StepAction selectedStep) {
        // Stored before forwarding so getChallengeBody can build its body from the latest pick.
        selectedAction = selectedStep;
        listener.onStepSelected(selectedAction);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws AssertionError when the fragment was created without the newInstance arguments.
        if (getArguments() == null || (ArrayList<? extends Parcelable>) getArguments()
            .getParcelableArrayList(EXTRA_ITEM_LIST) == null) {
            throw new AssertionError("You must use factory method !");
        }
        final ArrayList<?> itemList = getArguments().getParcelableArrayList(EXTRA_ITEM_LIST);

        final RecyclerView recyclerView = view.findViewById(Ids.recyclerView);
        final StepActionAdapter adapter = new StepActionAdapter();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        adapter.setStepActions((ArrayList<StepAction>) itemList);
        // The adapter reports clicks to this fragment, which stores each pick and then forwards
        // it.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(final StepSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater
            .inflate(Layouts.fragment_items_list, container, false);
    }

    @Override
    public ChallengeBody getChallengeBody() {
        // selectedAction is null until the first pick, so calling this earlier throws
        // NullPointerException.
        return new ChallengeBody(getArguments().getString("EXTRA_BODY_ID"), selectedAction.getValue(),
            "list");
    }
}
