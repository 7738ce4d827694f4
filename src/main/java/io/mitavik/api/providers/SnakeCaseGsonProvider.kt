package io.mitavik.api.providers

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Provider for snake_case Gson instance
 */
object SnakeCaseGsonProvider {

	/**
	 * Lazily load a snake_case Gson instance when it needs to be used
	 */
	val gson: Gson by lazy {
		// Maps camelCase properties to snake_case keys, e.g. tokenType is read and written as
		// token_type.
		GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create()
	}

	// Non-null version
	fun getNonNullGson(): Gson {
		return gson
	}
}
