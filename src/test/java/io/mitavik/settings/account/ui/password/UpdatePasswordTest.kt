/*
 * Runs the password change screen inside the launched, signed-in app. openAccountSetting reaches a
 * form from More and Account settings by tapping a Compose row found by its test tag, waiting with
 * AppLauncher.settle after each step. One test submits a wrong current password, then a weak new
 * one, then a good one, and signs in again with the new one. The other detaches and reattaches the
 * rule list before typing. An @After sign-out keeps one test's session from carrying into the
 * next.
 */
package io.mitavik.settings.account.ui.password

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.android.material.textfield.TextInputLayout
import com.mitavik.android.client.fragment.tapText
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** From the started app: More, Account settings, then a tap on the Compose row tagged [tag], until the form's [field] shows. */
internal fun openAccountSetting(activity: Activity, tag: String, field: Int) {
    // first() throws while no node carries the tag. The runCatching below turns that into another
    // settle round instead of a failure.
    fun tapComposeTag() {
        val node = AppLauncher.composeNodes(activity)
            .first { SemanticsProperties.TestTag in it.config && it.config[SemanticsProperties.TestTag] == tag }
        // The row's OnClick semantics action is invoked directly rather than through a touch
        // event.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
    activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
    AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Account settings") }
    tapText(activity, "Account settings")
    // Retries until the tagged row exists and its click has run.
    AppLauncher.settle { runCatching { tapComposeTag() }.isSuccess }
    // The form counts as open once its field view is in the hierarchy.
    AppLauncher.settle { activity.findViewById<View>(field) != null }
}

/** Changing the password from Account settings, from the start, signed in as the stand-in's driver. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class UpdatePasswordTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /**
     * Fills the current and new password fields and presses the primary button. settle gets a
     * condition that is never true, so the wait is not cut short before the response and any error
     * have shown.
     */
    private fun submit(activity: Activity, current: String, new: String) {
        activity.findViewById<TextView>(R.id.password_input).text = current
        activity.findViewById<TextView>(R.id.confirm_input).text = new
        activity.findViewById<View>(R.id.primary_button).performClick()
        AppLauncher.settle { false }
    }

    /**
     * Null when the layout shows no error.
     */
    private fun error(activity: Activity, layout: Int) = activity.findViewById<TextInputLayout>(layout).error?.toString()

    @Test
    fun aWrongOrWeakPasswordIsRefusedAndAGoodOneIsSaved() {
        val activity = AppLauncher.launchSignedIn()
        openAccountSetting(activity, "updatePassword", R.id.confirm_input)

        submit(activity, "Wrong2go!", "Better2go!")
        // A wrong current password is reported on the current-password layout.
        assertEquals("Passwords do not match", error(activity, R.id.password_input_layout))
        submit(activity, "Park2go!", "short")
        // "short" breaks the password rules and is reported on the new-password layout.
        assertEquals("Enter a valid password", error(activity, R.id.confirm_input_layout))
        submit(activity, "Park2go!", "Better2go!")

        // The change counts as saved once navigation has left the update screen.
        assertTrue(AppLauncher.navController(activity).currentDestination?.id != R.id.updatePasswordFragment)
        AppLauncher.signOut()
        // The sign-in succeeds only if the backend stored "Better2go!".
        assertTrue(AppLauncher.signIn(activity, "Better2go!"))
    }

    /** The rules under the new password follow what is typed after their view was taken off the screen and put back. */
    @Test
    fun theRulesFollowTheTypedPasswordAfterTheirViewIsAttachedAgain() {
        val activity = AppLauncher.launchSignedIn()
        openAccountSetting(activity, "updatePassword", R.id.confirm_input)
        val criteria = activity.findViewById<View>(R.id.password_criteria)
        val parent = criteria.parent as ViewGroup
        val index = parent.indexOfChild(criteria)
        // The criteria view goes through a detach and an attach at its old index before anything
        // is typed.
        parent.removeViewAt(index)
        parent.addView(criteria, index)

        activity.findViewById<TextView>(R.id.confirm_input).text = "Better2go!"
        val length = activity.findViewById<TextView>(R.id.password_rules_length)
        // "Better2go!" has 10 characters, and the length rule is expected in the valid colour.
        assertEquals(activity.getColor(R.color.valid_rule_color), length.currentTextColor)
    }
}
