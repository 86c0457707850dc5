package filterdata;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of filters.
 */
public class FilterSection {

    private final String title;
    private final List<FilterModel> models = new ArrayList<>();

    public FilterSection(final String title, final List<FilterModel> models) {
        this.title = title;
        this.models.addAll(models);
    }

    public String getTitle() {
        return title;
    }

    public List<FilterModel> getModels() {
        return models;
    }

    /**
     * The rows the section takes in the list: its title row and one row per filter.
     */
    public int getModelCount() {
        return models.size() + 1;
    }
}
