/*
 * Shows either the chosen vehicle or an add-vehicle prompt, and switches away from an empty-state
 * view with a fade. Both public methods follow the same steps. They stop running animations,
 * disable the container and fade emptyState to transparent over 200 ms. In that animator's end
 * callback they swap visibilities and fade in the target view. The onAnimationStart callback
 * re-enables the container.
 */
package com.mitavik.android.client.views

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mitavik.parkcolumbus.R
import app.binding.ZoneDetailVehicleBinding
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.vehicle.Vehicle
import preferences.PmPreferences

class ZoneDetailVehicle @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  var binding: ZoneDetailVehicleBinding
  var preferences: PmPreferences? = null

  init {
    val factory = LayoutInflater.from(context)
    binding = ZoneDetailVehicleBinding.inflate(factory, this, true)
    preferences = PmPreferences(context)
  }

  fun showEmptyState() {
    binding.vehicleContents.clearAnimation()
    binding.emptyState.clearAnimation()
    // The container stays disabled from here until the emptyState fade-out begins.
    binding.container.isEnabled = false
    // The fade-in lasts 200 ms and has a 200 ms start offset. The new content therefore becomes
    // visible between 200 and 400 ms after startAnimation.
    val fadeIn = AlphaAnimation(0.0f, 1.0f)
    fadeIn.setDuration(200)
    val animation = AnimationSet(true)
    fadeIn.startOffset = 200
    animation.addAnimation(fadeIn)
    binding.emptyState.animate().alpha(0f).setDuration(200).setListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(symbolAnimator: Animator) {
        binding.container.isEnabled = true
      }

      // The empty state and the vehicle contents are hidden only once the fade-out has finished.
      // Then the add prompt is shown and faded in.
      override fun onAnimationEnd(symbolAnimator: Animator) {
        binding.emptyState.visibility = GONE
        binding.vehicleContents.visibility = GONE
        binding.vehicleAdd.visibility = VISIBLE
        binding.vehicleAdd.startAnimation(fadeIn)
      }

      override fun onAnimationCancel(symbolAnimator: Animator) {}
      override fun onAnimationRepeat(symbolAnimator: Animator) {}
    })
  }

  fun setVehicle(vehicle: Vehicle) {
    binding.vehicleContents.clearAnimation()
    binding.emptyState.clearAnimation()
    binding.container.isEnabled = false
    val fadeIn = AlphaAnimation(0.0f, 1.0f)
    fadeIn.setDuration(200)
    val animation = AnimationSet(true)
    fadeIn.startOffset = 200
    animation.addAnimation(fadeIn)
    // The text is worked out now, so the callback uses the vehicle passed to this call.
    val description: String? = vehicle.description
    // For example, state "OH" and vrn "ABC123" give "OH: ABC123".
    val vehiclePlate = vehicle.state + ": " + vehicle.vrn
    binding.emptyState.animate().alpha(0f).setDuration(200).setListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(symbolAnimator: Animator) {
        binding.container.isEnabled = true
      }

      override fun onAnimationEnd(symbolAnimator: Animator) {
        binding.emptyState.visibility = GONE
        binding.vehicleContents.visibility = VISIBLE
        // A non-empty description replaces the plate text. Otherwise the state and registration
        // string is shown.
        if (TextUtils.isEmpty(description)) {
          binding.licensePlate.text = vehiclePlate
        } else {
          binding.licensePlate.text = description
        }
        binding.vehicleIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_car_large))
        binding.vehicleContents.startAnimation(fadeIn)
      }

      override fun onAnimationCancel(symbolAnimator: Animator) {}
      override fun onAnimationRepeat(symbolAnimator: Animator) {}
    })
  }
}
