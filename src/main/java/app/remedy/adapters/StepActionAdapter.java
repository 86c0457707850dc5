/*
 * Shows StepAction items in a RecyclerView, keeping its own copy of the list, which setStepActions
 * replaces wholesale. A StepSelectionListener is handed to each row holder when the holder is
 * created.
 */
package app.remedy.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.remedy.dtos.StepAction;

import java.util.ArrayList;
import java.util.List;

import app.remedy.resources.LayoutIds2;
import remedy.steps.StepSelectionListener;
import remedy.viewholder.StepActionViewHolder;

public class StepActionAdapter extends RecyclerView.Adapter<StepActionViewHolder> {

    private final List<StepAction> stepActions;

    private StepSelectionListener listener;

    public StepActionAdapter() {
        stepActions = new ArrayList<>();
    }

    @Override
    public StepActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is inflated as a layout resource id, which works because getItemViewType
        // always returns STEP_ACTION_LAYOUT.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(i, viewGroup, false);
        // The listener is read only at creation time, so setListener should be called before rows
        // are created; holders built earlier keep the listener, or null, they were given.
        return new StepActionViewHolder(v, listener);
    }

    public void setStepActions(List<StepAction> stepActions) {
        // Clears and then copies, so later changes to the caller's list don't reach the adapter;
        // notifyDataSetChanged then rebinds every row.
        this.stepActions.clear();
        this.stepActions.addAll(stepActions);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StepActionViewHolder holder, int i) {
        StepAction stepActions = this.stepActions.get(i);
        holder.bind(stepActions);
    }

    public void setListener(StepSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stepActions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutIds2.STEP_ACTION_LAYOUT;
    }

}
