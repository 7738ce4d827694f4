/*
 * Lets the user save or clear a nickname for the zone held in parkViewModel as a favorite.
 * onViewCreated copies the zone and ties the toolbar to the nav controller. If the zone's code is
 * among the session store's favorite codes, it shows the remove action and a progress bar while
 * the saved favorite is fetched, then calls setup. Otherwise it calls setup at once. setup fills
 * the header and nickname. Save and remove go through the view model with callbacks that update
 * the session store's favorite codes and navigate back.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.binding.FavoriteZoneBinding
import app.parking.callbacks.SimpleCallback
import filters.NicknameInputFilter
import com.mitavik.android.client.api.FavoriteZone
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.viewLifecycle

class FavoriteZoneFragment : AppBaseFragment() {
    companion object {
        private val TAG = FavoriteZoneFragment::class.java.canonicalName
    }

    var binding: FavoriteZoneBinding by viewLifecycle()
    /**
     * Set from parkViewModel.zone in onViewCreated. While it or its internalZoneCode is null, save
     * and remove do nothing.
     */
    var mZone: Zone? = null
    /**
     * Only the first entry returned by getFavoriteZone is stored here. Whether it is null decides
     * in setup if the remove action stays visible.
     */
    private var mFavoriteZone: FavoriteZone? = null

    private fun dismissLoadingDialog() {
        binding.favoriteZoneProgress.visibility = View.GONE
    }

    /**
     * The nickname is sent as typed, already limited by NicknameInputFilter.
     */
    private fun saveFavorite() {
        mZone?.let { zone ->
            zone.internalZoneCode?.let { code ->
                parkViewModel.favoriteZone(
                    code,
                    binding.favoriteZoneNickname.text.toString(),
                    object : SimpleCallback {
                        // The isAdded check keeps the Toast from using a context after the
                        // fragment has been detached.
                        override fun onError(error: String) {
                            if (!isAdded) {
                                return
                            }
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                        }

                        // loadingState and the session store's favorite codes are updated before
                        // the isAdded check, so they change even if the fragment is gone. Only
                        // navigation is skipped in that case.
                        override fun onSuccess() {
                            parkViewModel.loadingState.value = true
                            parkViewModel.sessionStore.addFavoriteZone(mZone!!.internalZoneCode)
                            if (!isAdded) {
                                return
                            }
                            findNavController().navigateBack()
                        }
                    }
                )
            }
        }
    }

    /**
     * Must run after mZone is set and after any favorite fetch has finished, because it reads
     * both.
     */
    private fun setup() {
        mZone?.let {
            binding.topBar.zoneInfo.signageCode.text = it.signageCode
            binding.topBar.zoneInfo.signageCode.visibility = View.VISIBLE
            binding.topBar.zoneInfo.locationName?.text = it.locationName
            binding.topBar.zoneInfo.zoneExtra.visibility = View.GONE
        }
        // The run branch fires only when mFavoriteZone is null, which hides the remove action. A
        // favorite whose description is null keeps the action visible and leaves the nickname
        // field as it is.
        mFavoriteZone?.let {
            if (it.description != null) {
                binding.favoriteZoneNickname.setText(it.description)
            }
        } ?: run {
            binding.favoriteAction.visibility = View.GONE
        }
    }

    private fun showLoadingDialog() {
        binding.favoriteZoneProgress.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoriteZoneBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.favoriteZoneNickname.filters = arrayOf<InputFilter>(NicknameInputFilter())
        mZone = parkViewModel.zone
        activity?.let {
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
            val toolbar = binding.topBar.zoneSpaceToolbar
            NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
        }
        // When parkViewModel.zone is null, neither branch runs and setup is never called, so the
        // header keeps its layout defaults.
        mZone?.let {
            // An already favorited zone loads its saved nickname before the form is filled
            if (parkViewModel.sessionStore.favoriteZoneCodes()
                    .contains(it.internalZoneCode)
            ) {
                // The remove action is shown before the fetch, and setup hides it again if no
                // favorite comes back.
                binding.favoriteAction.visibility = View.VISIBLE
                showLoadingDialog()
                parkViewModel.getFavoriteZone(
                    internalZoneCode = it.internalZoneCode!!,
                    favoriteZonesCallback = object : MitaVikRepo.Companion.FavoriteZonesCallback {
                        override fun onSuccess(favorites: List<FavoriteZone>) {
                            if (!isAdded) {
                                return
                            }
                            // An empty list leaves mFavoriteZone null, so setup hides the remove
                            // action.
                            if (favorites.isNotEmpty()) {
                                mFavoriteZone = favorites[0]
                            }
                            dismissLoadingDialog()
                            setup()
                        }

                        // Even after a failed fetch, setup still fills the header. With no
                        // favorite loaded, the remove action is hidden.
                        override fun onError(errorMessage: String) {
                            if (!isAdded) {
                                return
                            }
                            dismissLoadingDialog()
                            setup()
                        }
                    })
            } else {
                setup()
            }
        }

        binding.favoriteAction.setOnClickListener {
            mZone?.let{
                it.internalZoneCode?.let { code ->
                    parkViewModel.unfavoriteZone(code, RemoveFavoriteCallback(this))
                }
            }
        }
        binding.favoriteSave.setOnClickListener {
            saveFavorite()
        }
    }

    /**
     * Holds the fragment so it can reach parkViewModel and the nav controller. On success it
     * clears loadingState and removes the code from the session store before the isAdded check, so
     * those updates happen even after detachment.
     */
    class RemoveFavoriteCallback(private val fragment: FavoriteZoneFragment): SimpleCallback {
        override fun onSuccess() {
            fragment.parkViewModel.loadingState.value = false
            fragment.parkViewModel.sessionStore.removeFavoriteZone(fragment.mZone?.internalZoneCode)
            if (!fragment.isAdded) {
                return
            }
            fragment.findNavController().navigateBack()
        }

        /**
         * Errors only show a Toast, and the fragment stays on screen.
         */
        override fun onError(error: String) {
            if (!fragment.isAdded) {
                return
            }
            Toast.makeText(fragment.context, error, Toast.LENGTH_LONG).show()
        }
    }
}
