/*
 * Holds the two required navigation arguments of the session detail screen, read from a Bundle by
 * fromBundle, which is the only way to create an instance because the constructor is private. Each
 * value is boxed into a private map under its key. The getters unbox it from there, and equals,
 * hashCode and toString compare, hash and print the same two values.
 */
package com.mitavik.android.client.fragment.sessiondetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingSessionDetailFragmentArgs implements NavArgs {
  @SuppressWarnings("NotNullFieldNotInitialized")
  private final HashMap arguments = new HashMap();

  private ParkingSessionDetailFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("FieldCanBeLocal")
  public static ParkingSessionDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ParkingSessionDetailFragmentArgs __result = new ParkingSessionDetailFragmentArgs();
    bundle.setClassLoader(ParkingSessionDetailFragmentArgs.class.getClassLoader());
    // Both keys are required and neither has a default, so a sender that omits either one makes
    // this throw instead of yielding a half-filled object.
    if (bundle.containsKey("historicalPageNumber")) {
      int historicalPageNumber;
      historicalPageNumber = bundle.getInt("historicalPageNumber");
      __result.arguments.put("historicalPageNumber", historicalPageNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"historicalPageNumber\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("historical")) {
      boolean historical;
      historical = bundle.getBoolean("historical");
      __result.arguments.put("historical", historical);
    } else {
      throw new IllegalArgumentException("Required argument \"historical\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  public boolean getHistorical() {
    // The cast unboxes the stored Boolean; fromBundle always stores this key, otherwise unboxing
    // null would throw NullPointerException.
    return (boolean) arguments.get("historical");
  }

  @SuppressWarnings("unused")
  public int getHistoricalPageNumber() {
    return (int) arguments.get("historicalPageNumber");
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ParkingSessionDetailFragmentArgs that = (ParkingSessionDetailFragmentArgs) object;
    // Key presence is compared before the getters run because a getter on an absent key would fail
    // while unboxing null.
    if (arguments.containsKey("historicalPageNumber") != that.arguments.containsKey("historicalPageNumber")) {
      return false;
    }
    if (getHistoricalPageNumber() != that.getHistoricalPageNumber()) {
      return false;
    }
    if (arguments.containsKey("historical") != that.arguments.containsKey("historical")) {
      return false;
    }
    if (getHistorical() != that.getHistorical()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, page 3 with historical true gives 31*(31*1+3)+1 = 31*34+1 = 1055.
    result = 31 * result + getHistoricalPageNumber();
    result = 31 * result + (getHistorical() ? 1 : 0);
    return result;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public String toString() {
    return "ParkingSessionDetailFragmentArgs{"
        + "historicalPageNumber=" + getHistoricalPageNumber()
        + ", historical=" + getHistorical()
        + "}";
  }
}
