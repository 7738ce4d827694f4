package app.actioninfo

import com.mitavik.android.client.database.history.ActionInfoEntity
import io.mitavik.api.shared.models.ActionInfo

/**
 * Mapping functions for converting between ActionInfo API models and ActionInfoEntity models.
 */

/**
 * Maps ActionInfo to ActionInfoEntity for database storage.
 */
fun ActionInfoEntity.Companion.toEntity(actionInfo: ActionInfo): ActionInfoEntity {
    // Field-for-field copy. cpsWalletType is filled from
    // actionInfo.cpsWalletType, so any cpsWalletTypeEntity value on the source is not stored. A
    // field added to both types must be listed here and in toActionInfo, or it is lost on the
    // round trip.
    return ActionInfoEntity(
        id = actionInfo.id,
        zone = actionInfo.zone,
        car = actionInfo.car,
        priceDetail = actionInfo.priceDetail,
        spaceNumber = actionInfo.spaceNumber,
        startUtc = actionInfo.startUtc,
        stopUtc = actionInfo.stopUtc,
        startLocal = actionInfo.startLocal,
        stopLocal = actionInfo.stopLocal,
        nowUtc = actionInfo.nowUtc,
        canStop = actionInfo.canStop,
        canExtend = actionInfo.canExtend,
        timeZoneStandardName = actionInfo.timeZoneStandardName,
        identifier = actionInfo.identifier,
        eventId = actionInfo.eventId,
        masterId = actionInfo.masterId,
        cultureCode = actionInfo.cultureCode,
        chargingCode = actionInfo.chargingCode,
        currency = actionInfo.currency,
        currencySymbol = actionInfo.currencySymbol,
        eventName = actionInfo.eventName,
        venueName = actionInfo.venueName,
        eventStartDateLocal = actionInfo.eventStartDateLocal,
        eventStartDateUtc = actionInfo.eventStartDateUtc,
        eventEndDateLocal = actionInfo.eventEndDateLocal,
        eventEndDateUtc = actionInfo.eventEndDateUtc,
        hasValidations = actionInfo.hasValidations,
        paidMinutes = actionInfo.paidMinutes,
        isCancelled = actionInfo.isCancelled,
        historicalPageNumber = actionInfo.historicalPageNumber,
        cpsWalletType = actionInfo.cpsWalletType,
        typeId = actionInfo.typeId,
        gatedExternalUuid = actionInfo.gatedExternalUuid,
        internalZoneCode = actionInfo.internalZoneCode,
        cpsWalletUuid = actionInfo.cpsWalletUuid,
        billingMethodId = actionInfo.billingMethodId
    )
}

/**
 * Maps ActionInfoEntity back to ActionInfo.
 */
fun ActionInfoEntity.toActionInfo(): ActionInfo {
    // Inverse of toEntity. cpsWalletTypeEntity is rebuilt from the entity's cpsWalletType, so
    // after a round trip the two always match.
    return ActionInfo(
        id = id,
        zone = zone,
        car = car,
        priceDetail = priceDetail,
        spaceNumber = spaceNumber,
        startUtc = startUtc,
        stopUtc = stopUtc,
        startLocal = startLocal,
        stopLocal = stopLocal,
        nowUtc = nowUtc,
        canStop = canStop,
        canExtend = canExtend,
        timeZoneStandardName = timeZoneStandardName,
        identifier = identifier,
        eventId = eventId,
        masterId = masterId,
        cultureCode = cultureCode,
        chargingCode = chargingCode,
        currency = currency,
        currencySymbol = currencySymbol,
        eventName = eventName,
        venueName = venueName,
        eventStartDateLocal = eventStartDateLocal,
        eventStartDateUtc = eventStartDateUtc,
        eventEndDateLocal = eventEndDateLocal,
        eventEndDateUtc = eventEndDateUtc,
        hasValidations = hasValidations,
        paidMinutes = paidMinutes,
        isCancelled = isCancelled,
        historicalPageNumber = historicalPageNumber,
        cpsWalletType = cpsWalletType,
        typeId = typeId,
        gatedExternalUuid = gatedExternalUuid,
        internalZoneCode = internalZoneCode,
        cpsWalletUuid = cpsWalletUuid,
        cpsWalletTypeEntity = cpsWalletType,
        billingMethodId = billingMethodId
    )
}
