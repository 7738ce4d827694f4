/*
 * Adds try/catch wrappers around Jetpack Navigation calls: each Fragment extension finds its
 * NavController and delegates to the matching NavController extension, which calls the library's
 * navigate or pop method. Any exception is logged through Logger.d instead of being rethrown, so a
 * failed navigation leaves the back stack as it was and the caller never learns of it. The pop-up
 * variants build NavOptions that drop the current destination before the new one is pushed, and
 * the short aliases near the end forward to these wrappers or to NavController's own methods.
 */
package io.mitavik.ui.extensions

import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import logging.Logger

/**
 * Fragment extensions
 */
fun Fragment.navigateFromFragment(@IdRes id: Int) {
    // Two layers of catching: this block catches findNavController throwing when the fragment has
    // no NavController, and navigateTo catches failures of navigate itself.
    try {
        findNavController().navigateTo(id)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentWithArgs(@IdRes id: Int, args: Bundle) {
    try {
        findNavController().navigateToWithArgs(id, args)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDeepLink(deepLink: Uri) {
    try {
        findNavController().navigateToDeepLink(deepLink)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDeepLinkWithOptions(deepLink: Uri, navOptions: NavOptions) {
    try {
        findNavController().navigateToDeepLinkWithOptions(deepLink, navOptions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDeepLinkWithPopUp(deepLink: Uri, popUp: Boolean) {
    try {
        findNavController().navigateToDeepLinkWithPopUp(deepLink, popUp)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDirections(directions: NavDirections) {
    try {
        findNavController().navigateToDirections(directions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDirectionsWithOptions(directions: NavDirections, navOptions: NavOptions) {
    try {
        findNavController().navigateToDirectionsWithOptions(directions, navOptions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDirectionsWithExtras(directions: NavDirections, navigatorExtras: Navigator.Extras) {
    try {
        findNavController().navigateToDirectionsWithExtras(directions, navigatorExtras)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateFromFragmentToDirectionsWithPopUp(directions: NavDirections, popUp: Boolean) {
    try {
        findNavController().navigateToDirectionsWithPopUp(directions, popUp)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

/**
 * NavController extensions
 */
fun NavController.navigateTo(@IdRes id: Int) {
    try {
        navigate(id)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

/**
 * Passes args to the destination unchanged; the wrapper does not check them against the
 * destination's declared arguments.
 */
fun NavController.navigateToWithArgs(@IdRes id: Int, args: Bundle) {
    try {
        navigate(id, args)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToWithArgsAndOptions(@IdRes id: Int, args: Bundle, navOptions: NavOptions) {
    try {
        navigate(id, args, navOptions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToWithPopUp(@IdRes id: Int, popUp: Boolean) {
    // With popUp true, the current destination is popped inclusively, so it is replaced rather
    // than kept: with stack A→B, navigating to C gives A→C. With no current destination the id
    // falls back to -1; with popUp false, options is null and plain navigate is used.
    val options = when (popUp) {
        true -> NavOptions.Builder().setPopUpTo(currentDestination?.id ?: -1, true).build()
        else -> null
    }
    try {
        navigate(id, null, options)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

/**
 * A Uri the graph has no deep link for makes navigate throw; that is logged here and nothing
 * changes.
 */
fun NavController.navigateToDeepLink(deepLink: Uri) {
    try {
        navigate(deepLink)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDeepLinkWithOptions(deepLink: Uri, navOptions: NavOptions) {
    try {
        navigate(deepLink, navOptions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDeepLinkWithPopUp(deepLink: Uri, popUp: Boolean) {
    // Same pop-up options as navigateToWithPopUp, applied to a deep-link navigation.
    val options = when (popUp) {
        true -> NavOptions.Builder().setPopUpTo(currentDestination?.id ?: -1, true).build()
        else -> null
    }
    try {
        navigate(deepLink, options)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDirections(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDirectionsWithOptions(directions: NavDirections, navOptions: NavOptions) {
    try {
        navigate(directions, navOptions)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDirectionsWithExtras(directions: NavDirections, navigatorExtras: Navigator.Extras) {
    try {
        navigate(directions, navigatorExtras)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateToDirectionsWithPopUp(directions: NavDirections, popUp: Boolean) {
    // Same pop-up options as navigateToWithPopUp, applied to generated NavDirections.
    val options = when (popUp) {
        true -> NavOptions.Builder().setPopUpTo(currentDestination?.id ?: -1, true).build()
        else -> null
    }
    try {
        navigate(directions, options)
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.navigateUpFromFragment() {
    try {
        findNavController().navigateUp()
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.navigateUp() {
    try {
        // Resolves to NavController's own member navigateUp, since Kotlin members take precedence
        // over extensions with the same signature, so this does not call itself.
        navigateUp()
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun Fragment.popBackStackFromFragment() {
    try {
        findNavController().popBackStack()
    } catch (e: Exception) {
        Logger.d(e)
    }
}

fun NavController.popBackStack() {
    try {
        // As with navigateUp above, this unqualified call resolves to NavController's member
        // popBackStack, not to this extension.
        popBackStack()
    } catch (e: Exception) {
        Logger.d(e)
    }
}

/**
 * On a NavController receiver the member popBackStack wins, so this returns that method's Boolean
 * result.
 */
fun NavController.navigateBack() = popBackStack()

/**
 * Both aliases forward to navigateToDirections, so any navigation exception is logged rather than
 * thrown.
 */
fun NavController.navigateSafe(directions: NavDirections) = navigateToDirections(directions)

fun NavController.safeNavigate(directions: NavDirections) = navigateToDirections(directions)

fun NavController.popBackStackSafe() = popBackStack()

/**
 * Resolves to NavController's member navigateUp and returns its Boolean result.
 */
fun NavController.safeNavigateUp() = navigateUp()

/**
 * Pops every destination, start destination included, so the next navigation starts a fresh
 * back stack.
 */
fun NavController.clearBackStack() {
    try {
        // Reading graph throws if no graph has been set on the controller; that case is caught and
        // logged as well.
        popBackStack(graph.startDestinationId, true)
    } catch (e: Exception) {
        Logger.d(e)
    }
}
