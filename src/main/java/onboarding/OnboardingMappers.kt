/*
 * Wraps three prinolin mappers as extension functions that turn onboarding DTOs into UI models.
 */
package onboarding

import com.quanerex.android.remedy.prinolin.core.base.ComponentError
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import com.quanerex.android.remedy.prinolin.dtos.OUError
import com.quanerex.android.remedy.prinolin.dtos.Progress
import com.quanerex.android.remedy.prinolin.dtos.Validation
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import prinolin.mapper.OUErrorMapper
import prinolin.mapper.ProgressMapper
import prinolin.mapper.ValidationMapper

/**
 * Can be called on a null receiver; the null goes straight to the mapper, which decides the
 * result.
 */
fun Iterable<OUError>?.mapErrors(): List<ComponentError> = OUErrorMapper.toErrorModels(this)

fun Progress.mapProgress(): ProgressModel = ProgressMapper.toProgressModel(this)

/**
 * The null receiver is handled the same way as in mapErrors.
 */
fun List<Validation>?.mapValidations(): List<ValidationModel> = ValidationMapper.fromValidations(this)
