/*
 * Binds the loading-zone bottom-sheet layout from a root view supplied by the caller;
 * ParkFragmentBinding passes in its included child view this way. bind requires five text views,
 * looked up in a fixed order, and throws naming the first one it cannot find. The ConstraintLayout
 * root is exposed twice: privately through getRoot and publicly as loadingZoneSheet, and both hold
 * the same object.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class LoadingZoneBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind casts the root into this field rather than looking
   * it up. Changes made through this field and through getRoot affect one view.
   */
  @NonNull
  public final ConstraintLayout loadingZoneSheet;

  @NonNull
  public final TextView loadingZoneLocationName;

  @NonNull
  public final TextView loadingZoneLength;

  @NonNull
  public final TextView loadingZoneRestriction;

  @NonNull
  public final TextView loadingZoneDescription;

  private LoadingZoneBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadingZoneLocationName, @NonNull TextView loadingZoneHeader,
      @NonNull TextView loadingZoneLength, @NonNull TextView loadingZoneRestriction,
      @NonNull ConstraintLayout loadingZoneSheet, @NonNull TextView loadingZoneDescription) {
    this.rootView = rootView;
    this.loadingZoneSheet = loadingZoneSheet;
    this.loadingZoneLocationName = loadingZoneLocationName;
    this.loadingZoneLength = loadingZoneLength;
    this.loadingZoneRestriction = loadingZoneRestriction;
    this.loadingZoneDescription = loadingZoneDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingZoneBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view under loading_zone_address is bound to the field loadingZoneLocationName. Error
      // messages name the ID, not the field, so search the layout by the ID.
      id = R.id.loading_zone_address;
      TextView loadingZoneLocationName = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneLocationName == null) {
        break missingId;
      }

      id = R.id.loading_zone_header;
      TextView loadingZoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneHeader == null) {
        break missingId;
      }

      id = R.id.loading_zone_length;
      TextView loadingZoneLength = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneLength == null) {
        break missingId;
      }

      // The ID loading_zone_restriction_description is bound to the field loadingZoneRestriction.
      id = R.id.loading_zone_restriction_description;
      TextView loadingZoneRestriction = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneRestriction == null) {
        break missingId;
      }

      // loadingZoneSheet is the root itself, cast rather than looked up. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout loadingZoneSheet = (ConstraintLayout) rootView;

      // The ID loading_zone_subaddress is bound to the field loadingZoneDescription. This lookup
      // runs after the root cast, so a wrong root type fails before this view is checked.
      id = R.id.loading_zone_subaddress;
      TextView loadingZoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneDescription == null) {
        break missingId;
      }

      return new LoadingZoneBottomBinding((ConstraintLayout) rootView, loadingZoneLocationName,
          loadingZoneHeader, loadingZoneLength, loadingZoneRestriction, loadingZoneSheet,
          loadingZoneDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
