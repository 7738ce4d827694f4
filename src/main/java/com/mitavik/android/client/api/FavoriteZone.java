package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import io.mitavik.api.shared.models.zone.Zone;
import io.mitavik.repo.favorites.models.wire.FavoriteZoneDetailsWT;

/**
 * A zone the user saved, with the nickname given to it, in the wire shape of FavoriteZoneWT.
 */
public class FavoriteZone {
    @SerializedName("description")
    private String description;
    @SerializedName("internalZoneCode")
    private String internalZoneCode;
    @SerializedName("details")
    private FavoriteZoneDetailsWT details;

    public String getDescription() {
        return description;
    }

    /** The saved zone, named by its nickname; null without details. */
    public Zone getZone() {
        if (details == null) return null;
        Zone zone = new Zone();
        zone.setInternalZoneCode(internalZoneCode);
        zone.setSignageCode(details.getSignageCode());
        zone.setTypeId(details.getTypeId());
        zone.setLocationName(description);
        return zone;
    }
}
