/*
 * Hosts the client's navigation graph in one activity and sets its toolbar and bottom bar for each
 * destination, first from fixed ID sets and then through four feature helpers. onCreate must
 * assign binding and parkViewModel before init(), because init reads both; splash gating, location
 * collection and the push-source check come after it. Link text reaches the app through
 * parkViewModel.messageLiveData, which is filled from the launch intent, from onNewIntent or by a
 * DeepLinkReceiver created in onStart, and each intent is swapped for an empty one once it has
 * been read. A FORCE_LOGOUT result from a token refresh in onResume, or the logged-out check on a
 * destination change, ends in navigateToLogout.
 */
package com.mitavik.android.client.activity

import analytics.CompositeTracker
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import analytics.bootstrap.AnalyticsInitializer
import app.nav.BottomBarVisibility
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.RefreshedTokenResult
import com.mitavik.android.client.fragment.OnDemandZoneDetailInfoFragment
import com.mitavik.android.features.splash.SplashState
import com.mitavik.android.features.splash.SplashViewModel
import com.mitavik.location.fusedLocationFlow
import com.mitavik.parkcolumbus.R
import app.binding.ZoneActivityBinding
import deeplink.LogoutLinks
import dialogs.OnDemandDialog
import app.analytics.events2.NavigateToSettingsEvent
import app.analytics.events2.SelectReservationsTabEvent
import app.analytics.events2.TapParkBottomBarTabEvent
import app.analytics.events2.TapSessionsBottomBarTabEvent
import app.analytics.events2.TapSettingsBottomBarTabEvent
import moduleinit.ModuleInitializer as FeatureInitializer
import app.reminders.NetworkUtils
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.map.ui.ChromeVisibilityHelper
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.asLifecycleOwner
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToWithPopUp
import io.mitavik.ui.extensions.safeNavigate
import io.mitavik.utils.extensions.isValidEmail
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import io.mitavik.utils.viewmodel.viewModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moduleinit.ModuleInitializer
import app.codes.NavigationBarVisibility
import navhost.currentFragment
import navigation.ToolbarVisibilityHelper
import location.permissions.LocationPermissions
import preferences.PmPreferences
import app.push.DeepLinkReceiver
import app.push.PushNotificationManager
import app.startup.gate.AppUpdateNavigator
import utils.TimeFormatter.timeIntoMinutes
import zendesk.chat.Chat

class ZoneActivity : AppCompatActivity(), OnDemandZoneDetailInfoFragment.ShowFreeParkingDialog {
    lateinit var parkViewModel: ParkViewModel
    private lateinit var binding: ZoneActivityBinding
    private lateinit var userRepo: UserRepo
    /**
     * Created on first need in onStart or onNewIntent and then reused, so both paths hand the same
     * receiver, bound to parkViewModel.messageLiveData, to PushNotificationManager.
     */
    private var branchSession: DeepLinkReceiver? = null

    /**
     * Built with the platform AndroidViewModelFactory, which passes the Application to the view
     * model's constructor.
     */
    val mainViewModel: MainActivityViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    private val splashViewModel: SplashViewModel by viewModels {
        // The factory gets the launch intent's extras and a dispatcher; the dispatcher goes
        // straight to SplashViewModel.
        CreatorViewModelFactory(this, intent.extras) { _, dispatcher ->
            DefaultApiServiceFactory.run {
                // Inside DefaultApiServiceFactory.run the bare `this` argument is the factory
                // itself, while the network config provider is built for this activity.
                SplashViewModel(
                    getNetworkConfigProvider(this@ZoneActivity),
                    ConfigBehavior,
                    this,
                    dispatcher
                )
            }
        }
    }

    /**
     * Waits for Splash to be fully evaluated.
     */
    private fun waitForSplash() {
        val content: View = findViewById<View>(android.R.id.content)!!
        // Returning false from onPreDraw holds back drawing, so the first frame stays off screen
        // until the splash state is Ready.
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // While the state is Idle the listener stays registered and is asked again
                    // before every draw attempt.
                    val ready = when (val state = splashViewModel.splashState.value) {
                        is SplashState.Ready -> {
                            val navigationController: NavController = findNavController(R.id.nav_host_fragment)
                            if (state.isLegacyLogin) {
                                navigationController.navigateToWithPopUp(R.id.action_splashFragment_to_LegacyLoginFragment, true)
                            } else {
                                AppUpdateNavigator.navigateToStartupDestination(navigationController, this@ZoneActivity)
                            }
                            // The listener removes itself after navigating once, so later Ready
                            // values cannot navigate a second time.
                            content.viewTreeObserver.removeOnPreDrawListener(this)
                            true
                        }
                        // Drawing stays blocked for as long as start() leaves the state Idle.
                        SplashState.Idle -> false
                    }
                    return ready
                }
            }
        )
        // Called after the listener is registered, so a state that turns Ready early is still seen
        // on the next pre-draw pass.
        splashViewModel.start()
    }

    /**
     * Setup the toolbar, navigation controller, navigation listener event, and view models.
     */
    private fun init() {

        // setup toolbar navigation
        val navHostFragment: NavHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Building from the graph makes the graph's start destination the only top-level screen,
        // so the toolbar shows Up on every other destination.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .build()

        val toolbar: MaterialToolbar = binding.toolbar
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
        // The analytics listener is optional; when it is null, destination changes are simply not
        // reported to it.
        AnalyticsInitializer.destinationChangedListener?.let { navController.addOnDestinationChangedListener(it) }

        // setup listener
        mainViewModel.toastLiveData.observe(this, { message ->
                Toast.makeText(this@ZoneActivity, message, Toast.LENGTH_LONG).show()
            })
        mainViewModel.activeSessionsCount.observe(this) { updateBadge(it) }
        mainViewModel.settingsBadgeVisible.observe(this) { updateMoreBadge(it) }
        // Identify info is fetched only for a logged-in user; its result goes to a no-op observer.
        if (parkViewModel.isLoggedIn()) {
            parkViewModel.fetchIdentifyInfo().observe(this) { _ ->
                // no-op
            }
        }

        // setup bottom navigation

        val bottomNavigationView: BottomNavigationView = binding.bottomBar
        // This installs the bar's default selection handling, which applyBarsForDestination
        // replaces with its own listener whenever a tab destination is shown.
        bottomNavigationView.setupWithNavController(navController)

        // setup visibility of based on screen content,
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateToolbarForDestination(destination)
            // Runs on every destination change, including the first one the graph shows.
            checkLoggedOutPrompt(destination)
        }

        // Runs last in init, after the navigation listeners are in place.
        initFeatureModules()

    }

    /**
     * Create notification channels for Android 8.0+
     */
    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Main alerts channel
            val nameAlerts = getString(R.string.channel_name_alerts)
            val descriptionAlerts = getString(R.string.channel_description_alerts)
            val importanceAlerts = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel whose ID already exists changes only its name and description, so
            // calling this on every onCreate is harmless.
            val channelAlerts = NotificationChannel(getString(R.string.channel_ID_alerts), nameAlerts, importanceAlerts).apply {
                description = descriptionAlerts
            }
            val notificationManagerAlerts = getSystemService(NotificationManager::class.java)
            notificationManagerAlerts?.createNotificationChannel(channelAlerts)

            // Extra offers channel behind a feature flag
            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.EXTRA_BRAZE_NOTIFICATION_CHANNELS)) {
                // The offers channel is created only while the flag is on; turning the flag off
                // does not delete a channel made earlier.
                val offersNotificationChannel = getString(R.string.channel_ID_offers)
                val offersName = getString(R.string.channel_name_offers)
                val offersDescription = getString(R.string.channel_description_offers)
                val offersImportance = NotificationManager.IMPORTANCE_DEFAULT
                val offersChannel = NotificationChannel(offersNotificationChannel, offersName, offersImportance)
                offersChannel.description = offersDescription
                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(offersChannel)
            }
        }
    }

    private fun updateToolbarForDestination(destination: NavDestination) {
        updateBarsForDestination(destination.id)
    }

    private fun updateBarsForDestination(destinationId: Int) {
        // Always works on the binding's toolbar and bottom bar.
        applyBarsForDestination(destinationId, binding.toolbar, binding.bottomBar)
    }

    private fun applyBarsForDestination(
        destinationId: Int,
        materialToolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        // Full-screen destinations: both bars are hidden. This check wins over the two sets below
        // it.
        val hideBars = destinationId in setOf(
            R.id.splashFragment,
            R.id.parkingSessionDetailFragment,
            R.id.onDemandZoneDetailInfoFragment,
            R.id.spaceNumberFragment,
            R.id.onDemandCreationFragment,
            R.id.onDemandRouterFragment,
            R.id.reservationConfirmFragment,
            R.id.sessionActionRouter,
            R.id.bookReservationFragment,
            R.id.bookReservationEventFragment,
            R.id.optionalUpdateFragment,
            R.id.forceUpdateFragment,
            R.id.locationPermissionFragment,
            R.id.favoriteZoneFragment,
            R.id.searchFragment,
            R.id.venueDetailScreenFragment,
            R.id.killSwitchFragment,
            R.id.reservationDetailScreenFragment,
            R.id.legacyLoginFragment,
            R.id.guestPassFragment,
            R.id.new_scanner,
            R.id.reservationFilterFragment,
            R.id.mapFilteringFragment,
            R.id.venueMapFragment,
            R.id.newOnDemandConfirmationFragment
        )
        // For these destinations the bars keep whatever visibility they had before.
        val hideTool = destinationId in setOf(
            R.id.logoutFragment,
            R.id.paymentSuccessBottomDialogFragment
        )
        // Top-level tab destinations: bottom bar shown, toolbar hidden.
        val showNav = destinationId in setOf(
            R.id.reservationsRouterFragment,
            R.id.parkFragment,
            R.id.moreNavigationFragment,
            R.id.parkingSessionFragment,
            R.id.reserveFragment
        )

        // Checked in order, so the first set holding the ID decides; an ID in no set shows only
        // the toolbar.
        when {
            hideBars -> {
                bottomNavigationView.visibility = View.GONE
                materialToolbar.visibility = View.GONE
            }

            // Leaves both views unchanged; the feature helpers below can still change them.
            hideTool -> { /* no-op */ }

            showNav -> {
                // Replaces the selection listener installed by setupWithNavController, so every
                // tab tap goes through the tracking and navigation below.
                binding.bottomBar.setOnItemSelectedListener { menuItem ->
                    val navController = findNavController(R.id.nav_host_fragment)
                    when (menuItem.itemId) {
                        R.id.map_graph -> {
                            CompositeTracker.trackProductEvent(TapParkBottomBarTabEvent())
                            navController.safeNavigate(ClientNavDirections.actionGlobalMapGraph())
                        }
                        R.id.moreNavigationFragment -> {
                            // The bar's content description is sent as the navigation location of
                            // the settings event.
                            val selectTabDetail = binding.bottomBar.contentDescription.toString()
                            CompositeTracker.trackProduct(
                                NavigateToSettingsEvent(navigationLocation = selectTabDetail)
                            )
                            CompositeTracker.trackProductEvent(TapSettingsBottomBarTabEvent())
                            navController.safeNavigate(ClientNavDirections.moreNavigationFragmentAction())
                        }
                        R.id.parkingSessionFragment -> {
                            CompositeTracker.trackProductEvent(TapSessionsBottomBarTabEvent())
                            navController.safeNavigate(ClientNavDirections.actionGlobalParkingSessionFragment())
                        }
                        R.id.reservations_graph -> {
                            // The reservations event records the city and state from NetworkUtils
                            // as its source.
                            val selectTabDetail = NetworkUtils.getCityState(this)
                            CompositeTracker.trackProduct(
                                SelectReservationsTabEvent(source = selectTabDetail)
                            )
                            // With the flag on the tab opens the reservations graph; with it off
                            // it opens reserveFragment.
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_RESERVATIONS_SEARCH_ENABLED))
                                navController.navigateTo(R.id.reservations_graph)
                            else {
                                navController.navigateTo(R.id.reserveFragment)
                                // The listener returns false, which stops the bar from selecting
                                // the tapped item, so this branch marks the item checked itself.
                                menuItem.isChecked = true
                            }
                        }
                        else -> false
                    }
                    // Returning false for every tab means the bar never moves its own selection.
                    false
                }

                // Reselecting a tab does nothing
                binding.bottomBar.setOnItemReselectedListener { }
                // Re-evaluated each time a tab destination is shown, so a changed flag takes
                // effect on the next visit.
                binding.bottomBar.menu.findItem(R.id.reservations_graph).isVisible =
                    ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)
                bottomNavigationView.visibility = View.VISIBLE
                materialToolbar.visibility = View.GONE
            }

            else -> {
                bottomNavigationView.visibility = View.GONE
                materialToolbar.visibility = View.VISIBLE
            }
        }
        // Let each feature module adjust the bars for its own destinations
        // Each helper runs after the rules above and in this order, so a later helper wins when
        // several set the same view for one destination.
        ChromeVisibilityHelper.setChromeVisibility(destinationId, binding.toolbar, binding.bottomBar)
        NavigationBarVisibility.updateBarsVisibility(destinationId, binding.toolbar, binding.bottomBar)
        BottomBarVisibility.hideNavigation(destinationId, binding.toolbar, binding.bottomBar)
        ToolbarVisibilityHelper.hideToolbarAndNavigation(destinationId, binding.toolbar, binding.bottomBar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to whatever currentFragment returns for this activity, when it
        // returns one.
        currentFragment(this)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the layout inflated below is styled with AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        binding = ZoneActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Must be assigned before init(), which calls parkViewModel.isLoggedIn.
        parkViewModel = ViewModelProviders.of(this).get(ParkViewModel::class.java)

        // Create notification channels for Android 8.0+
        createNotificationChannels()

        PmPreferences(this)
        // Must be set before onStart, which reads the user through it.
        userRepo = UserRepo.create(this)

        Chat.INSTANCE.init(this, "YOUR_CHAT_ACCOUNT_KEY")
        init()
        // Collect location updates when location permission is granted
        if (LocationPermissions.hasLocationPermission(this)) {
            // Collection runs on the IO dispatcher in lifecycleScope, so it is cancelled when the
            // activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                val client = LocationServices.getFusedLocationProviderClient(this@ZoneActivity)
                fusedLocationFlow(client)
                    .collect(LatLngSink)
            }
        }
        // do splash steps only on Android 12 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The splash gate runs only from API 31; older devices reach the graph without
            // waiting.
            waitForSplash()
        }

        // handle what type of destination we should go, if were are triggered by push notification.
        if (intent.extras?.getString("source") == "Appboy" || intent.extras?.getString("source") == "Braze") {
            // Joins host and query the same way onNewIntent does; a host "pay" with an empty query
            // gives just "pay".
            parkViewModel.messageLiveData.value = intent.data?.host + (intent.data?.query?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: "")
            // With the intent swapped, onStart finds no source extra and passes null data to
            // initBranchSession.
            intent = Intent()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A true force-new-session extra restarts the receiver session with this intent's data
        // instead of treating it as a link.
        if (intent?.hasExtra("branch_force_new_session") == true &&
            intent.getBooleanExtra("branch_force_new_session", false)) {
            if (branchSession == null) {
                branchSession = DeepLinkReceiver("parkcolumbus", parkViewModel.messageLiveData)
            }
            // getIntent() here returns the intent just stored by setIntent.
            PushNotificationManager.reinitBranchSession(this, branchSession, getIntent().data)
        } else if (intent.data?.let { findNavController(R.id.nav_host_fragment).graph.hasDeepLink(it) } == true) {
            // A link of the navigation graph (such as the session notification's extend actions)
            // opens its screen; onStart then reads no link.
            findNavController(R.id.nav_host_fragment).navigate(intent.data!!)
            setIntent(Intent())
        } else {
            // if not, handle deeplink which is in a whole format of url
            val host = StringBuilder()
            // As in onCreate, host and query are joined by "?": host "zone" with query "id=5"
            // becomes "zone?id=5". A missing data URI becomes "null".
            host.append(getIntent().data?.host.toString())
            if (getIntent().data?.query?.isNotEmpty() == true) {
                host.append("?").append(getIntent().data?.query.toString())
            }
            parkViewModel.messageLiveData.value = host.toString()
            setIntent(Intent())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new refresh is requested on every resume; only FORCE_LOGOUT acts, and any other result
        // is ignored.
        parkViewModel.refreshToken().observe(this.asLifecycleOwner()) { refreshTokenResult ->
            if (refreshTokenResult === RefreshedTokenResult.FORCE_LOGOUT) {
                navigateToLogout()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Refresh the settings badge and the config key from the cached user
        lifecycleScope.launchWhenStarted {
            // The user is read on IO and the badge is updated on Main, because views may only be
            // touched on the main thread.
            withContext(Dispatchers.IO) {
                val user = userRepo.getUserAsync(true)
                withContext(Dispatchers.Main) {
                    // The badge is wanted only for a valid email address that is not yet verified.
                    updateMoreBadge(user.email.isValidEmail() && !user.emailVerified)
                }
                // A null email leaves the config SDK key as it was.
                user.email
                    ?.let {
                        ConfigBehavior.updateSdkKey(it)
                    }
            }
        }
        if (branchSession == null) {
            branchSession = DeepLinkReceiver("parkcolumbus", parkViewModel.messageLiveData)
        }
        // When the activity was opened from a push with either source value, initBranchSession is
        // skipped and the link comes from onCreate instead.
        val isBrazeCase = intent.extras?.getString("source") == "Appboy"
                || intent.extras?.getString("source") == "Braze"

        if (!isBrazeCase) {
            PushNotificationManager.initBranchSession(this, branchSession, intent.data)
        }

        AnalyticsInitializer.sendBrazeInstallIdToBranch(applicationContext)
    }

    override fun showFreeParkingDialog() {
        // The active request's duration in minutes is formatted with the app's resources and shown
        // under the tag "freeParking".
        val time = timeIntoMinutes(parkViewModel.activeRequest.durationInMinutes, resources)
        OnDemandDialog.newInstance(time).show(supportFragmentManager, "freeParking")
    }

    private fun initFeatureModules() {
        // FeatureInitializer is an import alias of ModuleInitializer, so both lines call
        // initialize on the same object.
        ModuleInitializer.initialize()
        FeatureInitializer.initialize()
    }

    /**
     * Returns true if the provided destination is part of the authentication/onboarding flow.
     * For these destinations, we must not show the global Logged Out prompt.
     */
    private fun isAuthDestination(destinationId: Int): Boolean {
        // These three screens are part of login and logout and never show the logged-out prompt.
        return destinationId == R.id.legacyLoginFragment ||
            destinationId == R.id.logoutFragment ||
            destinationId == R.id.splashFragment
    }

    /**
     * Navigates to the Logout screen.
     */
    private fun navigateToLogout() {
        // Launches on Main, so callers such as checkLoggedOutPrompt can reach it from IO
        // coroutines.
        lifecycleScope.launch(Dispatchers.Main) {
            val controller = findNavController(R.id.nav_host_fragment)
            controller.navigateToDirections(LogoutLinks.logout())
        }
    }

    /**
     * Checks current destination and triggers the logged-out prompt when appropriate.
     */
    private fun checkLoggedOutPrompt(destination: NavDestination) {
        // The check continues only while a token refresh is in progress; at any other time it
        // returns at once.
        if (!parkViewModel.isRefreshInProgress()) return
        // The checks run on IO, and navigateToLogout moves back to Main before it navigates.
        lifecycleScope.launch(Dispatchers.IO) {
            val id = destination.id
            // Destinations claimed by a feature module never show the prompt; the auth flow claims its graph's screens.
            val skipGlobal =
                destination.parent?.id == R.id.auth_graph ||
                ChromeVisibilityHelper.shouldHideChrome(id) ||
                NavigationBarVisibility.isHiddenDestination(id) ||
                BottomBarVisibility.isHiddenDestination(id) ||
                ToolbarVisibilityHelper.isHiddenMode(id)

            // For example, parkFragment during a refresh, when it is neither in auth_graph nor
            // hidden by any helper, leads to the logout screen.
            val shouldShowForGraph =
                !skipGlobal &&
                !isAuthDestination(id)

            if (shouldShowForGraph) {
                navigateToLogout()
            }
        }
    }

    /** Updates the badge count on the first bottom bar item. */
    private fun updateBadge(activeSessionCount: Int) {
        // The badge always goes on the first menu item, whichever tab that is.
        val parkItem = binding.bottomBar.menu.getItem(0)
        parkItem?.let { item ->
            if (activeSessionCount > 0) {
                // A count of 3 shows "3" in blue; a count of 0 or less removes the badge.
                val badge = binding.bottomBar.getOrCreateBadge(item.itemId)
                badge.number = activeSessionCount
                badge.backgroundColor = resources.getColor(R.color.blue, null)
            } else {
                binding.bottomBar.removeBadge(item.itemId)
            }
        }
    }

    /** Updates the More badge visibility in the bottom navigation. */
    private fun updateMoreBadge(show: Boolean) {
        // The badge object is always created; the flag and `show` only decide whether it is
        // visible.
        val moreItem = binding.bottomBar.getOrCreateBadge(R.id.moreNavigationFragment)
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.SETTING_TAB_BADGE_ENABLED)) {
            moreItem.isVisible = show
        } else {
            moreItem.isVisible = false
        }
    }

}
