package com.mitavik.android.client.api;

/**
 * Answer of account/profile. No caller reads a field of it yet.
 */
public class ValidateProfileResponse {
}
