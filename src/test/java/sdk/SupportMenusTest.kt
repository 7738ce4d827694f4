package sdk

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import co.lorbemex.android.Callback
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.clean.entity.menu.MenuRoot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * The support SDK, started by the app (MitaVikApplication's Ujet.init, its signed end-user token from
 * ParkViewModel.getUjetJWT), authenticates against the services' stand-in and lists its menus through
 * its own client (ServiceLocator's menu manager over UjetApiClient).
 */
@RunWith(AppRunner::class)
// A sandbox of its own: the SDK keeps its company, menus and session in statics that the other support tests fill.
@Config(instrumentedPackages = ["sdk"])
class SupportMenusTest {

    @Test
    fun theSdkSignsInAndListsTheEnabledMenus() = signedInToBackend { app, backend ->

        var menus: MenuRoot? = null
        var failed = false
        ServiceLocator.getMenuManager(app).fetchMenuRoot("en", null, object : Callback<MenuRoot> {
            override fun onSuccess(result: MenuRoot) { menus = result }
            override fun onError() { failed = true }
        })
        idleUntil { menus != null || failed }

        assertEquals(false, failed)
        assertEquals(listOf("How can we help?"), menus!!.menus.map { it.name })

        // Support as the app opens it: Ujet.start starts UjetActivity on the entry screen, whose
        // next button opens the menu screen; a root response lists its first menu's topics.
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(false).build())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UjetActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(UjetActivity::class.java, started).setup().get()

        val next = activity.findViewById<View>(R.id.next_button)
        idleUntil { next.isEnabled }
        next.performClick()
        fun listed(tag: String): ListView? {
            val menu = activity.supportFragmentManager.findFragmentByTag(tag)?.view as ViewGroup?
            return (0 until (menu?.childCount ?: 0)).map { menu!!.getChildAt(it) }.filterIsInstance<ListView>()
                .firstOrNull { (it.adapter?.count ?: 0) > 0 }
        }
        fun names(list: ListView?) = (0 until (list?.adapter?.count ?: 0)).map { list!!.adapter.getItem(it).toString() }
        idleUntil { listed("MenuFragment0") != null }
        assertEquals(menus!!.menus[0].children().map { it.name }, names(listed("MenuFragment0")))

        // A topic with children opens its sub-menu, which lists them.
        val group = menus!!.menus[0].children()[0]
        listed("MenuFragment0")!!.performItemClick(null, 0, 0)
        idleUntil { listed("MenuFragment${group.id}") != null }
        assertEquals(group.children().map { it.name }, names(listed("MenuFragment${group.id}")))

        // Back from the sub-menu, its parent's rebuilt screen lists the topics again.
        activity.supportFragmentManager.popBackStackImmediate()
        idleUntil { listed("MenuFragment0") != null }
        assertEquals(menus!!.menus[0].children().map { it.name }, names(listed("MenuFragment0")))
    }
}
