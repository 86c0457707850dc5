/*
 * Registers the address screens' brick view builders and event performers on a Flox builder in a
 * single call. Two private lists name the builder and performer classes. register walks both
 * lists, looks up each class's keys and data type through BrickRegistrations and performerType,
 * and hands them to the builder's registerView and registerPerformer. View builders are registered
 * before performers, and the same builder is returned. A new brick or event type is only picked up
 * here once its class is added to the matching list.
 */
package com.quanerex.android.addresses.core.presentation.view.core

import android.view.View
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.AddressSelectorMapBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.CheckBoxBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.ContainerBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.FormBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.MessageBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.RadioGroupBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.RowBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.TextBrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.ScrollableBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.EventBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.AddressesBodyBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.ButtonBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.DividerBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.HiddenBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.IconBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.InputAutoCompleteBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.TextFieldBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.TextAreaBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.NoneBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.OverlayBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.events.performer.CustomUpdateBricksEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.DeepLinkForResultEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.PerformEventBrickPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.FadeInEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.FadeOutEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.FinishAddressesFormFlowEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.FinishAddressesListFlowEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.AddressesGoBackEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.IfEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.OnSelectedAddressPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.ProgrammaticEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RegisterAndRenderContentPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RegisterAndRenderListPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RegisterAndShowModalPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RemoveTooltipPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RenderContentPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RequestFocusPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RequestLocationPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.RequestWithArgumentsPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.ShowAndesModalPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.ShowTooltipEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.StartFormFlowPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.SubmitFormEventPerformer
import com.quanerex.android.addresses.core.framework.flox.events.performer.AddressesTrackPerformer
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.view_builders.BrickViewBuilder
import registration.BrickRegistrations
import registration.performerType

/**
 * Lists classes rather than instances, and register reads performerType from each of them for its
 * event key and data class. Calling this function builds a new list every time, so nothing keeps a
 * reference to the list between calls.
 */
private fun performerClasses(): List<Class<out EventPerformer<*>>> = listOf(
    CustomUpdateBricksEventPerformer::class.java,
    DeepLinkForResultEventPerformer::class.java,
    PerformEventBrickPerformer::class.java,
    FadeInEventPerformer::class.java,
    FadeOutEventPerformer::class.java,
    FinishAddressesFormFlowEventPerformer::class.java,
    FinishAddressesListFlowEventPerformer::class.java,
    AddressesGoBackEventPerformer::class.java,
    IfEventPerformer::class.java,
    OnSelectedAddressPerformer::class.java,
    ProgrammaticEventPerformer::class.java,
    RegisterAndRenderContentPerformer::class.java,
    RegisterAndRenderListPerformer::class.java,
    RegisterAndShowModalPerformer::class.java,
    RemoveTooltipPerformer::class.java,
    RenderContentPerformer::class.java,
    RequestFocusPerformer::class.java,
    RequestLocationPerformer::class.java,
    RequestWithArgumentsPerformer::class.java,
    ShowAndesModalPerformer::class.java,
    ShowTooltipEventPerformer::class.java,
    StartFormFlowPerformer::class.java,
    SubmitFormEventPerformer::class.java,
    AddressesTrackPerformer::class.java
)

/**
 * Lists the brick view builder classes; their order is the order in which the registerView calls
 * are made. Each class is resolved through BrickRegistrations, which may give a single builder
 * several keys.
 */
private fun viewBuilderClasses(): List<Class<out BrickViewBuilder<out View, *>>> = listOf(
    ScrollableBrickBuilder::class.java,
    AddressSelectorMapBrickViewBuilder::class.java,
    AddressesBodyBuilder::class.java,
    ButtonBrickBuilder::class.java,
    CheckBoxBrickViewBuilder::class.java,
    ContainerBrickViewBuilder::class.java,
    DividerBrickBuilder::class.java,
    EventBrickBuilder::class.java,
    FormBrickViewBuilder::class.java,
    HiddenBrickBuilder::class.java,
    IconBrickBuilder::class.java,
    InputAutoCompleteBrickBuilder::class.java,
    TextFieldBrickBuilder::class.java,
    TextAreaBrickBuilder::class.java,
    MessageBrickViewBuilder::class.java,
    NoneBrickBuilder::class.java,
    OverlayBrickBuilder::class.java,
    RadioGroupBrickViewBuilder::class.java,
    RowBrickViewBuilder::class.java,
    TextBrickViewBuilder::class.java
)

/**
 * Extension that registers everything on the receiver and hands that same receiver back, so it can
 * be written as builder.register() in the middle of a builder chain.
 */
fun Flox.FloxBuilder.register(): Flox.FloxBuilder {
    // Each builder class turns into one registerView call per key that BrickRegistrations returns
    // for it, and every one of those calls shares the class and the data type from the same
    // lookup. For example, a class with two keys is registered twice under two different ids, and
    // a class whose key set is empty is not registered at all.
    viewBuilderClasses().forEach {
        // it.kotlin turns the Java class into the KClass that BrickRegistrations is indexed by,
        // while registerView is passed the Java Class itself.
        BrickRegistrations[it.kotlin].keys.forEach { id ->
            registerView(
                id,
                it,
                BrickRegistrations[it.kotlin].dataType.java
            )
        }
    }

    // Each performer gets a single key: performerType supplies both the event key and the data
    // class that are passed on to registerPerformer.
    performerClasses().forEach {
        // The .java conversion turns the Kotlin data type into the Java Class that
        // registerPerformer is given, matching what registerView receives for views.
        registerPerformer(
            it.kotlin.performerType.key,
            it,
            it.kotlin.performerType.dataType.java
        )
    }

    // Returning the receiver lets the builder chain carry on after registration.
    return this
}
