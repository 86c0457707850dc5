/*
 * An Identifiable item that also exposes a description string.
 */
package items;

public interface ItemDescribed extends Identifiable {

    String getDescription();
}
