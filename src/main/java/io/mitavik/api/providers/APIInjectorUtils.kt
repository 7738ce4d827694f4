package io.mitavik.api.providers

import android.content.Context
import android.content.SharedPreferences
import retrofit2.Retrofit

/**
 * Hands out the shared service factory and what it builds.
 */
object APIInjectorUtils {
	val instance: ApiServiceFactory
		get() = DefaultApiServiceFactory

	fun getPhxxRetrofit(context: Context): Retrofit = instance.createPhxxService(context)

	fun getSharedPrefs(context: Context): SharedPreferences = instance.getPreferences(context)
}
