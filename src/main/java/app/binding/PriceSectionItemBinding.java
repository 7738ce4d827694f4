/*
 * Binds a price section list item. bind() checks that an interactive button and three text views
 * (body, sub text and title) exist under a ConstraintLayout root, and exposes all four along with
 * the root. inflate() builds the item from its layout and then binds it, so the same checks run
 * either way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PriceSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button interactiveText;

  @NonNull
  public final TextView tileBody;

  @NonNull
  public final TextView tileSubText;

  @NonNull
  public final TextView tileTitle;

  private PriceSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button interactiveText, @NonNull TextView tileBody,
      @NonNull TextView tileSubText, @NonNull TextView tileTitle) {
    this.rootView = rootView;
    this.interactiveText = interactiveText;
    this.tileBody = tileBody;
    this.tileSubText = tileSubText;
    this.tileTitle = tileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceSectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null breaks out with id naming that view, and later
    // views are not looked up at all.
    missingId: {
      id = R.id.interactive_text;
      Button interactiveText = ViewBindings.findChildViewById(rootView, id);
      if (interactiveText == null) {
        break missingId;
      }

      id = R.id.tile_body;
      TextView tileBody = ViewBindings.findChildViewById(rootView, id);
      if (tileBody == null) {
        break missingId;
      }

      id = R.id.tile_sub_text;
      TextView tileSubText = ViewBindings.findChildViewById(rootView, id);
      if (tileSubText == null) {
        break missingId;
      }

      id = R.id.tile_title;
      TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type fails with ClassCastException only
      // once all four children have been found.
      return new PriceSectionItemBinding((ConstraintLayout) rootView, interactiveText, tileBody,
          tileSubText, tileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PriceSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, so bind() always gets the item's own
    // root and not the parent; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_price_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
