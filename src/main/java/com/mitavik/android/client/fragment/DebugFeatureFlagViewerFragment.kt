/*
 * Builds a debug screen that lists the registered feature flags as toggles, split into
 * in-development and production sections, with buttons below for restarting the app and clearing
 * local overrides. onCreateView fills the shared items list from FeatureFlagRegistry and then
 * hands it to a Compose DevOptionsList. Each toggle writes an override through ConfigBehavior. A
 * remembered clearEnabled state keeps the Clear Local button in step with ConfigBehavior's
 * preference count.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.keys.KeyProvider
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.android.features.devoptions.ActionItem
import com.mitavik.android.features.devoptions.DevOptionItem
import com.mitavik.android.features.devoptions.DevOptionsList
import com.mitavik.android.features.devoptions.ToggleItem
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.FeatureFlagRegistry
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.ButtonComponent
import java.util.Locale

class DebugFeatureFlagViewerFragment : Fragment() {

  /**
   * Rebuilt on every onCreateView call and passed straight to DevOptionsList, so the Compose
   * content always shows what this list holds.
   */
  val items = mutableListOf<DevOptionItem>()

  companion object

  /**
   * Every matching substring is replaced, not just a leading prefix; for example
   * "PRE_FEATURE_DARK_MODE_ENABLED" becomes "pre_dark_mode_enabled", then "dark_mode_enabled",
   * then "dark_mode enabled", and finally "dark mode enabled".
   */
  private fun formatLabel(key: KeyProvider): String =
      key.key.lowercase(Locale.ENGLISH).replace("feature_", "").replace("flag_", "")
          .replace("pre_", "")
          .replace("_enabled", " enabled")
          .replace("_", " ")

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {

    // EXPERIMENTAL_FEATURE_CHANNEL is matched by key and kept out of both sections.
    val dictionary =
        FeatureFlagRegistry.features.filter { feature ->
          feature.key != FeatureFlag.EXPERIMENTAL_FEATURE_CHANNEL.key
        }

    // onCreateView runs again whenever the view is recreated, for example on returning from the
    // back stack, so clearing here keeps entries from being listed twice.
    items.clear()

    // get pre dev ones
    val categories = dictionary.groupBy { it.key.startsWith("pre", true) }

    // Any key that starts with "pre", ignoring case, lands under true. When no key does, the entry
    // is null, and isNullOrEmpty then skips both the header and the toggles.
    categories[true]?.sortedBy { formatLabel(it) }.let {
      if (!it.isNullOrEmpty()) {
        items.add(ActionItem("In Development Flags"))
        // The toggle's initial state is read from ConfigBehavior when the list is built, and later
        // changes are written back as overrides.
        it.forEach { item: KeyProvider ->
          items.add(
              ToggleItem(
                  title = formatLabel(item),
                  onToggle = { enabled ->
                    ConfigBehavior.setFeatureOverride(item, enabled)
                  },
                  enabled = ConfigBehavior.isFeatureEnabled(item),
              ),
          )
        }
      }
    }

    // Same pattern as above for the remaining keys, with a sorted section placed after the
    // in-development flags.
    categories[false]?.sortedBy { formatLabel(it) }.let {
      if (!it.isNullOrEmpty()) {
        items.add(ActionItem("Production Flags"))
        it.forEach { item: KeyProvider ->
          items.add(
              ToggleItem(
                  title = formatLabel(item),
                  onToggle = { enabled ->
                    ConfigBehavior.setFeatureOverride(item, enabled)
                  },
                  enabled = ConfigBehavior.isFeatureEnabled(item),
              ),
          )
        }
      }
    }

    return ComposeView(requireContext()).apply {
      // Ties disposal of the composition to the fragment view's lifecycle rather than to the
      // view's window attachment.
      setViewCompositionStrategy(
          ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
      )
      setContent {
        // Seeded from the current preference count, and turned on whenever a local flag is
        // toggled.
        val clearEnabled =
            remember { mutableStateOf(ConfigBehavior.getPreferenceCount() > 0) }
        AppTheme {
          Column(
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
            // Giving the list weight 1 lets it fill the leftover height, which keeps the 70 dp
            // button row at the bottom.
            DevOptionsList(
                items,
                modifier = Modifier.weight(1f),
                onLocalFlagToggled = {
                  clearEnabled.value = true
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth().height(70.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
              // ProcessPhoenix restarts the app process so that overridden flags take effect from
              // a fresh start.
              ButtonComponent(
                  onClick = {
                        ProcessPhoenix.triggerRebirth(activity)
                      },
                  text = "Restart",
              )
              ButtonComponent(
                  onClick = {
                        Toast.makeText(this@apply.context,
                            "Diasbled for now",Toast.LENGTH_SHORT).show()
                      },
                  text = "Fetch Firebase",
              )

              // After the providers are refreshed, this screen is popped and debugPanelFragment is
              // opened, so the toggles are rebuilt from fresh values instead of showing stale
              // states.
              ButtonComponent(
                  onClick = {
                        ConfigBehavior.refreshProviders()
                        clearEnabled.value = ConfigBehavior.getPreferenceCount() > 0
                        val navController =
                            requireActivity().findNavController(R.id.nav_host_fragment)
                        navController.popBackStack()
                        navController.navigate(R.id.debugPanelFragment)
                      },
                  enabled = clearEnabled.value,
                  text = "Clear Local",
              )
            }
          }
        }
      }
    }
  }
}
