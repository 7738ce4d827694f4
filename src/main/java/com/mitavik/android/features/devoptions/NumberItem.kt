/*
 * Dev-option entry that shows a title alongside an integer value.
 */
package com.mitavik.android.features.devoptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NumberItem(override val title: String, val value: Int) : DevOptionItem
