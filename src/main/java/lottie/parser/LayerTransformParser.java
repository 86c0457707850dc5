/*
 * Builds a LayerTransform from a transform object in Lottie JSON. parseLayerTransform dispatches
 * each key by its index in TRANSFORM_NAMES to KeyframeParser or TrackFilter and collects nine
 * optional properties. It then runs six of them through default checks, so that a static value
 * equal to the identity (anchor or position at zero, unit scale, zero rotation or skew angle)
 * reaches the constructor as null. The enclosing object's c and i calls are made only when the
 * stream shows BEGIN_OBJECT at the start; otherwise the key loop starts from the current position.
 */
package lottie.parser;

import android.graphics.PointF;

import animatable.AnimatableFloatValue;
import animatable.AnimatableIntegerValue;
import animatable.AnimatablePointValue;
import animatable.AnimatableScaleValue;
import animatable.KeyframePointList;
import animatable.LayerTransform;
import animatable.SplitPositionValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import value.Keyframe;
import value.ScaleXY;

import java.io.IOException;
import composition.LottieComposition;

public class LayerTransformParser {
  /**
   * Case numbers in the switch follow this order: a 0 anchor, p 1 position, s 2 scale, rz 3 and r
   * 4 rotation, o 5 opacity, so 6, eo 7, sk 8, sa 9.
   */
  private static JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of(
      "a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");

  /**
   * Null, or a static track whose first keyframe has an endValue of 0f, counts as no rotation, so
   * a transform with a constant r of 0 is built with a null rotation.
   */
  private static boolean isZeroRotation(AnimatableFloatValue r) {
    return r == null || (r.isStatic() && ((Float) ((Keyframe) r.getKeyframes().get(0)).endValue) == 0f);
  }

  private static JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");

  public static LayerTransform parseLayerTransform(JsonReader reader, LottieComposition composition) throws IOException {
    // Despite its name, this flag is true when the token is BEGIN_OBJECT; the end of the method
    // checks it to decide whether to call i.
    boolean isObjectNull = reader.y() == JsonReader.Token.BEGIN_OBJECT;
    if (isObjectNull) {
      reader.c();
    }

    KeyframePointList anchorPoint = null;
      AnimatablePointValue<PointF, PointF> position = null;
      AnimatableFloatValue rotation = null;
      AnimatableScaleValue scale = null;
      AnimatableFloatValue startSkew = null;
      AnimatableFloatValue endSkew = null;
      AnimatableFloatValue startSkewAngle = null;
      AnimatableFloatValue endSkewAngle = null;
      AnimatableIntegerValue opacity = null;

    while (reader.k()) {
      switch (reader.E(TRANSFORM_NAMES)) {
        case 0:
          // The anchor point is wrapped in an object holding its keyframes.
          reader.c();
          while (reader.k()) {
            switch (reader.E(VALUE_NAMES)) {
              case 0:
                anchorPoint = KeyframeParser.parseKeyframes(reader, composition);
                break;
              default:
                reader.G();
                reader.H();
            }
          }
          reader.i();
          break;
        case 1:
          position = KeyframeParser.parsePosition(reader, composition);
          break;
        case 2:
          scale = TrackFilter.parseScale(reader, composition);
          break;
        // rz falls through into the r case after adding the warning, so a 3D rotation key is still
        // parsed as the 2D rotation, and whichever of r or rz comes later overwrites the other.
        case 3:
            composition.addWarning("Lottie doesn't support 3D layers.");
        case 4:
            rotation = TrackFilter.parseFloat(reader, composition, false);
            // An empty track gets one keyframe built with 0f values and the composition's end
            // frame, and a first keyframe with a null endValue is replaced the same way, so index
            // 0 always holds a non-null endValue for isZeroRotation to read.
            if (rotation.getKeyframes().isEmpty()) {
                rotation.getKeyframes().add(new Keyframe<>(composition, 0f, 0f, null, 0f, composition.getEndFrame()));
            } else {
                Keyframe<Float> kf  = rotation.getKeyframes().get(0);
                if (kf.endValue == null) {
                    rotation.getKeyframes().set(0, new Keyframe<>(composition, 0f, 0f, null, 0f, composition.getEndFrame()));
                }
            }
          break;
        case 5:
            opacity = TrackFilter.parseInteger(reader, composition);
          break;
        case 6:
            startSkew = TrackFilter.parseFloat(reader, composition, false);
          break;
        case 7:
            endSkew = TrackFilter.parseFloat(reader, composition, false);
          break;
        case 8:
            startSkewAngle = TrackFilter.parseFloat(reader, composition, false);
          break;
        case 9:
            endSkewAngle = TrackFilter.parseFloat(reader, composition, false);
          break;
        default:
          reader.G();
          reader.H();
      }
    }

    // Pairs with the c call at the top, so i runs only when c did.
    if (isObjectNull) {
      reader.i();
    }
    // Opacity, startSkew and endSkew pass through unchanged; only the anchor, position, scale,
    // rotation and the two skew angles become null when they hold their default.
    return new LayerTransform((isDefaultAnchor(anchorPoint) ? null :anchorPoint),
            (isDefaultPosition(position) ? null : position), (isDefaultScale(scale) ? null : scale),
            (isZeroRotation(rotation) ? null : rotation), opacity, startSkew, endSkew, (isZeroSkewAngle(startSkewAngle) ? null : startSkewAngle),
            (isZeroSkew(endSkewAngle) ? null : endSkewAngle));
  }

    private static boolean isDefaultAnchor(KeyframePointList anchor) {
        // A static anchor at (0, 0) is treated as absent; PointF.equals(float, float) compares
        // both coordinates exactly.
        return anchor == null || (anchor.isStatic() &&((PointF) ((Keyframe) anchor.getKeyframes().get(0)).endValue).equals(0f, 0f));
    }


    private static boolean isDefaultPosition(AnimatablePointValue position) {
      // A SplitPositionValue is never treated as default, even with both axes at zero, because
      // only the single-path form is checked for a static (0, 0) point.
      return position == null || (!(position instanceof SplitPositionValue) &&
              position.isStatic() && ((PointF) ((Keyframe)position.getKeyframes().get(0)).endValue).equals(0f, 0f));
    }

    private static boolean isDefaultScale(AnimatableScaleValue scale) {
        // Unit scale (1, 1) is the identity, so a static track at that value is dropped.
        return scale == null || (scale.isStatic() && ((ScaleXY) ((Keyframe) scale.getKeyframes().get(0)).endValue).equals(1f, 1f));
    }

    /**
     * isZeroSkewAngle and isZeroSkew run the same test as isZeroRotation; the first is applied to
     * startSkewAngle and the second to endSkewAngle.
     */
    private static boolean isZeroSkewAngle(AnimatableFloatValue f) {
        return f == null || (f.isStatic() && ((Float) ((Keyframe) f.getKeyframes().get(0)).endValue) == 0f);

    }

    private static boolean isZeroSkew(AnimatableFloatValue f) {
        return f == null || (f.isStatic() && ((Float) ((Keyframe) f.getKeyframes().get(0)).endValue) == 0f);

    }
}
