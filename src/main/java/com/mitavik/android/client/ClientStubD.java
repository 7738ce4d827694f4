/*
 * Declares an empty final class; it holds no members or logic.
 */
package com.mitavik.android.client;

public final class ClientStubD {}
