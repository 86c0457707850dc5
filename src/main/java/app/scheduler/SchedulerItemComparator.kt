/*
 * Orders selected scheduler items by their ordinal, compared through compareNullable.
 */
package app.scheduler

import app.util.comparison.compareNullable
import com.quanerex.android.remedy.prinolin.dtos.schedule.SchedulerItemSelected

internal class SchedulerItemComparator : Comparator<SchedulerItemSelected> {
  override fun compare(a: SchedulerItemSelected, b: SchedulerItemSelected): Int {
    return a.ordinal.compareNullable(b.ordinal)
  }
}
