/*
 * Shows a dialog for choosing a level from a spinner filled from levels_array, and reports the
 * choice to a LevelListener when start is pressed. The spinner's last reported position is what
 * gets reported, so the level is the zero-based index into that array. Cancel does nothing beyond
 * the dialog's own dismissal.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialogFragment;

import res.ArrayResources;
import res.Ids;
import res.Layouts;
import res.Strings;

public class MockModeLevelsFragment extends AppCompatDialogFragment implements
    AdapterView.OnItemSelectedListener {
    private final LevelListener listener;

    /**
     * Holds the position last reported by the spinner, and stays 0 until a selection arrives.
     */
    private int selectedLevel;

    /**
     * Leaves the listener null, so pressing start reports nothing.
     */
    public MockModeLevelsFragment() {
        this.listener = null;
    }

    public MockModeLevelsFragment(final LevelListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        final View dialogLayout = getActivity().getLayoutInflater()
            .inflate(Layouts.fragment_initial_level_remedy, null);
        builder.setView(dialogLayout)
            .setTitle(Strings.mock_mode_levels_title)
            .setNegativeButton(Strings.mock_mode_levels_cancel, (dialog, id) ->
                onNegativeClick(dialog, id))
            .setPositiveButton(Strings.mock_mode_levels_start, (dialog, id) ->
                MockModeLevelsFragment.this.onPositiveClick(dialog, id));
        final Spinner spinner = dialogLayout
            .findViewById(Ids.mock_mode_levels_spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter
            .createFromResource(getContext(),
                ArrayResources.levels_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner reports selections to onItemSelected, which keeps selectedLevel current for
        // the positive button.
        spinner.setOnItemSelectedListener(this);

        return builder.create();
    }

    private static void onNegativeClick(DialogInterface dialog, int id) {
        // explicitly do nothing
    }

    private void onPositiveClick(DialogInterface dialog, int id) {
        // A dialog the framework re-created has no listener.
        if (listener != null) {
            listener.onLevelChosen(selectedLevel);
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
        final long id) {
        // The position is stored as the level; for example, the third entry gives 2.
        selectedLevel = position;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // do nothing
    }

    public interface LevelListener {
        void onLevelChosen(final int level);
    }

}
