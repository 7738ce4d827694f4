/*
 * Extension functions that parse each configured base URL with Uri and return only its host;
 * getAllHosts collects four of those hosts into one list.
 */
package io.mitavik.api.providers

import android.net.Uri
import io.mitavik.api.config.NetworkConfig

fun NetworkConfig.getBmwHost(): String {
	return Uri.parse(this.bmwURL).host.toString()
}

fun NetworkConfig.getGuestPassHost(): String {
	return Uri.parse(this.guestPassURL).host.toString()
}

/**
 * Order is bmw, phxx, guest pass, primary, and equal hosts stay duplicated.
 */
fun NetworkConfig.getAllHosts(): List<String> =
	listOf(
		getBmwHost(),
		getPhxxHost(),
		getGuestPassHost(),
		getPrimaryHost(),
	)

fun NetworkConfig.getPhxxHost(): String {
	return Uri.parse(this.phxxURL).host.toString()
}

fun NetworkConfig.getPrimaryHost(): String {
	return Uri.parse(this.primaryURL).host.toString()
}
