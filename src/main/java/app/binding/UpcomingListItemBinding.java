/*
 * Binds an upcoming event list item. bind() looks up twelve child views under a ConstraintLayout
 * root in a fixed order and throws naming the first one that is absent; inflate() builds the item
 * from its layout and binds it. The binding keeps the type icon and the seven text views for date,
 * day, details, month, name, price and time. It also keeps the root under two names, rootView and
 * constraintLayout7. The chevron, date container, divider and guideline must exist but are not
 * stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class UpcomingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listEventIconUpcomingType;

  @NonNull
  public final TextView listEventUpcomingDate;

  @NonNull
  public final TextView listEventUpcomingDay;

  @NonNull
  public final TextView listEventUpcomingDetails;

  @NonNull
  public final TextView listEventUpcomingMonth;

  @NonNull
  public final TextView listEventUpcomingName;

  @NonNull
  public final TextView listEventUpcomingPrice;

  @NonNull
  public final TextView listEventUpcomingTime;

  /**
   * Holds the same object as rootView, since bind() passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout constraintLayout7;

  /**
   * The chevron, dateContainerUpcoming, divider6 and guideline2 arguments are accepted but
   * dropped; after construction they can be reached only by searching getRoot().
   */
  private UpcomingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull View dateContainerUpcoming,
      @NonNull View divider6, @NonNull Guideline guideline2,
      @NonNull ImageView listEventIconUpcomingType, @NonNull TextView listEventUpcomingDate,
      @NonNull TextView listEventUpcomingDay, @NonNull TextView listEventUpcomingDetails,
      @NonNull TextView listEventUpcomingMonth, @NonNull TextView listEventUpcomingName,
      @NonNull TextView listEventUpcomingPrice, @NonNull TextView listEventUpcomingTime,
      @NonNull ConstraintLayout constraintLayout7) {
    this.rootView = rootView;
    this.listEventIconUpcomingType = listEventIconUpcomingType;
    this.listEventUpcomingDate = listEventUpcomingDate;
    this.listEventUpcomingDay = listEventUpcomingDay;
    this.listEventUpcomingDetails = listEventUpcomingDetails;
    this.listEventUpcomingMonth = listEventUpcomingMonth;
    this.listEventUpcomingName = listEventUpcomingName;
    this.listEventUpcomingPrice = listEventUpcomingPrice;
    this.listEventUpcomingTime = listEventUpcomingTime;
    this.constraintLayout7 = constraintLayout7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingListItemBinding bind(@NonNull View rootView) {
    int id;
    // All twelve lookups follow one pattern: set id, search, break on null. Because id is
    // reassigned before each search, the message after the block always names the view that
    // failed; e.g. a layout missing only the divider fails at the third lookup and names
    // divider6's id.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.date_container_upcoming;
      View dateContainerUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (dateContainerUpcoming == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      // A guideline is not drawn, yet a layout without it still fails bind().
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // The type icon is the first view in this sequence that the binding keeps as a public field.
      id = R.id.list_event_icon_upcoming_type;
      ImageView listEventIconUpcomingType = ViewBindings.findChildViewById(rootView, id);
      if (listEventIconUpcomingType == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_date;
      TextView listEventUpcomingDate = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingDate == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_day;
      TextView listEventUpcomingDay = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingDay == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_details;
      TextView listEventUpcomingDetails = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingDetails == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_month;
      TextView listEventUpcomingMonth = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingMonth == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_name;
      TextView listEventUpcomingName = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingName == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_price;
      TextView listEventUpcomingPrice = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingPrice == null) {
        break missingId;
      }

      id = R.id.list_event_upcoming_time;
      TextView listEventUpcomingTime = ViewBindings.findChildViewById(rootView, id);
      if (listEventUpcomingTime == null) {
        break missingId;
      }

      // The cast comes after every child lookup, so a root of the wrong type fails with
      // ClassCastException only once all twelve children have been found.
      ConstraintLayout constraintLayout7 = (ConstraintLayout) rootView;

      return new UpcomingListItemBinding(constraintLayout7, chevron, dateContainerUpcoming,
          divider6, guideline2, listEventIconUpcomingType, listEventUpcomingDate,
          listEventUpcomingDay, listEventUpcomingDetails, listEventUpcomingMonth,
          listEventUpcomingName, listEventUpcomingPrice, listEventUpcomingTime,
          constraintLayout7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UpcomingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated against the parent for layout params but not attached, so bind() gets
    // the item's root. With attachToParent true it is then added, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.upcoming_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
