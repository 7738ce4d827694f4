/*
 * Dev-option entry with a title and an optional callback to run.
 */
package com.mitavik.android.features.devoptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ActionItem(override val title: String, val action: (() -> Unit)? = null) : DevOptionItem
