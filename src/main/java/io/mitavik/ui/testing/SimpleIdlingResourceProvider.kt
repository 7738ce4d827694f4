/*
 * Hands out one shared SimpleIdlingResource, created on first request; Kotlin's default lazy
 * synchronizes that creation.
 */
package io.mitavik.ui.testing

object SimpleIdlingResourceProvider {
  private val instanceLazy: Lazy<SimpleIdlingResource> = lazy { SimpleIdlingResource() }

  fun getIdlingResource() : SimpleIdlingResource = instanceLazy.value
}
