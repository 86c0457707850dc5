/*
 * Reads position animation data from a Lottie JSON stream into point keyframe lists or split x and
 * y values. parsePosition walks one object whose keys are matched against k, x and y: a k entry
 * goes through parseKeyframes, x and y entries go through TrackFilter.parseFloat, and string x or
 * y values count as expressions that only raise a warning. parseKeyframes either loops
 * KeyframeJsonParser over an array and then runs FunctionDescriptor.validate on the result, or
 * wraps a single value from ValueParsers in one keyframe.
 */
package lottie.parser;

import android.graphics.PointF;

import animatable.AnimatableFloatValue;
import animatable.AnimatablePointValue;
import animatable.KeyframePointList;
import animatable.SplitPositionValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import factory.FloatFactory;
import value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import composition.LottieComposition;

public class KeyframeParser {
  /**
   * The position in this list is the case number in parsePosition's switch: k is 0, x is 1 and y
   * is 2.
   */
  private static JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("k", "x", "y");

  public static KeyframePointList parseKeyframes(JsonReader reader,
      LottieComposition composition) throws IOException {
    List<Keyframe<PointF>> keyframes = new ArrayList<>();

    // The array branch yields one keyframe per loop pass; any other token yields exactly one
    // keyframe, built from a value parsed with FloatFactory.
    if (reader.y() == JsonReader.Token.BEGIN_ARRAY) {
      reader.b();
      while (reader.k()) {
        keyframes.add(KeyframeJsonParser.parse(reader, composition));
      }
      reader.d();
      // Validation runs only on the array branch, after the whole list is built, so the
      // single-value path is never checked.
      FunctionDescriptor.validate(keyframes);
    } else {
      keyframes.add(new Keyframe<>(ValueParsers.parseValue(reader, FloatFactory.getInstance())));
    }
    return new KeyframePointList(keyframes);
  }

  static AnimatablePointValue<PointF, PointF> parsePosition(
      JsonReader reader, LottieComposition composition) throws IOException {
    reader.c();
    KeyframePointList animatablePath = null;
    AnimatableFloatValue animatableYDimension = null;
    boolean hasExpressions = false;
    AnimatableFloatValue animatableXDimension = null;

    while (reader.y() != JsonReader.Token.END_OBJECT) {
      switch (reader.E(KEYFRAME_NAMES)) {
        case 0:
          animatablePath = KeyframeParser.parseKeyframes(reader, composition);
          break;
        case 1:
          // A string here is an expression, which is skipped
          if (reader.y() == JsonReader.Token.STRING) {
            reader.H();
            hasExpressions = true;
          } else {
            animatableXDimension = TrackFilter.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.y() == JsonReader.Token.STRING) {
            reader.H();
            hasExpressions = true;
          } else {
            animatableYDimension = TrackFilter.parseFloat(reader, composition);
          }
          break;
        default:
          reader.G();
          reader.H();
      }
    }
    reader.i();

    // The warning is added once per position object, after the loop ends, whether one axis or both
    // held expressions.
    if (hasExpressions) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // A k path wins over x and y: when both appear, the split values are parsed but discarded.
    // With none of the three keys present, the result is a SplitPositionValue holding two nulls.
    if (animatablePath != null) {
      return animatablePath;
    }
    return new SplitPositionValue(animatableXDimension, animatableYDimension);
  }
}
