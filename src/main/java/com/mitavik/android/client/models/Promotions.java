package com.mitavik.android.client.models;

import v8.c_2;

/**
 * All fields are private with no accessors, so only reflection reads or writes them.
 */
public class Promotions {
    @c_2("allowsUpdates")
    private Boolean allowsUpdates;
    @c_2("lastModifiedUtc")
    private String lastModifiedUtc;
    @c_2("url")
    private String url;
}
