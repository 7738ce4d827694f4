/*
 * Dev-option entry with a title and a subtitle that only this class can assign.
 */
package com.mitavik.android.features.devoptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class LabelItem : DevOptionItem {
    override lateinit var title: String
        private set
    lateinit var subtitle: String
        private set
}
