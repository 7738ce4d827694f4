/*
 * Lists the integer settings read through ConfigProvider.getInt, each bound to the key string its
 * value is stored under. A missing value reads as 0 in both shown providers.
 */
package io.mitavik.configstore.models

import app.keys.KeyProvider

enum class IntField(override val key: String): KeyProvider {
    RECOMMENDED_EXTENSION_TIME("numerical_extension_time"),
    TOLERANCE_FROM_RECOMMENDED_EXTENSION_TIME("numerical_tolerance_from_extension_time"),
    VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION("vehicle_warning_multivariate_test_option_value"),
    NUMERICAL_RESERVATIONS_RADIUS_METERS("numerical_reservations_radius_meters")
}
