/*
 * Dev-option entry pairing a title with a remote-config provider type and whether it is enabled.
 */
package com.mitavik.android.features.devoptions

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.configstore.ConfigBehavior

@StabilityInferred(parameters = 0)
class RemoteConfigItem(
    override val title: String,
    val type: ConfigBehavior.RemoteConfigProviderTypes,
    val enabled: Boolean
) : DevOptionItem
