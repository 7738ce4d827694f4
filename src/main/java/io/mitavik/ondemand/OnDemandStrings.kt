package io.mitavik.ondemand

import com.mitavik.parkcolumbus.R

object OnDemandStrings {
    @JvmField val amenitiesHeader = R.string.amenities_header
    @JvmField val americanExpress = R.string.american_express
    @JvmField val backContentDescription = R.string.back_content_description
    @JvmField val bodyText = R.string.body_text
    @JvmField val confirmGated = R.string.confirm_gated
    @JvmField val confirmStartStop = R.string.confirm_start_stop
    @JvmField val confirmTicket = R.string.confirm_ticket
    @JvmField val confirmWithPrice = R.string.confirm_with_price
    @JvmField val discount = R.string.discount
    @JvmField val discover = R.string.discover
    @JvmField val durationHeader = R.string.duration_header
    @JvmField val editPaymentMethodDescription = R.string.edit_payment_method_description
    @JvmField val editVehicleLabel = R.string.edit_vehicle_label
    @JvmField val fieldIsEmpty = R.string.field_is_empty
    @JvmField val freeParkingDismiss = R.string.free_parking_dismiss
    @JvmField val freeParkingMessage = R.string.free_parking_message
    @JvmField val freeParkingTitle = R.string.free_parking_title
    @JvmField val gatedAmanoMessage = R.string.gated_amano_message
    @JvmField val gatedImageDescription = R.string.gated_image_description
    @JvmField val gatedMessage = R.string.gated_message
    @JvmField val gatedTitle = R.string.gated_title
    @JvmField val headingText = R.string.heading_text
    @JvmField val invalidSpaceNumber = R.string.invalid_space_number
    @JvmField val jcb = R.string.jcb
    @JvmField val loadingPaymentMethod = R.string.loading_payment_method
    @JvmField val locationDetailsTitle = R.string.location_details_title
    @JvmField val locationLabel = R.string.location_label
    @JvmField val masterCard = R.string.master_card
    @JvmField val nextButton = R.string.next_button
    @JvmField val noPaymentMethod = R.string.no_payment_method
    @JvmField val parkingPrice = R.string.parking_price
    @JvmField val parkingSession = R.string.parking_session
    @JvmField val parking_error_button = R.string.parking_error_button
    @JvmField val paymentButton = R.string.payment_button
    @JvmField val paymentMethodTitle = R.string.payment_method_title
    @JvmField val priceDetails = R.string.price_details
    @JvmField val restrictionsConfirm = R.string.restrictions_confirm
    @JvmField val restrictionsDismiss = R.string.restrictions_dismiss
    @JvmField val restrictionsHeader = R.string.restrictions_header
    @JvmField val serviceFee = R.string.service_fee
    @JvmField val spaceNumberLabel = R.string.space_number_label
    @JvmField val spaceNumberTitle = R.string.space_number_title
    @JvmField val special_rate_end_time = R.string.special_rate_end_time
    @JvmField val special_rate_max_parking = R.string.special_rate_max_parking
    @JvmField val special_rate_title = R.string.special_rate_title
    @JvmField val unavailablePaymentMethod = R.string.unavailable_payment_method
    @JvmField val vehicleDescriptionTitle = R.string.vehicle_description_title
    @JvmField val vehicleLabel = R.string.vehicle_label
    @JvmField val vehicleLicensePlateTitle = R.string.vehicle_license_plate_title
    @JvmField val vehicleWarningMessage = R.string.vehicle_warning_message
    @JvmField val visa = R.string.visa
    @JvmField val walletBalance = R.string.wallet_balance
    @JvmField val zoneNameSuffix = R.string.zone_name_suffix
}
