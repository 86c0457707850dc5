/*
 * Turns a stroke object's fields into a ShapeStroke: a name, color and opacity read as float
 * tracks, a nested transform parsed by LayerTransformParser, and a hidden flag.
 */
package lottie.parser;

import animatable.AnimatableFloatValue;
import animatable.LayerTransform;
import shape.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import composition.LottieComposition;

class ShapeStrokeParser {

    private static JsonReader.Options NAMES = JsonReader.Options.of(
      "nm", "c", "o", "tr", "hd");

  static ShapeStroke parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
      AnimatableFloatValue color = null;
      AnimatableFloatValue opacity = null;
      LayerTransform layerTransform = null;
    boolean hidden = false;

    while (reader.k()) {
      switch (reader.E(NAMES)) {
        case 0:
          name = reader.q();
          break;
        case 1:
          // Color is read with TrackFilter.parseFloat and the false flag, the same call used for
          // the skew values in LayerTransformParser, so the field holds an AnimatableFloatValue.
          color = TrackFilter.parseFloat(reader, composition, false);
          break;
        case 2:
          opacity = TrackFilter.parseFloat(reader, composition, false);
          break;
        case 3:
            // The nested transform goes through parseLayerTransform, so its identity parts reach
            // the ShapeStroke as null.
            layerTransform = LayerTransformParser.parseLayerTransform(reader, composition);
          break;

        case 4:
          hidden = reader.l();
          break;
        default:
          reader.H();
      }
    }


    return new ShapeStroke(name, color, opacity, layerTransform, hidden);
  }
}
