/*
 * Immutable shape model for an ellipse: a name, an animated centre position, an animated size, and
 * hidden and reversed flags. createContent turns it into an EllipseDrawingContent for a given
 * drawable and layer, which reads the values back through the getters.
 */
package app.lottie.shape;

import animatable.AnimatedValue;

import android.graphics.PointF;

public class EditableInputFields implements ShapeModel {

    private final String name;

    private final AnimatedValue<PointF, PointF> position;

    private final animatable.AnimatedPointValue size;

    private final boolean reversed;

    private final boolean hidden;

    /**
     * The parameter order is hidden before reversed, the reverse of the field order. Callers must
     * pass the flags in the parameter order.
     */
    public EditableInputFields(String name, AnimatedValue<PointF, PointF> position, animatable.AnimatedPointValue size, boolean hidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    /**
     * A new drawing content object is built on every call. Nothing is cached here.
     */
    @Override
    public content.DrawingContent createContent(com.airbnb.lottie.a_2 drawable, com.airbnb.lottie.model.layer.a_2 layer) {
        return new content.EllipseDrawingContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public AnimatedValue<PointF, PointF> getPosition() {
        return position;
    }

    public animatable.AnimatedPointValue getSize() {
        return size;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isHidden() {
        return hidden;
    }
}
