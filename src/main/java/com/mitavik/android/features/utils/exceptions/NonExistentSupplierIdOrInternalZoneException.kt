/*
 * Reports a missing supplier id or internal zone, printing both values, null included.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentSupplierIdOrInternalZoneException(supplierId: String?, internalZone: String?) :
    Exception("Empty SupplierId: $supplierId or InternalZone: $internalZone")
