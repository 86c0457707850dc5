package app.tracking9;

/**
 * A metric with a value and its flags.
 */
public class Metric {
    private double value;
    private boolean enabled;
    private boolean active;

    public double getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }
}
