/*
 * Hosts Compose content in a ComposeView whose composition is disposed when the view tree's
 * lifecycle is destroyed, so it follows the fragment's view.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class DebugEnumViewerFragment : AppBaseFragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent(ComposableSingletonsDebugEnumViewerFragmentKt.`lambda-2`)
    }
  }
}
