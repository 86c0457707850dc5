/*
 * Fills an inflated layout with an Explanation's image, title and description. Each child whose
 * value is empty is hidden so the layout closes around it. Both helpers follow the same steps:
 * look the child up by id, then either show and fill it or set it to GONE. setData ignores null
 * and leaves everything shown before untouched. It never hides the widget itself.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import text.StringUtils;

import com.quanerex.android.remedy.prinolin.dtos.Explanation;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.remedy.utils.ImageLoaderUtils;

/**
 * Widget to show explanations
 *
 */
public class ExplanationWidget extends ConstraintLayout {

    public ExplanationWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplanationWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds2.explanationWidget, this);
    }

    /**
     * Visibility is decided again on every call. Reusing the widget with an empty image hides a
     * picture shown earlier instead of leaving it on screen.
     */
    private void setImageById(int id, String imageUrl) {
        ImageView imageView = findViewById(id);
        if (!StringUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImage(getContext(), imageUrl, imageView);
        } else {
            // avoid showing blank spaces.
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Same rule as for the image: an empty or null text sets the view to GONE, and any other text
     * shows it and replaces the old text.
     */
    private void setTextById(int id, String text) {
        TextView textView = findViewById(id);
        if (!StringUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            // avoid showing blank spaces.
            textView.setVisibility(GONE);
        }
    }

    public void setData(Explanation data) {
        if(data != null) {
            setVisibility(VISIBLE);
            setImageById(ResourceIds.explanationImage, data.image);
            setTextById(ResourceIds.explanationTitle, data.title);
            setTextById(ResourceIds.explanationDescription, data.description);
        }
    }
}
