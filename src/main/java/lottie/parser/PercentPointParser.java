/*
 * Parses two numbers into a ScaleXY, dividing each by 100 and multiplying by the given scale. The
 * array delimiter calls run only when the value starts with BEGIN_ARRAY.
 */
package lottie.parser;

import com.airbnb.lottie.parser.moshi.JsonReader;
import value.ScaleXY;

import java.io.IOException;

public class PercentPointParser implements ValueParser<ScaleXY> {
  public static final PercentPointParser INSTANCE = new PercentPointParser();

  private PercentPointParser() {
  }

  @Override public ScaleXY parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.y() == JsonReader.Token.BEGIN_ARRAY;

    if (isArray) {
      reader.b();
    }

    float x = (float) reader.m();
    float y = (float) reader.m();

    // Elements after the first two are passed to H in this loop and do not change the result.
    while (reader.k()) {
      reader.H();
    }
    if (isArray) {
      reader.d();
    }

    // Example: values 50 and 200 with scale 1 give ScaleXY(0.5, 2.0); with scale 2 they give (1.0,
    // 4.0).
    return new ScaleXY((x / 100f * scale), (y / 100f * scale));
  }
}
