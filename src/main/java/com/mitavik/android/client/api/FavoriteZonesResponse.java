/*
 * Gson holder for the favorites array; getFavorites returns null, not an empty list, when the
 * answer has no favorites key.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of account/favoritezones and account/favoritezone/{code}.
 */
public class FavoriteZonesResponse {
    @SerializedName("favorites")
    private ArrayList<FavoriteZone> favorites;

    public ArrayList<FavoriteZone> getFavorites() {
        return favorites;
    }
}
