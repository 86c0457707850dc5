/*
 * Gradient held as parallel arrays of stop positions and colours that share an index. lerp blends
 * two other gradients and writes the result into this instance's arrays in place.
 */
package app.lottie.shape;

public class GradientColor {
    private final float[] positions;
    private final int[] colors;

    public GradientColor(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    /**
     * Only the colour counts are compared. Both positions arrays, and this instance's arrays, are
     * indexed up to that count, so shorter arrays throw ArrayIndexOutOfBoundsException. Unequal
     * colour counts throw IllegalArgumentException before anything is written.
     */
    public void lerp(GradientColor gradientColor1, GradientColor gradientColor2, float progress) {
        if (gradientColor1.colors.length == gradientColor2.colors.length) {
            for(int i = 0; i < gradientColor1.colors.length; ++i) {
                positions[i] = utils.MathUtils.lerp(gradientColor1.positions[i], gradientColor2.positions[i], progress);
                colors[i] = utils.ColorEvaluator.evaluate(progress, gradientColor1.colors[i], gradientColor2.colors[i]);
            }

        } else {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + gradientColor1.colors.length + " vs " + gradientColor2.colors.length + ")");
        }
    }

    /**
     * Returns the backing array itself, so later lerp writes show through to the caller.
     */
    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    /**
     * The size is the colour count. The positions array is assumed to match it.
     */
    public int getSize() {
        return colors.length;
    }
}
