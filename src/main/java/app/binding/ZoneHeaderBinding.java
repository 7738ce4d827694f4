/*
 * Binds a header laid out in a ConstraintLayout and exposes a Group and three text views. Only
 * bind creates it. bind checks seven children by id in a fixed order, casts the root once as
 * layoutHolder and once for the root field, and throws a NullPointerException naming the first
 * missing child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Bind-only binding for a ConstraintLayout root. changeZone, spaceLabel and zoneLabel must exist,
 * yet only spaceNumberContainer and three texts are kept.
 */
public final class ZoneHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references at
   * once.
   */
  @NonNull
  public final Group spaceNumberContainer;

  @NonNull
  public final TextView locationNameText;

  @NonNull
  public final TextView spaceNumberText;

  @NonNull
  public final TextView signageCodeText;

  /**
   * layoutHolder is rootView itself, cast in bind, and is not stored separately.
   */
  private ZoneHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton changeZone,
      @NonNull ConstraintLayout layoutHolder, @NonNull Group spaceNumberContainer,
      @NonNull TextView locationNameText, @NonNull TextView spaceNumberText, @NonNull TextView spaceLabel,
      @NonNull TextView zoneLabel, @NonNull TextView signageCodeText) {
    this.rootView = rootView;
    this.spaceNumberContainer = spaceNumberContainer;
    this.locationNameText = locationNameText;
    this.spaceNumberText = spaceNumberText;
    this.signageCodeText = signageCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.change_zone;
      ImageButton changeZone = ViewBindings.findChildViewById(rootView, id);
      if (changeZone == null) {
        break missingId;
      }

      // This cast runs between lookups and leaves id at R.id.change_zone. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before any of the later ids are
      // searched.
      ConstraintLayout layoutHolder = (ConstraintLayout) rootView;

      id = R.id.space_group;
      Group spaceNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumberContainer == null) {
        break missingId;
      }

      id = R.id.view_session_header_location;
      TextView locationNameText = ViewBindings.findChildViewById(rootView, id);
      if (locationNameText == null) {
        break missingId;
      }

      id = R.id.view_session_header_space;
      TextView spaceNumberText = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumberText == null) {
        break missingId;
      }

      id = R.id.view_session_header_space_label;
      TextView spaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (spaceLabel == null) {
        break missingId;
      }

      id = R.id.view_session_header_zone_label;
      TextView zoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoneLabel == null) {
        break missingId;
      }

      // signageCodeText is looked up by R.id.zone_number, not by an id that shares its name, so
      // tracing it in the layout means following this id.
      id = R.id.zone_number;
      TextView signageCodeText = ViewBindings.findChildViewById(rootView, id);
      if (signageCodeText == null) {
        break missingId;
      }

      return new ZoneHeaderBinding((ConstraintLayout) rootView, changeZone, layoutHolder,
          spaceNumberContainer, locationNameText, spaceNumberText, spaceLabel, zoneLabel, signageCodeText);
    }
    // On a break, id holds the last id assigned. With only zone_number absent, all six earlier
    // checks pass and the message ends in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
