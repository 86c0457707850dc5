package com.quanerex.android.andesui.searchbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

/**
 * The UI kit's search box: a search field that a dropdown shows above its options.
 */
class AndesSearchbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchView(context, attrs)
