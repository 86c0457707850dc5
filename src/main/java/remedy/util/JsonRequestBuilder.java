/*
 * Builds up one Gson JsonObject, seeded with a token property, and returns its serialized form
 * after every put or build call, so each call both changes the shared object and returns a
 * snapshot. buildRequest turns a list of schedule cards and an optional holiday card into a
 * container with normal_days and holidays, and buildSchedule produces each schedule. Calls are
 * cumulative: keys put earlier stay in the output, and putting the same key again replaces its
 * value.
 */
package remedy.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel;
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel;
import items.Identifiable;
import items.ItemDescribed;

import java.util.List;
import java.util.Map;

public class JsonRequestBuilder {

    private final JsonObject json;

    public JsonRequestBuilder(final String builderToken) {
        json = new JsonObject();
        json.addProperty("token", builderToken);
    }

    private JsonObject buildSchedule(final ScheduleCardModel scheduleCardModel) {
        final JsonObject schedule = new JsonObject();
        // all_day is always written; when it is true, opening_hours is still added but left as an
        // empty array.
        schedule.addProperty("all_day", scheduleCardModel.getAllDay());

        final JsonArray timeRangesJson = new JsonArray();
        if (!scheduleCardModel.getAllDay()) {
            // Time-range ordinals count from 1 in list order; for example, three ranges get
            // ordinals 1, 2 and 3.
            int ordinal = 1;
            for (final TimeRangeModel timeRange : scheduleCardModel.getTimeRanges()) {
                final JsonObject timeRangeJson = new JsonObject();
                timeRangeJson.addProperty("open", timeRange.getOpening().toString());
                timeRangeJson.addProperty("close", timeRange.getClosing().toString());
                timeRangeJson.addProperty("ordinal", ordinal);

                timeRangesJson.add(timeRangeJson);

                ordinal++;
            }
        }

        schedule.add("opening_hours", timeRangesJson);

        // The holiday card gets no days array; any other card lists each selected day id as an
        // object with a single id property.
        if (!scheduleCardModel.isHolidayCard()) {
            final JsonArray daysJson = new JsonArray();
            for (final String id : scheduleCardModel.getSelectedDaysIds()) {
                final JsonObject dayJson = new JsonObject();
                dayJson.addProperty("id", id);
                daysJson.add(dayJson);
            }

            schedule.add("days", daysJson);
        }
        return schedule;
    }

    public String putJson(String key, final JsonObject value) {
        json.add(key, value);
        return toJson();
    }

    public String putString(String key, String value) {
        json.addProperty(key, value);
        return toJson();
    }

    public String putBoolean(String key, boolean value) {
        json.addProperty(key, value);
        return toJson();
    }

    public String putInputs(final Map<String, Identifiable> inputsMap) {
        // Only values that are ItemDescribed are written, keyed by their own id with their
        // description as the value; the map keys are not used, so two inputs sharing an id leave
        // only the one iterated last.
        for (final Identifiable inputField : inputsMap.values()) {
            if (inputField instanceof ItemDescribed) {
                json.addProperty(inputField.getId(), ((ItemDescribed) inputField).getDescription());
            }
        }

        return toJson();
    }

    public String buildRequest(final String daysContainerKey,
                               final List<ScheduleCardModel> scheduleCards,
                               final ScheduleCardModel holidayCard) {

        final JsonObject daysContainer = new JsonObject();
        if (holidayCard != null) {
            daysContainer.add("holidays", buildSchedule(holidayCard));
        }

        final JsonArray daysJson = new JsonArray();

        // Pre-increment makes the first card's ordinal 1; for example, two cards get ordinals 1
        // and 2, while each card's own time ranges are numbered separately from 1.
        int ordinal = 0;
        for (final ScheduleCardModel scheduleCard : scheduleCards) {
            final JsonObject scheduleJson = buildSchedule(scheduleCard);
            scheduleJson.addProperty("ordinal", ++ordinal);
            daysJson.add(scheduleJson);
        }

        // normal_days is always added, as an empty array when scheduleCards is empty, while
        // holidays appears only for a non-null holidayCard.
        daysContainer.add("normal_days", daysJson);

        json.add(daysContainerKey, daysContainer);
        return toJson();
    }

    public String toJson() {
        return json.toString();
    }
}
