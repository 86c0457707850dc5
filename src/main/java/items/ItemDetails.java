package items;

import com.google.gson.k_2;

/**
 * Adds type, URL, name and a config of a com.google.gson type.
 */
public interface ItemDetails extends Identifiable {

    String getType();

    String getUrl();

    String getName();

    k_2 getConfig();
}
