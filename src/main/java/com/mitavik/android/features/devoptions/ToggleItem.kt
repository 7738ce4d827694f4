/*
 * Dev-option entry with an on/off state and a callback receiving the toggled value.
 */
package com.mitavik.android.features.devoptions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ToggleItem(override val title: String, val onToggle: (Boolean) -> Unit, val enabled: Boolean) : DevOptionItem
