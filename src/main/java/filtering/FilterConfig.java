package filtering;

/**
 * What the filters screen is opened with; the screen keeps none of it yet.
 */
public class FilterConfig {
}
