/*
 * Lets the user enter or scan a promotion code and apply it either to their account or to an
 * active parking session. A positive parkingSessionId argument switches the screen to session
 * mode: it fetches the session and keeps its first action, and Save then sends the code with that
 * action's id and applied discounts. Otherwise Save adds the code to the account and, when the
 * view model's zone has an internal zone code, reloads that zone's promotions before popping back.
 * A scanned code comes in through parkViewModel.promoCode: onCreate clears it and onResume copies
 * it into the text field. Most callbacks return early once the fragment is no longer added.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.parking.callbacks.PromotionCodeCallback
import app.parking.callbacks.PromotionCodesCallback
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.gated.GatedDirections
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.parkcolumbus.R
import app.binding.PromotionAddBinding
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateUp
import io.mitavik.ui.extensions.popBackStack
import io.mitavik.utils.extensions.viewLifecycle

class AddPromotionFragment : AppBaseFragment() {
  /**
   * ACCOUNT is the default; ACTIVE_SESSION is set only in onViewCreated, when the session id
   * argument is positive.
   */
  private enum class AddMode {
    ACCOUNT,
    ACTIVE_SESSION
  }

  private var binding: PromotionAddBinding by viewLifecycle()

  val args: AddPromotionFragmentArgs by navArgs()
  /**
   * Holds the code read from the view model in onResume; empty means nothing was scanned since
   * this screen opened.
   */
  private var promoCodeAdded = ""
  /**
   * First action of the fetched session; it stays null until a fetch succeeds with at least one
   * action, and while it is null Save in session mode does nothing.
   */
  private var mParkingSession: ActionInfo? = null
  private var mMode = AddMode.ACCOUNT

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    screenRequiresAuth = true
    // A new screen drops the last scan (a garage ticket, or a code applied before): only its own scan fills the field.
    parkViewModel.setPromoCode("")
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.action_bar_save, menu)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = PromotionAddBinding.inflate(inflater)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // onCreate cleared the stored code, so only a value set after this screen opened reaches the
    // field; an empty value leaves whatever the user typed untouched.
    promoCodeAdded = parkViewModel.promoCode
    parkViewModel.setPromoCode(promoCodeAdded)
    if (promoCodeAdded.isNotEmpty()) {
      binding.promotionCode.setText(promoCodeAdded)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.save.setOnClickListener { addPromotion() }
    binding.promoCameraLayout.setEndIconOnClickListener { onPromoScan() }

    val parkingSessionId = args.parkingSessionId
    // Zero or a negative id means there is no session, so for example 0 keeps the screen in
    // ACCOUNT mode and nothing is fetched.
    if (parkingSessionId > 0) {
      mMode = AddMode.ACTIVE_SESSION
      showLoadingDialog()
      parkViewModel.getActiveSessionDetail(parkingSessionId, object : ParkingSessionRepo.ParkingSessionListener {
        override fun onError(errorMessage: String) {
          if (!isAdded) {
            return
          }

          dismissLoadingDialog()
          zoneViewModel.value.toastLiveData.value = errorMessage
        }

        override fun onSuccess(session: ParkingSessionResponse?) {
          if (!isAdded) {
            return
          }

          dismissLoadingDialog()

          // orEmpty turns a null session or null actions list into an empty list, so
          // mParkingSession keeps its previous value in those cases.
          if (session?.actions.orEmpty().isNotEmpty()) {
            mParkingSession = session?.actions?.get(0)
          }
        }
      })
    }
  }

  private fun onPromoScan() {
    val activity = activity
    if (activity != null) {
      // Without camera permission the tap does nothing; no permission request is made here.
      val permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
      if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
        // 2 opens the scanner for promotion codes
        val action = GatedDirections.actionGlobalNewScanner(2)
        findNavController().navigateToDirections(action)
      }
    }
  }

  /**
   * Adds the entered promotion code to the active parking session, or to the account when no
   * session is being edited.
   */
  private fun addPromotion() {
    if (mMode == AddMode.ACTIVE_SESSION) {
      // Save returns without feedback if the session has not loaded yet or its price detail has no
      // applied discounts.
      val actionInfo = mParkingSession ?: return
      val appliedDiscounts = actionInfo.priceDetail?.appliedDiscounts ?: return

      parkViewModel.addActiveParkingPromotionCode(
        actionInfo.id,
        binding.promotionCode.text.toString(),
        appliedDiscounts,
        object : MitaVikRepo.Companion.ActiveParkingPromotionCallback {
          override fun onError(errorMessage: String) {
            zoneViewModel.value.toastLiveData.value = errorMessage
          }

          override fun onSuccess(response: ActiveParkingPromotionCodeResponse) {
            if (!isAdded) {
              return
            }
            // A successful call can still carry add-promo errors; their message is toasted and the
            // screen stays open.
            if (response.hasAddPromoErrors()) {
              zoneViewModel.value.toastLiveData.value = response.addPromoErrors?.message
            } else {
              AddPromotionFragment@ findNavController().popBackStack()
            }
          }
        }
      )
    } else {
      parkViewModel.addPromotion(
        binding.promotionCode.text.toString(),
        object : PromotionCodeCallback {
          override fun onSuccess(promotionCodeResponse: PromotionCodeResponse) {
            if (!isAdded) {
              return
            }

            // With no internal zone code there is no zone promotion list to refresh, so the screen
            // just navigates up.
            val zoneListId = parkViewModel.zone.internalZoneCode
            if (zoneListId == null) {
              findNavController().navigateUp()
              return
            }

            loadPromotion(promotionCodeResponse, zoneListId)
          }

          override fun onError(errorMessage: String) {
            if (!isAdded) {
              return
            }

            // The message from the error callback is not shown; the user always sees the generic
            // invalid-promo text.
            zoneViewModel.value.toastLiveData.value = getString(R.string.error_invalid_promo)
          }
        }
      )
    }
  }

  /**
   * Treats the error type "Added" as success: it reloads the zone's promotions, stores them and,
   * if any exist, recomputes the active request's selected discounts before popping back; any
   * other error type is toasted with its message.
   */
  fun loadPromotion(promotionCodeResponse: PromotionCodeResponse, internalZoneCode: String) {
    if (promotionCodeResponse.getAddPromoErrors().errorType == "Added") {
      parkViewModel.loadZonePromotions(
        internalZoneCode,
        object : PromotionCodesCallback {
          override fun onSuccess(promo: ArrayList<PromotionCode>) {
            // The view model is updated before the isAdded check, so the new list is kept even
            // when the fragment has already gone.
            parkViewModel.promotionCodes = promo
            if (parkViewModel.promotionCodes.isNotEmpty()) {
              parkViewModel.activeRequest.selectedDiscounts = parkViewModel.getSelectedDiscountsString()
            }
            if (!isAdded) {
              return
            }
            AddPromotionFragment@ findNavController().popBackStack()
          }
          override fun onError() {
            if (!isAdded) {
              return
            }
            dismissLoadingDialog()
            Toast.makeText(
              context,
              getString(R.string.error_loading_promotions),
              Toast.LENGTH_LONG
            ).show()
          }
        }
      )
    } else {
      dismissLoadingDialog()
      Toast.makeText(
        context,
        promotionCodeResponse.getAddPromoErrors().message,
        Toast.LENGTH_LONG
      ).show()
    }
  }

  /**
   * The loading "dialog" is a progress view inside this layout, toggled only by its visibility.
   */
  private fun dismissLoadingDialog() {
    binding.addPromotionProgress.visibility = View.GONE
  }

  private fun showLoadingDialog() {
    binding.addPromotionProgress.visibility = View.VISIBLE
  }
}
