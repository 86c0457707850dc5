package mappers

import com.quanerex.android.remedy.prinolin.core.base.ComponentError
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import com.quanerex.android.remedy.prinolin.dtos.OUError
import com.quanerex.android.remedy.prinolin.dtos.Progress
import com.quanerex.android.remedy.prinolin.dtos.Validation
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import prinolin.mapper.ProgressMapper
import prinolin.mapper.ValidationMapper

/** A step's validations as the validation engine runs them; none gives an empty list. */
fun List<Validation>?.mapValidations(): List<ValidationModel> = ValidationMapper.fromValidations(this)

/** A step's errors, each with its reason and the component it is shown on. */
fun List<OUError>?.mapErrors(): List<ComponentError> = this?.map { ComponentError(it.reason, it.toComponentId) } ?: emptyList()

fun Progress.mapProgress(): ProgressModel = ProgressMapper.toProgressModel(this)
