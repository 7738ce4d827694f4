package io.mitavik.ui.utils

import android.view.HapticFeedbackConstants

/**
 * The haptic feedback a view plays for an outcome.
 */
enum class HapticFeedbackType(val feedbackConstant: Int) {
    REJECT(HapticFeedbackConstants.REJECT),
    SUCCESS(HapticFeedbackConstants.CONFIRM),
}
