/*
 * Immutable model of a rectangle: a name, an animated position, an animated size, an animated
 * corner radius and a reversed flag. createContent wraps it in a RectangleDrawingContent for the
 * given drawable and layer, which reads the values through the getters. Unlike the ellipse model,
 * it carries no hidden flag.
 */
package app.lottie.shape;

import animatable.AnimatedValue;

import android.graphics.PointF;

import content.RectangleDrawingContent;

public class RectangleShape implements ShapeModel {

    private final String name;

    private final AnimatedValue<PointF, PointF> position;

    private final animatable.AnimatedPointValue size;

    /**
     * The corner radius is animated separately from the size, so a rounded corner can change over
     * time independently of the rectangle's dimensions.
     */
    private final animatable.AnimatedFloatValue cornerRadius;

    private final boolean reversed;

    public RectangleShape(String name, AnimatedValue<PointF, PointF> position,
                          animatable.AnimatedPointValue size, animatable.AnimatedFloatValue cornerRadius, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.reversed = reversed;
    }

    /**
     * A new drawing content object is built on each call, tied to the given drawable and layer.
     */
    @Override
    public content.DrawingContent createContent(com.airbnb.lottie.a_2 d, com.airbnb.lottie.model.layer.a_2 layer) {
        return new RectangleDrawingContent(d, layer, this);
    }

    public animatable.AnimatedFloatValue getCornerRadius() {
        return cornerRadius;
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

    /**
     * Lists only position and size. Name, corner radius and the reversed flag are left out.
     */
    @Override
    public String toString() {
        return "RectangleShape{" + "position=" + position +
                ", size=" + size +
                '}';
    }
}
