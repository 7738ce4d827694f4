/*
 * Builds VehiclesViewModel instances, giving each one a PmPreferences created from the application
 * and the two repositories passed in.
 */
package com.mitavik.vehicles

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import io.mitavik.repo.vehicles.VehicleRepo
import preferences.PmPreferences

internal class VehiclesViewModelFactory(
    private val application: Application,
    private val vehicleRepo: VehicleRepo,
    private val bmwConnectedRepo: BMWConnectedRepo
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored, so every call makes a new VehiclesViewModel; request only that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VehiclesViewModel(PmPreferences(application), vehicleRepo, bmwConnectedRepo) as T
}
