/*
 * Gson model of one venue, exposed only through getters, with two nested static classes for the
 * address and the custom images. Each field takes the JSON key in its @SerializedName, several in
 * snake_case such as detailed_description and s3_url. A Java field can therefore be renamed
 * freely, but the annotations must match the server. A key missing from the answer leaves its
 * field null, lists and nested objects included.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.mitavik.api.shared.models.VenueEvent;

/**
 * One venue with its address, images and events, as capeproxy/api/venues/{id} returns it.
 */
public class ReservationVenueDetailResponse {
    /**
     * Boxed Integer, so an absent id reads as null rather than 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private Address address;
    /**
     * Latitude and longitude arrive as strings; turning them into numbers, and coping with null or
     * unparseable text, falls to the caller.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("url")
    private String url;
    /**
     * The getters return these lists as parsed, with no copy, so a caller that mutates one changes
     * this response.
     */
    @SerializedName("custom_images")
    private List<CustomImage> customImages;
    @SerializedName("events")
    private List<VenueEvent> events;
    @SerializedName("detailed_description")
    private String detailedDescription;
    @SerializedName("faqs")
    private List<EventFaq> faqs;

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public List<EventFaq> getFaqs() {
        return faqs;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }

    public List<CustomImage> getCustomImages() {
        return customImages;
    }

    public List<VenueEvent> getEvents() {
        return events;
    }

    /**
     * The venue's postal address, in the parts the venue screen formats.
     */
    public static class Address {
        @SerializedName("street1")
        private String street1;
        @SerializedName("street2")
        private String street2;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zipcode")
        private String zipcode;

        public String getStreet1() {
            return street1;
        }

        public String getStreet2() {
            return street2;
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
     * A venue image: its file name and where it is stored.
     */
    public static class CustomImage {
        @SerializedName("name")
        private String name;
        /**
         * Read from the s3_url key; any field of Address or CustomImage may be null on its own.
         */
        @SerializedName("s3_url")
        private String s3Url;

        public String getName() {
            return name;
        }

        public String getS3Url() {
            return s3Url;
        }
    }
}
