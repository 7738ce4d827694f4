/*
 * Binds the start, end and duration text views of a time layout into typed final fields. Only bind
 * is offered, so the caller inflates the layout and passes a ConstraintLayout root. bind checks
 * eleven ids in a fixed order and throws NullPointerException with the resource name of the first
 * one that is missing. On success the private constructor keeps the root and six of the views;
 * labels and dividers are checked but not exposed.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ReservationTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id book_reservation_duration, not from an id matching the field name.
   */
  @NonNull
  public final TextView duration;

  /**
   * Bound from id reservation_total_time.
   */
  @NonNull
  public final TextView sessionTime;

  /**
   * endDate, endTime, startDate and startTime come from the venue_event_end_date,
   * venue_event_end_time, venue_event_start_date and venue_event_start_time ids.
   */
  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  /**
   * end, endDivider, parkingTime, start and startDivider must be present for bind to succeed,
   * though the constructor does not store them.
   */
  private ReservationTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView duration, @NonNull TextView end, @NonNull View endDivider,
      @NonNull TextView parkingTime, @NonNull TextView sessionTime,
      @NonNull TextView start, @NonNull View startDivider, @NonNull TextView endDate,
      @NonNull TextView endTime, @NonNull TextView startDate,
      @NonNull TextView startTime) {
    this.rootView = rootView;
    this.duration = duration;
    this.sessionTime = sessionTime;
    this.endDate = endDate;
    this.endTime = endTime;
    this.startDate = startDate;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller supplies an already inflated view; no parent or attach handling happens here.
   */
  @NonNull
  public static ReservationTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId skips the return with id left at the failed lookup, so lookups after the
    // first missing view are never made.
    missingId: {
      id = R.id.book_reservation_duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.end_divider;
      // Both dividers are bound as plain View, so any view class with these ids passes.
      View endDivider = ViewBindings.findChildViewById(rootView, id);
      if (endDivider == null) {
        break missingId;
      }

      id = R.id.parking_time;
      TextView parkingTime = ViewBindings.findChildViewById(rootView, id);
      if (parkingTime == null) {
        break missingId;
      }

      id = R.id.reservation_total_time;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_divider;
      View startDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDivider == null) {
        break missingId;
      }

      id = R.id.venue_event_end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.venue_event_end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.venue_event_start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.venue_event_start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs after all eleven lookups; another root
      // type throws ClassCastException.
      return new ReservationTimeBinding((ConstraintLayout) rootView, duration, end,
          endDivider, parkingTime, sessionTime, start, startDivider, endDate,
          endTime, startDate, startTime);
    }
    // For example, if only venue_event_start_time is missing, every earlier lookup passes and the
    // message ends in ":id/venue_event_start_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
