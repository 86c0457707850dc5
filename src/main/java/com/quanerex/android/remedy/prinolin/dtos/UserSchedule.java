/*
 * Describes a weekly schedule editor: the selectable days, labels for open and close times, button
 * titles and images, default times, a time format, a maxTimePeriods count, error messages and the
 * schedules already selected. It extends the shared component base and exists only through its
 * Parcel constructor. The Parcel layout is the base fields, two strings, the day option list,
 * fifteen strings, one int and two nested parcelables, and the constructor and writeToParcel must
 * keep that order in step.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.schedule.ScheduleErrorMessages;
import com.quanerex.android.remedy.prinolin.dtos.schedule.ScheduleSelected;

import java.util.List;

@Model
public class UserSchedule extends OUComponent {

    public final String daysTitle;
    public final String holidayTitle;
    public final List<Option> days;
    public final String openTitle;
    public final String closeTitle;
    public final String defaultOpen;
    public final String defaultClose;
    public final String deleteTimeButtonImage;
    public final String addTimeButton;
    public final String deleteButton;
    public final String deleteHolidayButton;
    public final String openAllDayTitle;
    public final String saveButtonTitle;
    public final String cancelButtonTitle;
    public final String addHolidayButton;
    public final String addDayButton;
    public final String openAllDayValue;
    public final String timeFormat;
    /**
     * Read as a plain int with no range check, so zero or negative values pass through unchanged.
     */
    public final int maxTimePeriods;
    public final ScheduleErrorMessages errorMessages;
    public final ScheduleSelected selectedSchedules;

    /**
     * super(in) must run first because this writeToParcel writes the base fields before its own;
     * any mismatch would shift every following read.
     */
    UserSchedule(Parcel in) {
        super(in);
        this.daysTitle = in.readString();
        this.holidayTitle = in.readString();
        // The day list sits between the two titles and the remaining strings; each entry is
        // rebuilt through Option.CREATOR, and a null list reads back as null.
        this.days = in.createTypedArrayList(Option.CREATOR);
        this.openTitle = in.readString();
        this.closeTitle = in.readString();
        this.defaultOpen = in.readString();
        this.defaultClose = in.readString();
        this.deleteTimeButtonImage = in.readString();
        this.addTimeButton = in.readString();
        this.deleteButton = in.readString();
        this.deleteHolidayButton = in.readString();
        this.openAllDayTitle = in.readString();
        this.saveButtonTitle = in.readString();
        this.cancelButtonTitle = in.readString();
        this.addHolidayButton = in.readString();
        this.addDayButton = in.readString();
        this.openAllDayValue = in.readString();
        this.timeFormat = in.readString();
        this.maxTimePeriods = in.readInt();
        // Each nested object is read with its own class's class loader because writeParcelable
        // stores a class name before the data; either object may be null.
        this.errorMessages = in.readParcelable(ScheduleErrorMessages.class.getClassLoader());
        this.selectedSchedules = in.readParcelable(ScheduleSelected.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.daysTitle);
        dest.writeString(this.holidayTitle);
        // Written between holidayTitle and openTitle to match the read order.
        dest.writeTypedList(this.days);
        dest.writeString(this.openTitle);
        dest.writeString(this.closeTitle);
        dest.writeString(this.defaultOpen);
        dest.writeString(this.defaultClose);
        dest.writeString(this.deleteTimeButtonImage);
        dest.writeString(this.addTimeButton);
        dest.writeString(this.deleteButton);
        dest.writeString(this.deleteHolidayButton);
        dest.writeString(this.openAllDayTitle);
        dest.writeString(this.saveButtonTitle);
        dest.writeString(this.cancelButtonTitle);
        dest.writeString(this.addHolidayButton);
        dest.writeString(this.addDayButton);
        dest.writeString(this.openAllDayValue);
        dest.writeString(this.timeFormat);
        dest.writeInt(this.maxTimePeriods);
        // These two must stay last and in this order, matching the two readParcelable calls at the
        // end of the constructor.
        dest.writeParcelable(this.errorMessages, flags);
        dest.writeParcelable(this.selectedSchedules, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel with a Parcel positioned at the start of this object's data.
     */
    public static final Parcelable.Creator<UserSchedule> CREATOR = new Parcelable.Creator<UserSchedule>() {
        @Override
        public UserSchedule createFromParcel(final Parcel in) {
            return new UserSchedule(in);
        }

        @Override
        public UserSchedule[] newArray(final int size) {
            return new UserSchedule[size];
        }
    };

    /**
     * Lists the base id, type, trackId and validations and every field of this class, with
     * snake_case labels; errorMessages appears under error_message.
     */
    @Override
    public String toString() {
        return "UserSchedule {" +
                "id='" + id + "'" +
                ", type='" + type + "'" +
                ", track_id='" + trackId + "'" +
                ", validator='" + validations + "'" +
                ", days_title='" + daysTitle + "'" +
                ", holiday_title='" + holidayTitle + "'" +
                ", days='" + days + "'" +
                ", open_title='" + openTitle + "'" +
                ", close_title='" + closeTitle + "'" +
                ", default_open='" + defaultOpen + "'" +
                ", default_close='" + defaultClose + "'" +
                ", delete_time_button_image='" + deleteTimeButtonImage + "'" +
                ", add_time_button='" + addTimeButton + "'" +
                ", delete_button='" + deleteButton + "'" +
                ", delete_holiday_button='" + deleteHolidayButton + "'" +
                ", open_all_day_title='" + openAllDayTitle + "'" +
                ", save_button_title='" + saveButtonTitle + "'" +
                ", cancel_button_title='" + cancelButtonTitle + "'" +
                ", add_holiday_button='" + addHolidayButton + "'" +
                ", add_day_button='" + addDayButton + "'" +
                ", open_all_day_value='" + openAllDayValue + "'" +
                ", time_format='" + timeFormat + "'" +
                ", max_time_periods='" + maxTimePeriods + "'" +
                ", error_message='" + errorMessages + "'" +
                ", selected_schedules='" + selectedSchedules + "'" +
                "}";
    }
}
