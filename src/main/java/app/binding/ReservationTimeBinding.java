package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Binds an already inflated reservation-time layout. There is no inflate method, so the caller
 * supplies the root view.
 */
public final class ReservationTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookReservationDuration;

  @NonNull
  public final TextView reservationTotalTime;

  @NonNull
  public final TextView venueEventEndDate;

  @NonNull
  public final TextView venueEventEndTime;

  @NonNull
  public final TextView venueEventStartDate;

  @NonNull
  public final TextView venueEventStartTime;

  private ReservationTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookReservationDuration, @NonNull TextView end, @NonNull View endDivider,
      @NonNull TextView parkingTime, @NonNull TextView reservationTotalTime,
      @NonNull TextView start, @NonNull View startDivider, @NonNull TextView venueEventEndDate,
      @NonNull TextView venueEventEndTime, @NonNull TextView venueEventStartDate,
      @NonNull TextView venueEventStartTime) {
    this.rootView = rootView;
    this.bookReservationDuration = bookReservationDuration;
    this.reservationTotalTime = reservationTotalTime;
    this.venueEventEndDate = venueEventEndDate;
    this.venueEventEndTime = venueEventEndTime;
    this.venueEventStartDate = venueEventStartDate;
    this.venueEventStartTime = venueEventStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.book_reservation_duration;
      TextView bookReservationDuration = ViewBindings.findChildViewById(rootView, id);
      if (bookReservationDuration == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      // end_divider, start_divider, parking_time, start and end must all exist or bind throws,
      // even though the binding keeps no field for them.
      id = R.id.end_divider;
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
      TextView reservationTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (reservationTotalTime == null) {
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

      // Event dates and times are separate views. All four must be present, so a layout with a
      // combined date-time view fails here.
      id = R.id.venue_event_end_date;
      TextView venueEventEndDate = ViewBindings.findChildViewById(rootView, id);
      if (venueEventEndDate == null) {
        break missingId;
      }

      id = R.id.venue_event_end_time;
      TextView venueEventEndTime = ViewBindings.findChildViewById(rootView, id);
      if (venueEventEndTime == null) {
        break missingId;
      }

      id = R.id.venue_event_start_date;
      TextView venueEventStartDate = ViewBindings.findChildViewById(rootView, id);
      if (venueEventStartDate == null) {
        break missingId;
      }

      id = R.id.venue_event_start_time;
      TextView venueEventStartTime = ViewBindings.findChildViewById(rootView, id);
      if (venueEventStartTime == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds; a different root type
      // throws ClassCastException.
      return new ReservationTimeBinding((ConstraintLayout) rootView, bookReservationDuration, end,
          endDivider, parkingTime, reservationTotalTime, start, startDivider, venueEventEndDate,
          venueEventEndTime, venueEventStartDate, venueEventStartTime);
    }
    // For example, a layout lacking venue_event_end_time reports a name ending in
    // ":id/venue_event_end_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
