/*
 * Signals an invalid payment type on a parking confirmation, with no message.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidParkingConfirmationPaymentTypeException :
    Exception()
