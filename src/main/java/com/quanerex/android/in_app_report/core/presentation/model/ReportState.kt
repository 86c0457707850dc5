/*
 * The events the report form reacts to, one small class per kind, each carrying only the value
 * that the screen applies.
 */
package com.quanerex.android.in_app_report.core.presentation.model

import com.quanerex.android.in_app_report.core.domain.entities.ValidationError

/**
 * What the report form shows next.
 */
sealed class ReportState

/**
 * Carries the whole list after a removal, unlike AttachItemState, which carries only the one new
 * item.
 */
class AttachedItemsState(val items: List<AttachedItem>) : ReportState()

class AttachItemState(val item: AttachedItem) : ReportState()

class LoadingState(val isLoading: Boolean) : ReportState()

class ValidationErrorState(val error: ValidationError) : ReportState()

class DescriptionTextState(val text: String) : ReportState()
