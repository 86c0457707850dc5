/*
 * Wraps an AndesButton inflated from a layout and turns an InputModel into a transparent, titled
 * action button. bind sets the text, the style and an optional plus icon, and stores the listener
 * that handleClick reads later, so bind must run before the button can be clicked. On a click, the
 * model's onClick URL is reported if it has one; otherwise its action list is reported.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy;
import com.quanerex.android.andesui.button.hierarchy.AndesButtonIconOrientation;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.InputModel;

import java.util.List;

import app.remedy.resources.DrawableIds;
import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

public class RemedyActionButton extends FrameLayout {

    public AndesButton button;
    ActionListener listener;

    public RemedyActionButton(final Context context) {
        this(context, null);
    }

    public RemedyActionButton(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RemedyActionButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating attaches the layout's views to this frame, and that has to happen before
        // findViewById can find the button.
        inflate(getContext(), LayoutIds.remedyActionButton, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        button = findViewById(ResourceIds.actionButton);
    }

    /**
     * A non-null onClick always takes precedence, so a model with both a URL and actions only
     * reaches onUrlClick.
     */
    private void handleClick(final InputModel inputModel, final View view) {
        if(inputModel.getOnClick()!=null)
            listener.onUrlClick(inputModel.getOnClick(),inputModel);
        else
            listener.onActionsSelected(inputModel.getActionList());
    }

    public void bind(final InputModel inputModel, final ActionListener listener) {
        RemedyActionButton target ;
        target = this;

        this.listener = listener;
        button.setText(inputModel.getTitle());
        button.setHierarchy(AndesButtonHierarchy.TRANSPARENT);
        // The null check comes before equalsIgnoreCase, so "add", "ADD" and "Add" all get the
        // icon. Any other value sets no icon here and leaves whatever icon the button already had.
        if (inputModel.getIcon() != null && inputModel.getIcon().equalsIgnoreCase("add")) {
            button.setIcon(getContext().getResources().getDrawable(DrawableIds.plusIcon), AndesButtonIconOrientation.LEFT);
        }

        // The lambda captures this call's inputModel, so calling bind again replaces the click
        // handler with one tied to the newer model.
        button.setOnClickListener((view) -> {target.handleClick(inputModel, view); });
    }

    public interface ActionListener {
        void onUrlClick(String url, InputModel inputModel);

        void onActionsSelected(List<Action> actionList);
    }
}
