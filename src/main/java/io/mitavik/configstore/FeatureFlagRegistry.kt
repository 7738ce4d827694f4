/*
 * Holds known feature keys; assigning features adds to the existing set instead of replacing it.
 */
package io.mitavik.configstore

import app.keys.KeyProvider

internal object FeatureFlagRegistry {
  private var featureSet: HashSet<KeyProvider> = hashSetOf()

  var features: HashSet<KeyProvider>
    get() = featureSet
    set(fields) {
      synchronized(featureSet) {
        featureSet = HashSet(fields.plus(featureSet))
      }
    }
}
