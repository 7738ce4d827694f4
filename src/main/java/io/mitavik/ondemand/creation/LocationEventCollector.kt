/*
 * Receives address label lookups from a flow and turns each one that has a value into a
 * zone-details analytics event with the zone's supplier and signage data.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import geo.AddressLabel
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.FlowCollector
import models.ondemand.DetailedZone

internal class LocationEventCollector(
    private val zone: DetailedZone,
    private val fragment: OnDemandCreationFragment
) : FlowCollector<LoadResult<AddressLabel>> {
    override suspend fun emit(value: LoadResult<AddressLabel>) {
        // Loading or failed results carry no label and are skipped without logging.
        if (value.hasValue()) {
            // The label's toString is sent as city-state, its subtitle as state and its code as
            // zip code, while the zone's signage code becomes the zone number.
            BrazeCustomEvents.EnterZoneDetailsPage(
                BrazeAttribute.CityStateAttribute(value.value.toString()),
                BrazeAttribute.StateAttribute(value.value.subtitle),
                BrazeAttribute.SupplierIdAttribute(zone.supplierId),
                BrazeAttribute.SupplierNameAttribute(zone.supplierName),
                BrazeAttribute.ZoneNumberAttribute(zone.signageCode),
                BrazeAttribute.ZipCodeAttribute(value.value.code)
            ).logEvent(fragment.requireContext())
        }
    }
}
