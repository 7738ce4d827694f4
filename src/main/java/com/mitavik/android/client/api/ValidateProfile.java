package com.mitavik.android.client.api;

/**
 * Body of PUT account/profile. No caller builds one yet.
 */
public class ValidateProfile {
}
