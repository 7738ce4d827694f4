/*
 * Declares an empty final class holding no members and doing nothing.
 */
package com.mitavik.android.client;

public final class ClientStubK {}
