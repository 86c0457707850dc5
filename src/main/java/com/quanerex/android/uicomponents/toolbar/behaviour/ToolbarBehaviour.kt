/*
 * Activity behaviour that holds one DefaultToolbarComponent and returns it to callers that request
 * the toolbar component type, while every other request goes to the parent lookup.
 */
package com.quanerex.android.uicomponents.toolbar.behaviour

import behaviours.ActivityBehaviour
import components.DefaultToolbarComponent
import components.ToolbarComponent

class ToolbarBehaviour : ActivityBehaviour() {
    private val component: ToolbarComponent = DefaultToolbarComponent()

    @Suppress("UNCHECKED_CAST")
    override fun <Component> getComponent(componentClass: Class<Component>): Component? {
        // Because isAssignableFrom runs from the requested class, a request for any supertype of
        // ToolbarComponent also gets this component; for example, getComponent(Any::class.java)
        // returns it instead of asking super.
        return if (componentClass.isAssignableFrom(ToolbarComponent::class.java)) {
            component as Component
        } else {
            super.getComponent(componentClass)
        }
    }
}
