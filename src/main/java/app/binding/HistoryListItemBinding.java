/*
 * Binds one history list row whose root is a ConstraintLayout. It checks twelve child views and
 * exposes eight text and icon views, plus the root as container. inflate creates the row under the
 * given parent without attaching it unless asked, then calls bind. There is no parent-less
 * overload, so callers must pass a parent or null explicitly. bind walks the ids in a fixed order
 * and throws on the first absent one, so a returned binding never carries a null field.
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

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateHistory;

  @NonNull
  public final TextView dayHistory;

  @NonNull
  public final TextView detailsHistory;

  @NonNull
  public final ImageView iconTypeHistory;

  @NonNull
  public final TextView monthHistory;

  @NonNull
  public final TextView nameHistory;

  @NonNull
  public final TextView priceHistory;

  @NonNull
  public final TextView timeHistory;

  /**
   * container is the same object as rootView, cast in bind, so getRoot() and container refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * bind's lookups make chevron, dateContainerHistory, divider6 and guideline2 required, but the
   * constructor stores none of them.
   */
  private HistoryListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull View dateContainerHistory, @NonNull View divider6, @NonNull Guideline guideline2,
      @NonNull TextView dateHistory, @NonNull TextView dayHistory, @NonNull TextView detailsHistory,
      @NonNull ImageView iconTypeHistory, @NonNull TextView monthHistory,
      @NonNull TextView nameHistory, @NonNull TextView priceHistory, @NonNull TextView timeHistory,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.dateHistory = dateHistory;
    this.dayHistory = dayHistory;
    this.detailsHistory = detailsHistory;
    this.iconTypeHistory = iconTypeHistory;
    this.monthHistory = monthHistory;
    this.nameHistory = nameHistory;
    this.priceHistory = priceHistory;
    this.timeHistory = timeHistory;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the row's own root, which bind needs; parent
    // only shapes the layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so on a break it names the absent view. If divider6
    // is missing, the chevron and date container checks pass, the third check breaks, and the
    // message names divider6.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.date_container_history;
      View dateContainerHistory = ViewBindings.findChildViewById(rootView, id);
      if (dateContainerHistory == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      // findChildViewById is generic, so the declared type decides the cast. A view with this id
      // that is not a Guideline throws ClassCastException instead of the missing-view error.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.list_event_date_history;
      TextView dateHistory = ViewBindings.findChildViewById(rootView, id);
      if (dateHistory == null) {
        break missingId;
      }

      id = R.id.list_event_day_history;
      TextView dayHistory = ViewBindings.findChildViewById(rootView, id);
      if (dayHistory == null) {
        break missingId;
      }

      id = R.id.list_event_details_history;
      TextView detailsHistory = ViewBindings.findChildViewById(rootView, id);
      if (detailsHistory == null) {
        break missingId;
      }

      id = R.id.list_event_icon_type_history;
      ImageView iconTypeHistory = ViewBindings.findChildViewById(rootView, id);
      if (iconTypeHistory == null) {
        break missingId;
      }

      id = R.id.list_event_month_history;
      TextView monthHistory = ViewBindings.findChildViewById(rootView, id);
      if (monthHistory == null) {
        break missingId;
      }

      id = R.id.list_event_name_history;
      TextView nameHistory = ViewBindings.findChildViewById(rootView, id);
      if (nameHistory == null) {
        break missingId;
      }

      id = R.id.list_event_price_history;
      TextView priceHistory = ViewBindings.findChildViewById(rootView, id);
      if (priceHistory == null) {
        break missingId;
      }

      id = R.id.list_event_time_history;
      TextView timeHistory = ViewBindings.findChildViewById(rootView, id);
      if (timeHistory == null) {
        break missingId;
      }

      // This cast comes after all twelve lookups and does not set id. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, not with the missing-view
      // message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HistoryListItemBinding((ConstraintLayout) rootView, chevron, dateContainerHistory,
          divider6, guideline2, dateHistory, dayHistory, detailsHistory, iconTypeHistory,
          monthHistory, nameHistory, priceHistory, timeHistory, container);
    }
    // getResourceName turns the saved id into its package:type/name form, which is appended to the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
