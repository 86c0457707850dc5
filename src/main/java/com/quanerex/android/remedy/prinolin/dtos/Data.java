/*
 * Parcels an engine's parameters and nests Dimension for the image size. writeToParcel and the
 * Creator must keep one field order: pattern, components, value, dimension, comparison and ratio.
 * The Creator passes the values straight into the public constructor in that order.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * An engine's parameters: the components it reads, a pattern, a limit value, image dimensions with
 * their comparison ("min", "max" or "exact") and an aspect ratio.
 */
@Model
public class Data implements Parcelable {

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        public Data createFromParcel(Parcel in) {
            // Reads in write order. The components list comes back through Component.CREATOR, and
            // the dimension through Dimension's class loader, which readParcelable needs to find
            // that class's Creator.
            return new Data(in.readString(), in.createTypedArrayList(Component.CREATOR), in.readDouble(),
                    in.readParcelable(Dimension.class.getClassLoader()), in.readString(), in.readDouble());
        }

        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public final String pattern;
    public final List<Component> components;
    public final double value;
    public final Dimension dimension;
    public final String comparison;
    public final double ratio;

    public Data(String pattern, List<Component> components, double value, Dimension dimension, String comparison, double ratio) {
        this.pattern = pattern;
        this.components = components;
        this.value = value;
        this.dimension = dimension;
        this.comparison = comparison;
        this.ratio = ratio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pattern);
        // writeTypedList writes the list size and then each item, which pairs with
        // createTypedArrayList on read. A null list is written as a marker and read back as null.
        dest.writeTypedList(components);
        dest.writeDouble(value);
        // writeParcelable records the class name before the fields, so readParcelable can rebuild
        // a Dimension, or return null when none was written.
        dest.writeParcelable(dimension, flags);
        dest.writeString(comparison);
        dest.writeDouble(ratio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Width and height in pixels.
     */
    @Model
    public static class Dimension implements Parcelable {

        public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
            public Dimension createFromParcel(Parcel in) {
                // Reads width first and then height, the order writeToParcel uses.
                return new Dimension(in.readInt(), in.readInt());
            }

            public Dimension[] newArray(int size) {
                return new Dimension[size];
            }
        };

        public final int width;
        public final int height;

        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
