package com.mitavik.android.client.api;

/**
 * Answer of POST parking/offstreet/ticket. Callers only need to know that the session started.
 */
public class OffstreetSessionInfo {
}
