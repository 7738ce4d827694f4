package io.mitavik.ondemand.confirmation

enum class VehicleWarningVariant {
    SmallInline, LargeInCard, Dialog;

    companion object {
        // Values outside the enum's range fall back to SmallInline.
        fun fromValue(value: Int): VehicleWarningVariant =
            try {
                // Uses the declaration order, so 0 is SmallInline, 1 LargeInCard and 2 Dialog.
                // Reordering the constants changes this mapping.
                values()[value]
            } catch (e: Exception) {
                SmallInline
            }
    }
}
