/*
 * Creates navigation directions for global actions; the navigation component reads getActionId and
 * getArguments from each returned object. Actions without arguments use ActionOnlyNavDirections
 * with a fixed action id. The other actions use nested NavDirections classes that keep their
 * arguments in a raw HashMap keyed by argument name. Required values go in through private
 * constructors, reachable only via the static factories, which throw IllegalArgumentException on
 * null strings or objects. Optional booleans are added later by chained setters and default to
 * false. getArguments copies the map into a fresh Bundle, and equals and hashCode combine argument
 * presence, values and the action id.
 */
package com.mitavik.android.client;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import models.ondemand.NewZoneOptions;
import com.mitavik.parkcolumbus.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Only static factories live here, and the class has no state of its own. Each call returns a new
 * directions object.
 */
public class ClientNavDirections {
  @NonNull
  public static NavDirections paymentGraphAction() {
    // No arguments travel with this action; only its action id is used for navigation.
    return new ActionOnlyNavDirections(R.id.action_global_payment_graph);
  }

  @NonNull
  public static NavDirections actionGlobalMapGraph() {
    // Like the payment action, this carries only an action id and no arguments.
    return new ActionOnlyNavDirections(R.id.action_global_map_graph);
  }

  @NonNull
  public static VenueMapDirections venueMapFragmentAction(int eventId, int venueId) {
    // Both ids are stored as given with no range check, so 0 or negative ids reach the destination
    // unchanged.
    return new VenueMapDirections(eventId, venueId);
  }

  @NonNull
  public static VenueDetailScreenDirections venueDetailScreenFragmentAction(int venueId) {
    // The venue id is stored without validation, as with the venue map action.
    return new VenueDetailScreenDirections(venueId);
  }

  @NonNull
  public static ReserveDirections reserveFragmentAction(@NonNull String latitude,
      @NonNull String longitude) {
    // A null latitude or longitude throws IllegalArgumentException from the constructor, because
    // @NonNull alone does not stop a Java caller from passing null.
    return new ReserveDirections(latitude, longitude);
  }

  @NonNull
  public static OnDemandZoneDetailInfoDirections actionGlobalOnDemandZoneDetailInfoFragment(
      @NonNull String internalZoneCode) {
    // Throws IllegalArgumentException when the zone code is null, but an empty string is accepted.
    return new OnDemandZoneDetailInfoDirections(internalZoneCode);
  }

  @NonNull
  public static SpaceNumberDirections actionGlobalSpaceNumber(@NonNull NewZoneOptions zoneOptions,
      @NonNull String locationName, @NonNull String signageCode) {
    // All three arguments are required. The constructor checks them in parameter order and throws
    // on the first null it finds.
    return new SpaceNumberDirections(zoneOptions, locationName, signageCode);
  }

  @NonNull
  public static NewScannerDirections newScannerAction(int scanType) {
    // scanType may be any int; this code gives it no meaning or range.
    return new NewScannerDirections(scanType);
  }

  @NonNull
  public static ParkingSessionDirections actionGlobalParkingSessionFragment() {
    // The returned object starts with no stored arguments. Chain setShowTimeSelector to add the
    // flag; otherwise the destination reads false.
    return new ParkingSessionDirections();
  }

  @NonNull
  public static AddPromotionDirections addPromotionFragmentAction(int parkingSessionId) {
    // The session id is stored without validation.
    return new AddPromotionDirections(parkingSessionId);
  }

  /**
   * mitavikProAd is optional and reaches the destination as false unless it is set.
   */
  @NonNull
  public static PreferredMembershipDirections preferredMembershipFragmentAction() {
    return new PreferredMembershipDirections();
  }

  @NonNull
  public static NavDirections favoriteZoneFragmentAction() {
    return new ActionOnlyNavDirections(R.id.action_global_favoriteZoneFragment);
  }

  @NonNull
  public static GuestPassDirections actionGlobalGuestPassFragment(@NonNull String internalZoneCode) {
    // The zone code is required and checked for null. The optional required flag is added by
    // chaining setRequired on the result.
    return new GuestPassDirections(internalZoneCode);
  }

  @NonNull
  public static NavDirections moreNavigationFragmentAction() {
    // Carries only an action id, with no arguments.
    return new ActionOnlyNavDirections(R.id.action_global_moreNavigationFragment);
  }

  public static class VenueMapDirections implements NavDirections {
    /**
     * Raw map from argument name to boxed value. The getters cast values back, so a value stored
     * under the wrong type would fail with ClassCastException only when read.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private VenueMapDirections(int eventId, int venueId) {
      this.arguments.put("eventId", eventId);
      this.arguments.put("venueId", venueId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      VenueMapDirections that = (VenueMapDirections) object;
      // Key presence is compared before values, so two instances differ when only one holds a key.
      // The action id, constant for this class, is compared last.
      if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
        return false;
      }
      if (getEventId() != that.getEventId()) {
        return false;
      }
      if (arguments.containsKey("venueId") != that.arguments.containsKey("venueId")) {
        return false;
      }
      if (getVenueId() != that.getVenueId()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: eventId 5 and venueId 7 give 31*1+5 = 36, then 36*31+7 = 1123, then 1123*31 plus
      // the action id. Int overflow wraps silently, which does no harm to hashing.
      result = 31 * result + getEventId();
      result = 31 * result + getVenueId();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // Each guard writes a key only if it is present. With this constructor both always are, so
      // the Bundle holds eventId and venueId as ints.
      if (arguments.containsKey("eventId")) {
        bundle.putInt("eventId", (int) arguments.get("eventId"));
      }
      if (arguments.containsKey("venueId")) {
        bundle.putInt("venueId", (int) arguments.get("venueId"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public int getEventId() {
      // Unboxes the stored Integer. An absent key would throw NullPointerException, which the
      // constructor rules out.
      return (int) arguments.get("eventId");
    }

    @SuppressWarnings("unchecked")
    public int getVenueId() {
      return (int) arguments.get("venueId");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_venueMapFragment;
    }

    @Override
    public String toString() {
      // Produces text such as ActionGlobalVenueMapFragment(actionId=<id>){eventId=5, venueId=7},
      // reading each value through its getter.
      return "ActionGlobalVenueMapFragment(actionId=" + getActionId() + "){"
          + "eventId=" + getEventId() + ", "
          + "venueId=" + getVenueId()
          + "}";
    }
  }

  public static class VenueDetailScreenDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private VenueDetailScreenDirections(int venueId) {
      // Stores the single required key, so getVenueId can always unbox it.
      this.arguments.put("venueId", venueId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      VenueDetailScreenDirections that = (VenueDetailScreenDirections) object;
      if (arguments.containsKey("venueId") != that.arguments.containsKey("venueId")) {
        return false;
      }
      if (getVenueId() != that.getVenueId()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: venueId 3 gives 31*1+3 = 34, then 34*31 plus the action id.
      result = 31 * result + getVenueId();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("venueId")) {
        bundle.putInt("venueId", (int) arguments.get("venueId"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public int getVenueId() {
      return (int) arguments.get("venueId");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_venueDetailScreenFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalVenueDetailScreenFragment(actionId=" + getActionId() + "){"
          + "venueId=" + getVenueId()
          + "}";
    }
  }

  public static class ReserveDirections implements NavDirections {
    /**
     * Latitude and longitude are kept as strings; nothing here parses them or checks their range.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ReserveDirections(@NonNull String latitude, @NonNull String longitude) {
      // Each null check runs before its put. A null latitude throws before anything is stored, and
      // a null longitude throws after latitude is stored; in both cases the half-built object is
      // never returned.
      if (latitude == null) {
        throw new IllegalArgumentException("Argument \"latitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("latitude", latitude);
      if (longitude == null) {
        throw new IllegalArgumentException("Argument \"longitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("longitude", longitude);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ReserveDirections that = (ReserveDirections) object;
      if (arguments.containsKey("latitude") != that.arguments.containsKey("latitude")) {
        return false;
      }
      // Compares string content with equals rather than identity, and treats two nulls as equal.
      if (getLatitude() != null ? !getLatitude().equals(that.getLatitude()) : that.getLatitude() != null) {
        return false;
      }
      if (arguments.containsKey("longitude") != that.arguments.containsKey("longitude")) {
        return false;
      }
      if (getLongitude() != null ? !getLongitude().equals(that.getLongitude()) : that.getLongitude() != null) {
        return false;
      }
      if (arguments.containsKey("useNewSearch") != that.arguments.containsKey("useNewSearch")) {
        return false;
      }
      // The getter returns false for an absent key, so this compares the effective flag after
      // presence has already been matched.
      if (getUseNewSearch() != that.getUseNewSearch()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Null-safe: a null string adds 0, and the boolean adds 1 for true and 0 for false.
      result = 31 * result + (getLatitude() != null ? getLatitude().hashCode() : 0);
      result = 31 * result + (getLongitude() != null ? getLongitude().hashCode() : 0);
      result = 31 * result + (getUseNewSearch() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("latitude")) {
        bundle.putString("latitude", (String) arguments.get("latitude"));
      }
      if (arguments.containsKey("longitude")) {
        bundle.putString("longitude", (String) arguments.get("longitude"));
      }
      // Unlike the strings, this flag is always written. An absent key still puts false, so the
      // destination always finds it.
      if (arguments.containsKey("useNewSearch")) {
        bundle.putBoolean("useNewSearch", (boolean) arguments.get("useNewSearch"));
      } else {
        bundle.putBoolean("useNewSearch", false);
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLatitude() {
      return (String) arguments.get("latitude");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLongitude() {
      return (String) arguments.get("longitude");
    }

    @SuppressWarnings("unchecked")
    public boolean getUseNewSearch() {
      // The && short-circuits on an absent key, so false is returned without unboxing null.
      return arguments.containsKey("useNewSearch") && (boolean) arguments.get("useNewSearch");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_reserveFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalReserveFragment(actionId=" + getActionId() + "){"
          + "latitude=" + getLatitude() + ", "
          + "longitude=" + getLongitude() + ", "
          + "useNewSearch=" + getUseNewSearch()
          + "}";
    }
  }

  public static class OnDemandZoneDetailInfoDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OnDemandZoneDetailInfoDirections(@NonNull String internalZoneCode) {
      // Rejects null before the put, so getInternalZoneCode can return the stored string with no
      // null check of its own.
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("internalZoneCode", internalZoneCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      OnDemandZoneDetailInfoDirections that = (OnDemandZoneDetailInfoDirections) object;
      if (arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
        return false;
      }
      // Null-safe comparison of string content on both sides.
      if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // Written as a string only when present, which the constructor guarantees.
      if (arguments.containsKey("internalZoneCode")) {
        bundle.putString("internalZoneCode", (String) arguments.get("internalZoneCode"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInternalZoneCode() {
      return (String) arguments.get("internalZoneCode");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_onDemandZoneDetailInfoFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalOnDemandZoneDetailInfoFragment(actionId=" + getActionId() + "){"
          + "internalZoneCode=" + getInternalZoneCode()
          + "}";
    }
  }

  /**
   * Carries a NewZoneOptions object plus two required strings for the space number screen.
   */
  public static class SpaceNumberDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private SpaceNumberDirections(@NonNull NewZoneOptions zoneOptions, @NonNull String locationName, @NonNull String signageCode) {
      // Checks run in parameter order. The first null among zoneOptions, locationName and
      // signageCode throws, and later arguments are never examined.
      if (zoneOptions == null) {
        throw new IllegalArgumentException("Argument \"zoneOptions\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("zoneOptions", zoneOptions);
      if (locationName == null) {
        throw new IllegalArgumentException("Argument \"locationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("locationName", locationName);
      if (signageCode == null) {
        throw new IllegalArgumentException("Argument \"signageCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("signageCode", signageCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      SpaceNumberDirections that = (SpaceNumberDirections) object;
      if (arguments.containsKey("zoneOptions") != that.arguments.containsKey("zoneOptions")) {
        return false;
      }
      // Relies on NewZoneOptions.equals. If that type does not override it, two directions are
      // equal only when they share the same options instance.
      if (getZoneOptions() != null ? !getZoneOptions().equals(that.getZoneOptions()) : that.getZoneOptions() != null) {
        return false;
      }
      if (arguments.containsKey("locationName") != that.arguments.containsKey("locationName")) {
        return false;
      }
      if (getLocationName() != null ? !getLocationName().equals(that.getLocationName()) : that.getLocationName() != null) {
        return false;
      }
      if (arguments.containsKey("signageCode") != that.arguments.containsKey("signageCode")) {
        return false;
      }
      if (getSignageCode() != null ? !getSignageCode().equals(that.getSignageCode()) : that.getSignageCode() != null) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses NewZoneOptions.hashCode, which must agree with its equals for this hashCode to agree
      // with the equals above.
      result = 31 * result + (getZoneOptions() != null ? getZoneOptions().hashCode() : 0);
      result = 31 * result + (getLocationName() != null ? getLocationName().hashCode() : 0);
      result = 31 * result + (getSignageCode() != null ? getSignageCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("zoneOptions")) {
        NewZoneOptions zoneOptions = (NewZoneOptions) arguments.get("zoneOptions");
        // isAssignableFrom tests the declared class, not the stored instance, so the type of
        // NewZoneOptions alone picks the branch. A null value goes down the Parcelable path, where
        // Class.cast accepts null and the Bundle stores null.
        if (Parcelable.class.isAssignableFrom(NewZoneOptions.class) || zoneOptions == null) {
          bundle.putParcelable("zoneOptions", (Parcelable) Parcelable.class.cast(zoneOptions));
        } else if (Serializable.class.isAssignableFrom(NewZoneOptions.class)) {
          // Chosen only when NewZoneOptions is Serializable but not Parcelable, because the
          // Parcelable test runs first.
          bundle.putSerializable("zoneOptions", (Serializable) Serializable.class.cast(zoneOptions));
        } else {
          // Reached only if NewZoneOptions implements neither interface. The failure then shows up
          // when the arguments are built at navigation time, not when the directions are created.
          throw new UnsupportedOperationException(NewZoneOptions.class.getName()
              + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("locationName")) {
        bundle.putString("locationName", (String) arguments.get("locationName"));
      }
      if (arguments.containsKey("signageCode")) {
        bundle.putString("signageCode", (String) arguments.get("signageCode"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NewZoneOptions getZoneOptions() {
      // Returns the reference stored by the constructor, which is never null for instances built
      // through the factory.
      return (NewZoneOptions) arguments.get("zoneOptions");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationName() {
      return (String) arguments.get("locationName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSignageCode() {
      return (String) arguments.get("signageCode");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_spaceNumber;
    }

    @Override
    public String toString() {
      return "ActionGlobalSpaceNumber(actionId=" + getActionId() + "){"
          + "zoneOptions=" + getZoneOptions() + ", "
          + "locationName=" + getLocationName() + ", "
          + "signageCode=" + getSignageCode()
          + "}";
    }
  }

  public static class NewScannerDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NewScannerDirections(int scanType) {
      // Stores the int unchanged as a boxed Integer.
      this.arguments.put("scanType", scanType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      NewScannerDirections that = (NewScannerDirections) object;
      if (arguments.containsKey("scanType") != that.arguments.containsKey("scanType")) {
        return false;
      }
      if (getScanType() != that.getScanType()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: scanType 2 gives 31*1+2 = 33, then 33*31 plus the action id.
      result = 31 * result + getScanType();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("scanType")) {
        bundle.putInt("scanType", (int) arguments.get("scanType"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public int getScanType() {
      return (int) arguments.get("scanType");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_new_scanner;
    }

    @Override
    public String toString() {
      return "ActionGlobalNewScanner(actionId=" + getActionId() + "){"
          + "scanType=" + getScanType()
          + "}";
    }
  }

  public static class ParkingSessionDirections implements NavDirections {
    /**
     * Starts empty; the only key it can ever hold is showTimeSelector, added by the setter.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ParkingSessionDirections() {
    }

    /**
     * Returns this so calls can chain, e.g.
     * actionGlobalParkingSessionFragment().setShowTimeSelector(true).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ParkingSessionDirections setShowTimeSelector(boolean showTimeSelector) {
      // A later call overwrites the earlier value, so the last call wins. The same object is
      // changed in place rather than a new one returned.
      this.arguments.put("showTimeSelector", showTimeSelector);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ParkingSessionDirections that = (ParkingSessionDirections) object;
      // Presence counts here. An instance given setShowTimeSelector(false) is not equal to one
      // never set, even though both getters return false and both Bundles hold false. Their hash
      // codes still match, which is allowed.
      if (arguments.containsKey("showTimeSelector") != that.arguments.containsKey("showTimeSelector")) {
        return false;
      }
      if (getShowTimeSelector() != that.getShowTimeSelector()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The boolean adds 1 or 0, so the result is 961 + 31*flag + actionId, and the two possible
      // values differ by 31.
      result = 31 * result + (getShowTimeSelector() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("showTimeSelector")) {
        bundle.putBoolean("showTimeSelector", (boolean) arguments.get("showTimeSelector"));
      } else {
        // An unset flag is written as false, so the destination always finds the key.
        bundle.putBoolean("showTimeSelector", false);
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowTimeSelector() {
      // The short-circuit avoids unboxing when the key is absent.
      return arguments.containsKey("showTimeSelector") && (boolean) arguments.get("showTimeSelector");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_parkingSessionFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalParkingSessionFragment(actionId=" + getActionId() + "){"
          + "showTimeSelector=" + getShowTimeSelector()
          + "}";
    }
  }

  public static class AddPromotionDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private AddPromotionDirections(int parkingSessionId) {
      // Stores the session id as a boxed Integer with no check.
      this.arguments.put("parkingSessionId", parkingSessionId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      AddPromotionDirections that = (AddPromotionDirections) object;
      if (arguments.containsKey("parkingSessionId") != that.arguments.containsKey("parkingSessionId")) {
        return false;
      }
      if (getParkingSessionId() != that.getParkingSessionId()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: parkingSessionId 10 gives 31*1+10 = 41, then 41*31 plus the action id.
      result = 31 * result + getParkingSessionId();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("parkingSessionId")) {
        bundle.putInt("parkingSessionId", (int) arguments.get("parkingSessionId"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public int getParkingSessionId() {
      return (int) arguments.get("parkingSessionId");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_addPromotionFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalAddPromotionFragment(actionId=" + getActionId() + "){"
          + "parkingSessionId=" + getParkingSessionId()
          + "}";
    }
  }

  public static class PreferredMembershipDirections implements NavDirections {
    /**
     * Starts empty; only the setter ever adds a key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private PreferredMembershipDirections() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PreferredMembershipDirections setMitavikProAd(boolean mitavikProAd) {
      // Returns this so the flag can be chained onto preferredMembershipFragmentAction(). A repeat
      // call overwrites the value.
      this.arguments.put("mitavikProAd", mitavikProAd);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      PreferredMembershipDirections that = (PreferredMembershipDirections) object;
      // As with the parking session flag, setting false explicitly makes an instance unequal to
      // one left unset.
      if (arguments.containsKey("mitavikProAd") != that.arguments.containsKey("mitavikProAd")) {
        return false;
      }
      if (getMitavikProAd() != that.getMitavikProAd()) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getMitavikProAd() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // When unset, the Bundle still gets mitavikProAd as false.
      if (arguments.containsKey("mitavikProAd")) {
        bundle.putBoolean("mitavikProAd", (boolean) arguments.get("mitavikProAd"));
      } else {
        bundle.putBoolean("mitavikProAd", false);
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public boolean getMitavikProAd() {
      // Reads false for an absent key without touching the map value.
      return arguments.containsKey("mitavikProAd") && (boolean) arguments.get("mitavikProAd");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_preferredMembershipFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalPreferredMembershipFragment(actionId=" + getActionId() + "){"
          + "mitavikProAd=" + getMitavikProAd()
          + "}";
    }
  }

  public static class GuestPassDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private GuestPassDirections(@NonNull String internalZoneCode) {
      // Rejects null before storing. setRequired can follow, but the zone code cannot change
      // afterwards because it has no setter.
      if (internalZoneCode == null) {
        throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("internalZoneCode", internalZoneCode);
    }

    /**
     * Returns this for chaining, e.g. actionGlobalGuestPassFragment(code).setRequired(true).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public GuestPassDirections setRequired(boolean required) {
      this.arguments.put("required", required);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      GuestPassDirections that = (GuestPassDirections) object;
      // Compares the optional flag first, then the zone code. Presence of required matters, so
      // setRequired(false) differs from never calling it.
      if (arguments.containsKey("required") != that.arguments.containsKey("required")) {
        return false;
      }
      if (getRequired() != that.getRequired()) {
        return false;
      }
      if (arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
        return false;
      }
      if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: required true gives 31*1+1 = 32 before the zone code hash and the action id are
      // folded in.
      result = 31 * result + (getRequired() ? 1 : 0);
      result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // The flag is always written, as false when unset, while the zone code is written only when
      // present.
      if (arguments.containsKey("required")) {
        bundle.putBoolean("required", (boolean) arguments.get("required"));
      } else {
        bundle.putBoolean("required", false);
      }
      if (arguments.containsKey("internalZoneCode")) {
        bundle.putString("internalZoneCode", (String) arguments.get("internalZoneCode"));
      }
      return bundle;
    }

    @SuppressWarnings("unchecked")
    public boolean getRequired() {
      // Defaults to false when setRequired was never called.
      return arguments.containsKey("required") && (boolean) arguments.get("required");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInternalZoneCode() {
      return (String) arguments.get("internalZoneCode");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_guestPassFragment;
    }

    @Override
    public String toString() {
      return "ActionGlobalGuestPassFragment(actionId=" + getActionId() + "){"
          + "required=" + getRequired() + ", "
          + "internalZoneCode=" + getInternalZoneCode()
          + "}";
    }
  }
}
