/*
 * Screen that hosts a web page: on creation it sets the page layout and replaces the page
 * container's content with a WebkitPageFragment built from the launching intent's data uri. It
 * also supplies an empty page config and, if the collaborators shield behaviour is registered,
 * enables the shield with strict mode off.
 */
package com.quanerex.android.mivitra.page.ui

import android.annotation.SuppressLint
import android.os.Bundle
import app.webkit.appconfig.WebkitPageConfig
import webkitconfig.WebkitPageConfigProvider
import app.webkit.appconfig.WebkitPageInterceptors
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import resources2.Layouts
import resources2.ViewIds

class WebkitPageActivity : AbstractActivity(), WebkitPageConfigProvider {

    @SuppressLint
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the transaction, because replace targets the pageContainer view from this
        // layout.
        setContentView(Layouts.webkitPage)
        addPageFragment()
    }

    override fun getPageConfig(): WebkitPageConfig = WebkitPageConfig(emptyList(), WebkitPageInterceptors())

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        behaviourCollection
            .getBehaviour(CollaboratorsShieldBehaviour::class.java)
            ?.apply {
            setShieldEnabled(true)
            setStrictMode(false)
        }
    }

    private fun addPageFragment() {
        val fragment = WebkitPageFragment.newInstance(intent.data)
        supportFragmentManager.beginTransaction().replace(ViewIds.pageContainer, fragment).commit()
    }
}
