/*
 * Declares one method returning string keys mapped to string values as a HashMap.
 */
package common.contract;

import java.util.HashMap;

public interface HeaderProvider {
    HashMap<String, String> getHeaders();
}
