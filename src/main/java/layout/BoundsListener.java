/*
 * Callback contract that takes four edge coordinates with a full-bleed flag, plus a separate
 * boolean toggle.
 */
package layout;

public interface BoundsListener {
    void setBounds(int right, int bottom, int left, int top, boolean fullBleed);

    void setEnabled(boolean side);
}
