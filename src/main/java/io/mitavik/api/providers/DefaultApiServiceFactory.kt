package io.mitavik.api.providers

/**
 * Shared default instance of [ApiServiceFactory]
 */
object DefaultApiServiceFactory : ApiServiceFactory() {
	val instance: ApiServiceFactory
		get() = this
}
