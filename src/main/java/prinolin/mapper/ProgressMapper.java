/*
 * Copies id, current, total, hidden and description from a Progress into a new ProgressModel; a
 * null progress throws NullPointerException.
 */
package prinolin.mapper;

import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

public final class ProgressMapper {

    public static ProgressModel toProgressModel(Progress progress) {
        return new ProgressModel(progress.id, progress.current, progress.total, progress.hidden, progress.description);
    }
}
