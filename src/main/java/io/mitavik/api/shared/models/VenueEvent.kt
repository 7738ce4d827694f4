/*
 * Maps a venue event's JSON record onto nullable properties through Gson, with each SerializedName
 * annotation binding a snake_case key to its field. Fields stay null when a key is absent from the
 * payload. The private fields can only be filled by Gson's reflection and cannot be read from
 * outside the class. Open properties let subclasses override the start time, venue id and parking
 * window. Expose takes effect only when Gson is set to exclude unannotated fields.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of an instance also requires the EventType held in eventType to be
 * Serializable.
 */
open class VenueEvent : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("event_type")
    @Expose
    var eventType: EventType? = null
    @SerializedName(value = "name")
    @Expose
    var name: String? = null
    @SerializedName(value = "start_at")
    @Expose
    open var startAt: String? = null
    @SerializedName(value = "stop_at")
    @Expose
    private var stopAt: String? = null
    /**
     * Declared as Any, so Gson stores whatever JSON type arrives, and a JSON number becomes a
     * Double.
     */
    @SerializedName(value = "use_single_barcode")
    @Expose
    private var useSingleBarcode: Any? = null
    @SerializedName(value = "venue_id")
    @Expose
    open var venueId: Int? = null
    @SerializedName(value = "use_venue_products")
    @Expose
    private var useVenueProducts: Boolean? = null
    @SerializedName(value = "event_type_id")
    @Expose
    private var eventTypeId: Int? = null
    @SerializedName(value = "detailed_description")
    @Expose
    private var detailedDescription: String? = null
    @SerializedName(value = "description")
    @Expose
    private var description: String? = null
    @SerializedName(value = "slug")
    @Expose
    private var slug: String? = null
    @SerializedName(value = "created_at")
    @Expose
    private var createdAt: String? = null
    @SerializedName(value = "updated_at")
    @Expose
    private var updatedAt: String? = null
    @SerializedName(value = "tbd")
    @Expose
    private var tbd: Boolean? = null
    @SerializedName(value = "tbd_type")
    @Expose
    private var tbdType: Any? = null
    @SerializedName(value = "permit_location_flag")
    @Expose
    private var permitLocationFlag: String? = null
    @SerializedName(value = "is_multi_segment")
    @Expose
    private var isMultiSegment: Boolean? = null
    @SerializedName(value = "workflow_state")
    @Expose
    var workflowState: String? = null
    @SerializedName(value = "start_selling_at")
    @Expose
    var startSellingAt: String? = null
    @SerializedName(value = "stop_selling_at")
    @Expose
    var stopSellingAt: String? = null
    /**
     * The explicit getter only returns the backing field, and overriding subclasses can replace
     * it.
     */
    @SerializedName(value = "parking_start_at")
    @Expose
    open var parkingStartAt: String? = null
        get() = field
    @SerializedName(value = "parking_stop_at")
    @Expose
    open var parkingStopAt: String? = null
        get() = field
}
