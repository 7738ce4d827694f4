/*
 * A CardView that shows a vehicle either as a nickname with its plate or as a plate alone. It uses
 * three text views, and setVehicleInfo and setupCarInfo make the needed ones visible. The shown
 * texts are saved into a Bundle with the parent state and replayed through setVehicleInfo on
 * restore. The view also exposes the car image and a change button, which its getter makes
 * visible.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.vehicle.Vehicle
import vehicleview.VehicleLpnBinding

@StabilityInferred(parameters = 0)
class VehicleLPN @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, i: Int = 0
) : CardView(context, attrs, i) {

    private val binding: VehicleLpnBinding = VehicleLpnBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only setupCarInfo clears the views first; setVehicleInfo shows views without hiding the
     * others.
     */
    private fun hideAll() {
        binding.lpn.visibility = View.GONE
        binding.onlyLpn.visibility = View.GONE
        binding.nickname.visibility = View.GONE
    }

    private fun setLPN(info: String) {
        binding.lpn.visibility = View.VISIBLE
        binding.lpn.text = info
    }

    private fun setNickname(nickname: String) {
        binding.nickname.visibility = View.VISIBLE
        binding.nickname.text = nickname
    }

    private fun setOnlyLPN(info: String) {
        binding.onlyLpn.visibility = View.VISIBLE
        binding.onlyLpn.text = info
    }

    /**
     * When both strings are non-empty, the nickname and plate are shown. Otherwise only the
     * plate-alone view is shown, even with an empty plate: ("ABC", "") shows ABC alone.
     */
    fun setVehicleInfo(vehiclePlate: String, vehicleDescription: String) {
        if (vehiclePlate.isNotEmpty() && vehicleDescription.isNotEmpty()) {
            setNickname(vehicleDescription)
            setLPN(vehiclePlate)
        } else {
            setOnlyLPN(vehiclePlate)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var savedState = state
        // Only a Bundle is unpacked; any other state goes to the parent unchanged. Missing keys
        // become empty strings.
        if (state is Bundle) {
            val LPN = state.getString("vehicleLPN") ?: ""
            val vehicleName = state.getString("vehicleName") ?: ""
            setVehicleInfo(LPN, vehicleName)
            val newState: Parcelable? = state.getParcelable("superState")
            // Relies on the superState entry that onSaveInstanceState writes.
            savedState = newState!!
        }
        super.onRestoreInstanceState(savedState)
    }

    /**
     * The parent state is stored alongside the shown plate and nickname texts, under the keys
     * onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        // The plate comes from whichever plate view is visible. Together with an empty name when
        // the nickname is hidden, this makes the restore call pick the same layout again.
        val plate = if (binding.lpn.visibility == View.VISIBLE) binding.lpn.text else binding.onlyLpn.text
        bundle.putString("vehicleLPN", plate.toString())
        bundle.putString("vehicleName", if (binding.nickname.visibility == View.VISIBLE) binding.nickname.text.toString() else "")
        return bundle
    }

    /**
     * Unlike setVehicleInfo, a null plate shows nothing at all. The nickname-and-plate pair also
     * needs a non-empty description.
     */
    fun setupCarInfo(vehicle: Vehicle) {
        hideAll()
        if (vehicle.getLicensePlateInfo() != null && !TextUtils.isEmpty(vehicle.description)) {
            vehicle.description?.let { setNickname(it) }
            vehicle.getLicensePlateInfo()?.let { setLPN(it) }
        }
        if (vehicle.getLicensePlateInfo() != null && TextUtils.isEmpty(vehicle.description)) {
            vehicle.getLicensePlateInfo()?.let { setOnlyLPN(it) }
        }
    }

    val vehicleImage: ImageView
        get() = binding.carImage

    /**
     * Every read also makes the button visible, so just accessing the property shows it.
     */
    val changeButton: Button
        get() {
            binding.changeVehicle.visibility = View.VISIBLE
            return binding.changeVehicle
        }
}
