/*
 * Reads a shape's color group into ShapeColors. The group sits under an a key inside an outer
 * object. parseShapeColors scans the outer object for a and hands its value to parseColorGroup,
 * which fills the color, stroke, stroke width and offset from fc, sc, sw and t. When no a key is
 * present, the result is a ShapeColors with all four parts null rather than null itself.
 */
package lottie.parser;

import animatable.AnimatableColorValue;
import animatable.AnimatableFloatValue;
import animatable.ShapeColors;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import composition.LottieComposition;

/**
 * Parses the color group of a shape.
 */
public class ShapeColorParser {

    private static JsonReader.Options ANIMATED_NAMES = JsonReader.Options.of("a");
    /**
     * Case numbers follow this order: fc 0 color, sc 1 stroke, sw 2 stroke width, t 3 offset.
     */
    private static JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("fc", "sc", "sw", "t");

    public static ShapeColors parseShapeColors(JsonReader reader, LottieComposition composition) throws IOException {
        ShapeColors shapeColors = null;

        reader.c();
        while (reader.k()) {
            switch (reader.E(ANIMATED_NAMES)) {
                case 0:
                    // If a appears more than once, the last group read replaces the earlier ones.
                    shapeColors = parseColorGroup(reader, composition);
                    break;
                default:
                    reader.G();
                    reader.H();
            }
        }
        reader.i();

        if (shapeColors == null) {
            shapeColors = new ShapeColors(null, null, null, null);
        }

        return shapeColors;
    }


    private static ShapeColors parseColorGroup(JsonReader reader, LottieComposition composition)
            throws IOException {
        AnimatableColorValue color = null;
        AnimatableColorValue stroke = null;
        AnimatableFloatValue strokeWidth = null;
        AnimatableFloatValue offset = null;

        reader.c();
        while (reader.k()) {
            switch (reader.E(PROPERTY_NAMES)) {
                case 0:
                    // Color and stroke both go through TrackFilter.parseColor; only the key
                    // decides which slot the track fills.
                    color = TrackFilter.parseColor(reader, composition);
                    break;
                case 1:
                    stroke = TrackFilter.parseColor(reader, composition);
                    break;
                case 2:
                    strokeWidth = TrackFilter.parseFloat(reader, composition);
                    break;
                case 3:
                    offset = TrackFilter.parseFloat(reader, composition);
                    break;
                default:
                    // Skip keys that are not used.
                    reader.G();
                    reader.H();
            }
        }
        reader.i();

        return new ShapeColors(color, stroke, strokeWidth, offset);
    }
}
