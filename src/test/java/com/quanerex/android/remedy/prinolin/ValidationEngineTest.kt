/*
 * Tests ValidationEngine against one shared component map. The input's own validations come from
 * its JSON through ValidationMapper.fromComponent. Step-level validations come from
 * stepValidation, which wraps one engine type and a negated flag around the cuit component. A test
 * sets component.value and then calls validate, so results follow the mutable component found in
 * the map. The result's errors list holds the action chosen for each validation, even on success.
 */
package com.quanerex.android.remedy.prinolin

import app.validation4.ValidationEngine
import com.quanerex.android.remedy.prinolin.dtos.UserInput
import com.quanerex.android.remedy.prinolin.dtos.Validation
import components.ChallengeComponent
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prinolin.mapper.ValidationMapper

/**
 * The onboarding steps' validation engine: each validation's engines decide whether it holds, and
 * its actions then go to its components.
 */
@RunWith(RobolectricTestRunner::class)
class ValidationEngineTest {

    private val gson = GsonProvider.createGson()
    /**
     * Keyed by component id. Engine data names components by id, so the key must match cuit.
     */
    private val components = HashMap<String, Any>()
    private val engine = ValidationEngine(components)

    private val input = gson.fromJson(
        """{"id":"cuit","type":"ou_input","title":"CUIT","validations":[{"id":"v1","engine":{"type":"regular_expression",
           "data":{"pattern":"[0-9]{11}"}},"error_message":"Eleven digits","action_true":"hide_error","action_false":"show_error_component",
           "components":[{"id":"cuit"}]}]}""", UserInput::class.java
    )
    /**
     * Built from the parsed input, so it carries the input's own validations. The first test
     * relies on a new component reading as empty.
     */
    private val component = ChallengeComponent(
        input.id, input.type, input.trackId, ValidationMapper.fromComponent(input), input.title, "numeric", "", null, null, false
    )

    /**
     * negated inverts the engine's outcome: is_empty with negated true holds once cuit has a value
     * and then chooses enable, otherwise disable.
     */
    private fun stepValidation(type: String, negated: Boolean) = ValidationMapper.fromValidations(listOf(gson.fromJson(
        """{"id":"main","engines":[{"type":"$type","negated":$negated,"data":{"components":[{"id":"cuit"}]}}],
           "action_true":"enable","action_false":"disable","components":[{"id":"main_action"}]}""", Validation::class.java
    )))

    init {
        // Filled in before any test runs. The engine holds this same map, so later entries are
        // visible to it.
        components["cuit"] = component
    }

    @Test
    fun theMainActionIsEnabledOnlyOnceTheInputHasAValue() {
        val empty = engine.validate(stepValidation("is_empty", true))
        assertFalse(empty.isValid)
        assertEquals("main_action", empty.errors.single().componentId)
        assertEquals("disable", empty.errors.single().action)

        component.value = "20123456789"
        val filled = engine.validate(stepValidation("is_empty", true))
        assertTrue(filled.isValid)
        // A passing validation still reports its action_true as an entry in errors.
        assertEquals("enable", filled.errors.single().action)
    }

    @Test
    fun aValueOutsideTheInputsPatternShowsTheInputsErrorMessage() {
        component.value = "20-1234"
        // 20-1234 fails the pattern [0-9]{11}, so action_false and error_message come back aimed
        // at cuit.
        val wrong = engine.validate(component.validations).errors.single()
        assertEquals("cuit", wrong.componentId)
        assertEquals("show_error_component", wrong.action)
        assertEquals("Eleven digits", wrong.reason)

        component.value = "20123456789"
        assertTrue(engine.validate(component.validations).isValid)
    }

    @Test
    fun allComponentsHaveToPassTheirOwnValidations() {
        component.value = "abc"
        // abc fails cuit's own pattern, so the engine that requires every named component to
        // validate fails as well.
        assertFalse(engine.validate(stepValidation("all_components_have_to_validate", false)).isValid)
        component.value = "20123456789"
        assertTrue(engine.validate(stepValidation("all_components_have_to_validate", false)).isValid)
    }

    @Test
    fun anEngineTypeTheAppDoesNotKnowIsSkipped() {
        // An unknown engine type gives neither action, so errors stays empty and the result is
        // valid.
        val result = engine.validate(stepValidation("server_side_only", false))
        assertTrue(result.isValid)
        assertEquals(0, result.errors.size)
    }
}
