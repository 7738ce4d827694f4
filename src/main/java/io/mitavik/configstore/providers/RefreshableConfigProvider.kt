/*
 * Adds a suspending refresh step to ConfigProvider for sources that can reload their values; what
 * the Boolean result means is left to implementations.
 */
package io.mitavik.configstore.providers

interface RefreshableConfigProvider: ConfigProvider {
    suspend fun refresh(): Boolean
}
