/*
 * Draws the given environments as full-width buttons stacked in a padded column and hands the
 * tapped one back to the caller, which decides what selecting it does.
 */
package com.mitavik.android.features.urlswitcher

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mitavik.api.config.NetworkEnvironment

/**
 * One button per environment; a tap hands that environment to [onSelected].
 */
@Composable
fun UrlChangerComponents(environments: Array<NetworkEnvironment>, onSelected: (NetworkEnvironment) -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Buttons follow the array order, each labelled with the enum name; an empty array draws
        // only the empty padded column.
        environments.forEach { environment ->
            Button(onClick = { onSelected(environment) }, modifier = Modifier.fillMaxWidth()) {
                Text(text = environment.name)
            }
        }
    }
}
