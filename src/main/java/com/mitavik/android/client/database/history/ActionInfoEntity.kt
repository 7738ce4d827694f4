/*
 * Describes one row of the history table for Room. Each constructor property becomes a column of
 * the same name, and id is the primary key, so inserting an entity whose id is already stored
 * replaces that row under the DAO's REPLACE strategy. Nullable properties map to nullable TEXT
 * columns. Int and Boolean properties map to INTEGER NOT NULL columns, and booleans are stored as
 * 0 or 1. Every property has a default, so Kotlin also gives the class a no-argument constructor.
 * historicalPageNumber starts at 1, while the other numbers start at 0.
 */
package com.mitavik.android.client.database.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import io.mitavik.api.shared.models.EventDate
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone

/**
 * One cached parking session of the history list, a row of the `history` table. Object fields are
 * stored as JSON through PMTypeConverter.
 */
@Entity(tableName = "history")
data class ActionInfoEntity(
    @PrimaryKey var id: Int = 0,
    var zone: Zone? = null,
    var car: Vehicle? = null,
    var priceDetail: PriceDetail? = null,
    var spaceNumber: String? = null,
    var startUtc: String? = null,
    var stopUtc: String? = null,
    var startLocal: String? = null,
    var stopLocal: String? = null,
    var nowUtc: String? = null,
    var canStop: Boolean = false,
    var canExtend: Boolean = false,
    var timeZoneStandardName: String? = null,
    var identifier: Identifier? = null,
    var eventId: Int = 0,
    var masterId: Int = 0,
    var cultureCode: String? = null,
    var chargingCode: String? = null,
    var currency: String? = null,
    var currencySymbol: String? = null,
    var eventName: String? = null,
    var venueName: String? = null,
    var eventStartDateLocal: EventDate? = null,
    var eventStartDateUtc: EventDate? = null,
    var eventEndDateLocal: EventDate? = null,
    var eventEndDateUtc: EventDate? = null,
    var hasValidations: Boolean = false,
    var paidMinutes: Int = 0,
    var isCancelled: Boolean = false,
    var historicalPageNumber: Int = 1,
    var type: String? = null,
    var typeId: Int = 0,
    var gatedExternalUuid: String? = null,
    var internalZoneCode: String? = null,
    var cpsWalletUuid: String? = null,
    var cpsWalletType: String? = null,
    var billingMethodId: Int = 0
) {
    /**
     * Empty, but it gives a receiver for companion extensions: a function declared as
     * ActionInfoEntity.Companion.x() can then be called as ActionInfoEntity.x().
     */
    companion object
}
