/*
 * Holds the filters screen's header title and its own copy of the sections list it was built with.
 */
package filterdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters screen's content: a header title and its sections.
 */
public class FilterSections {

    private final String title;
    private final List<FilterSection> sections = new ArrayList<>();

    public FilterSections() {
        // The empty form: a blank title and no sections.
        this("", new ArrayList<>());
    }

    public FilterSections(final String title, final List<FilterSection> sections) {
        this.title = title;
        // The copy keeps later changes to the caller's list out, although getSections returns the
        // inner list itself.
        this.sections.addAll(sections);
    }

    public String getTitle() {
        return title;
    }

    public List<FilterSection> getSections() {
        return sections;
    }
}
