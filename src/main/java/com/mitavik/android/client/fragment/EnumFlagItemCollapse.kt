/*
 * When invoked, collapses the shared expanded state by setting it to false.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

internal class EnumFlagItemCollapse(private val expanded: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    expanded.value = false
  }
}
