package io.mitavik.api.providers

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Provider for default camelCase Gson instance
 */
object GsonProvider {

	/*
	 * Lazily load a camelCase Gson instance when it needs to be used
	 */
	val gson by lazy {
		// No field naming policy is set, so JSON keys match the Kotlin property names.
		GsonBuilder().create()
	}

	// Non-null version
	fun getNonNullGson(): Gson {
		return gson
	}
}
