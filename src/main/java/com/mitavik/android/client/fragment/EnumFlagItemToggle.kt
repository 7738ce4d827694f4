package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

/**
 * Toggles the expanded state of an enum flag item.
 */
internal class EnumFlagItemToggle(private val expanded: MutableState<Boolean>) : () -> Unit {
  /**
   * Each call flips the state, so successive taps alternate between expanded and collapsed.
   */
  override fun invoke() {
    expanded.value = expanded.value.not()
  }
}
