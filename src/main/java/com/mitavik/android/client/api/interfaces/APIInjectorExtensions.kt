/*
 * Builds MitaVikInterface clients from the Retrofit instance that createPhxxService returns, and
 * wires one into an ApiRepo.
 */
package com.mitavik.android.client.api.interfaces

import android.content.Context

import com.google.gson.Gson

import io.mitavik.api.providers.ApiServiceFactory
import io.mitavik.api.providers.DefaultApiServiceFactory

import kotlinx.coroutines.Dispatchers

import reservation.ApiRepo

fun ApiServiceFactory.getPhxxApi(context: Context): MitaVikInterface {
    return createPhxxService(context).create(MitaVikInterface::class.java)
}

/**
 * The API client comes from DefaultApiServiceFactory.instance, while connectivity status comes
 * from this receiver; a new Gson and Dispatchers.IO are passed too.
 */
fun ApiServiceFactory.getZoneService(context: Context): ApiRepo {
    return ApiRepo(
        DefaultApiServiceFactory.instance.getPhxxApi(context),
        context.resources,
        createConnectivityStatus(context),
        Gson(),
        Dispatchers.IO
    )
}
