package parameters;

import java.util.Map;

public interface ParametersProvider {

    /**
     * Supplies parameters as string key-value pairs.
     */
    Map<String, String> getParameters();
}
