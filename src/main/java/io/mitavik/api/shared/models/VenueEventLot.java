/*
 * Holds one venue lot as Gson reads it from JSON, each field filled from the key in its
 * SerializedName. The three lists start empty, so a response that leaves a key out still gives an
 * empty list, while a key sent as null leaves the field null. Only distanceMiles has a setter, so
 * callers can overwrite the parsed distance. Equality and hashing go by id alone.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A lot that sells parking for a venue event: where it is, what it offers and its products.
 */
public class VenueEventLot implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private Address address;
    /**
     * Miles from the venue as parsed; setDistanceMiles may replace it later.
     */
    @SerializedName("distance_miles")
    private Double distanceMiles;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("products")
    private List<VenueEventProduct> products = new ArrayList<>();
    @SerializedName("services")
    private List<ZoneServices> services = new ArrayList<>();
    @SerializedName("custom_images")
    private List<CustomImage> customImages = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public Double getDistanceMiles() {
        return distanceMiles;
    }

    /**
     * The class's one mutator; every other field keeps what Gson parsed.
     */
    public void setDistanceMiles(Double distanceMiles) {
        this.distanceMiles = distanceMiles;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<VenueEventProduct> getProducts() {
        return products;
    }

    public List<ZoneServices> getServices() {
        return services;
    }

    public List<CustomImage> getCustomImages() {
        return customImages;
    }

    /** The same lot, however often it is fetched, so a map pins it once. */
    @Override
    public boolean equals(Object other) {
        // Two lots with the same id are equal whatever their other fields hold; two lots with no
        // id are also equal, since Objects.equals(null, null) is true.
        return other instanceof VenueEventLot && Objects.equals(id, ((VenueEventLot) other).id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone to match equals; every lot with a null id hashes to 0, so a set keeps
        // only one of them.
        return Objects.hashCode(id);
    }

    /**
     * The postal address nested under the lot's address key; any part is null when the server
     * leaves it out.
     */
    public static class Address implements Serializable {
        @SerializedName("street1")
        private String street1;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zipcode")
        private String zipcode;

        public String getStreet1() {
            return street1;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipcode() {
            return zipcode;
        }
    }

    /**
     * One entry of custom_images, carrying only the image's URL under s3_url.
     */
    public static class CustomImage implements Serializable {
        @SerializedName("s3_url")
        private String s3Url;

        public String getS3Url() {
            return s3Url;
        }
    }
}
