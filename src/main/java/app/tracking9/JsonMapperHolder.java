/*
 * Provides a single Jackson ObjectMapper, configured once at class load to use snake_case property
 * names and to ignore unknown JSON properties.
 */
package app.tracking9;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This class holds the shared jackson instance.
 */
public class JsonMapperHolder {
    private static ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        mapper.setPropertyNamingStrategy(new SnakeCaseNamingStrategy());
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // With annotations turned off, property names come only from SnakeCaseNamingStrategy, and
        // annotation-based renames on models are not applied.
        mapper.configure(DeserializationConfig.Feature.USE_ANNOTATIONS, false);
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }
}
