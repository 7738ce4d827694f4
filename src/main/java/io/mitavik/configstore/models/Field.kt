package io.mitavik.configstore.models

import app.keys.KeyProvider

/**
 * Any keyed config entry: a feature flag, an int or a string field.
 */
typealias Field = KeyProvider
