/*
 * Hosts PromotionChips alone in a plain ComponentActivity inside AppTheme, and works it only
 * through the Compose semantics nodes that AppLauncher.composeNodes returns. The test opens the
 * field with the first clickable node, types a code through SetText, taps the clickable node
 * described as "Clear", and waits until the location icon is back and the field is empty.
 */
package io.mitavik.ui.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import io.mitavik.core.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class PromotionChipsTest {

    /** A typed promo code, cleared with the field's clear icon, leaves the field empty under the location icon. */
    @Test
    fun theClearIconEmptiesTheTypedPromoCode() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme { PromotionChips(promoCodes = setOf(""), onClick = {}) } }
        fun nodes() = AppLauncher.composeNodes(activity)
        // The field is the first node that accepts SetText. An icon is any clickable node whose
        // content description contains the given words.
        fun field() = nodes().firstOrNull { SemanticsActions.SetText in it.config }
        fun icon(description: String) = nodes().firstOrNull { SemanticsActions.OnClick in it.config && description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

        // the add chip opens the field
        nodes().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        // Each step waits with settle for recomposition before it acts on a node.
        AppLauncher.settle { field() != null }
        field()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("SAVE10"))
        AppLauncher.settle { icon("Clear") != null }
        icon("Clear")!!.config[SemanticsActions.OnClick].action!!()
        // Both conditions must hold, because the location icon could appear before the emptied
        // text reaches the semantics tree.
        AppLauncher.settle { icon("Use current location") != null && field()!!.config[SemanticsProperties.EditableText].text.isEmpty() }

        assertEquals("", field()!!.config[SemanticsProperties.EditableText].text)
    }
}
