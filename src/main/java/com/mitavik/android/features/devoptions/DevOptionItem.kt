/*
 * Shared contract for dev-option entries: each exposes a display title.
 */
package com.mitavik.android.features.devoptions

interface DevOptionItem {
    val title: String
}
