/*
 * Shows availability information with an image scaled to the screen width, text chosen by the
 * deepLink argument, and a button that opens the preferred membership screen. Every onResume
 * fetches the account identification again and hides the upgrade-membership layout when the
 * account cannot upgrade. A progress view inside the layout is shown while that fetch runs.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.parking.callbacks.AccountCallback
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.parkcolumbus.R
import app.binding.AvailabilityBinding
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle

class AvailabilityInfoFragment : AppBaseFragment() {
  /**
   * Shadows the Fragment's own context property; it is set from activity in onViewCreated.
   */
  private var context: Activity? = null
  var binding: AvailabilityBinding by viewLifecycle()

  val args: AvailabilityInfoFragmentArgs by navArgs()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = AvailabilityBinding.inflate(inflater)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    checkPreferredMembership()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val availImage = binding.availabilityContent.availabilityImage
    val matrix = availImage.imageMatrix
    val width = availImage.drawable.intrinsicWidth.toFloat()
    context = activity
    val screenWidth = context?.resources?.displayMetrics?.widthPixels
    // Scale is screen width over the drawable's intrinsic width, e.g. a 540 px wide drawable on a
    // 1080 px screen gives 2.0; with no activity the scale is null and the matrix is left
    // unscaled.
    val scale = screenWidth?.div(width)

    if (scale != null) {
      matrix.postScale(scale, scale)
    }
    // Setting the matrix back on the view is what applies the scale.
    binding.availabilityContent.availabilityImage.imageMatrix = matrix

    binding.availabilityContent.deepLinkButton.setOnClickListener {
      // Opens the preferred membership screen with the ad flag set to true.
      val action =
        ClientNavDirections.preferredMembershipFragmentAction().setMitavikProAd(true)
      findNavController().navigateToDirections(action)
    }

    // The deepLink argument picks the text and whether the membership button is visible.
    if (args.deepLink) {
      binding.availabilityContent.availabilityInfoText.setText(R.string.availability_info_deep_link_text)
      binding.availabilityContent.deepLinkButton.visibility = View.VISIBLE
    } else {
      binding.availabilityContent.availabilityInfoText.setText(R.string.availability_info_text)
      binding.availabilityContent.deepLinkButton.visibility = View.GONE
    }
  }

  private fun checkPreferredMembership() {
    showLoadingDialog()
    parkViewModel.fetchAccountIdentification(
      object : AccountCallback {
        override fun onSuccess(identification: AccountIdentification?) {
          if (identification != null) {
            // Visibility is only ever set to GONE here, so once the layout is hidden it stays
            // hidden for this view.
            if (!identification.canUpgradeMembership) {
              binding.availabilityContent.upgradeMembershipLayout.visibility = View.GONE
            }

            dismissLoadingDialog()
          }
        }

        override fun onError(errorMessage: String) {
          dismissLoadingDialog()
        }
      }
    )
  }

    private fun dismissLoadingDialog() {
        binding.availabilityProgress.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        binding.availabilityProgress.visibility = View.VISIBLE
    }
}
