package com.mitavik.android.client.api;

/**
 * Answer of GET Config. No caller reads a field of it yet.
 */
public class ConfigResponse {
}
