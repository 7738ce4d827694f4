/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.mitavik.android.client.fragment.vehicles;

public final class EmptyVehiclesHolderOne {}
