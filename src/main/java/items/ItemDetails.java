/*
 * An Identifiable item exposing its type, URL, name and Gson JSON config.
 */
package items;

import com.google.gson.JsonObject;

public interface ItemDetails extends Identifiable {

    String getType();

    String getUrl();

    String getName();

    JsonObject getConfig();
}
