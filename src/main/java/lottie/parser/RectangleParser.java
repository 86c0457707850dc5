/*
 * Reads a rectangle shape from the fields of an object into a RectangleShape: its name, position
 * through KeyframeParser.parsePosition, size, corner radius and hidden flag. Keys absent from the
 * object leave their value null or false.
 */
package lottie.parser;

import android.graphics.PointF;

import animatable.AnimatableFloatValue;
import animatable.AnimatablePointValue;
import animatable.AnimatableSizeValue;
import app.lottie.shape.RectangleShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import composition.LottieComposition;

class RectangleParser {

  /**
   * Case numbers in the switch follow this order: nm 0, p 1, s 2, r 3, hd 4.
   */
  private static JsonReader.Options NAMES = JsonReader.Options.of(
      "nm", "p", "s", "r", "hd");

  static RectangleShape parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    AnimatablePointValue<PointF,PointF> position = null;
    AnimatableSizeValue size= null;
    AnimatableFloatValue cornerRadius = null;
    boolean hidden = false;

    while (reader.k()) {
      switch (reader.E(NAMES)) {
        case 0:
          name = reader.q();
          break;
        case 1:
          position = KeyframeParser.parsePosition(reader, composition);
          break;
        case 2:
          size = TrackFilter.parseSize(reader, composition);
          break;
        case 3:
          cornerRadius = TrackFilter.parseFloat(reader, composition);
          break;
        case 4:
          hidden = reader.l();
          break;
        default:
          // Unknown keys call only H here, where ShapeColorParser and LayerTransformParser call G
          // and then H.
          reader.H();
      }
    }

    return new RectangleShape(name, position, size, cornerRadius, hidden);
  }
}
