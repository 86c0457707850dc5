/*
 * Screen for a user error report: it inflates its view binding, sets the layout and uses the bound
 * toolbar as the action bar.
 */
package com.quanerex.android.in_app_report.core.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lib.report.android.inapp.databinding.InAppReportActivityUserReportErrorBinding

class UserReportErrorActivity : AppCompatActivity() {

    private lateinit var viewBinding: InAppReportActivityUserReportErrorBinding

    private fun setupToolbar() {
        val toolbar = viewBinding.inAppReportToolbar
        setSupportActionBar(toolbar)

        // The toolbar's navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupToolbar runs, because that method reads this
        // lateinit field.
        viewBinding = InAppReportActivityUserReportErrorBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setupToolbar()
    }
}
