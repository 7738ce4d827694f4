/*
 * Binds an already inflated charging-station item, so the caller inflates the layout itself and
 * passes its root to bind. bind looks up three required child views by resource ID in a fixed
 * order and stops at the first one that is absent. When all three are found, it wraps the
 * RelativeLayout root and the code text view in a holder whose references are final.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ChargingStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chargingCodeText;

  private ChargingStationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chargingCodeText, @NonNull ImageView chargingStationIcon,
      @NonNull TextView chargingStationDirections) {
    this.rootView = rootView;
    this.chargingCodeText = chargingCodeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargingStationItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each moment, so that a break out of the labeled block
    // reports the exact view that was missing. Every break follows an assignment to id, which is
    // what lets the throw below read it.
    int id;
    missingId: {
      id = R.id.chargin_station_code;
      TextView chargingCodeText = ViewBindings.findChildViewById(rootView, id);
      if (chargingCodeText == null) {
        break missingId;
      }

      id = R.id.chargin_station_icon;
      ImageView chargingStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargingStationIcon == null) {
        break missingId;
      }

      id = R.id.charging_station_directions;
      TextView chargingStationDirections = ViewBindings.findChildViewById(rootView, id);
      if (chargingStationDirections == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException, not the missing-view error.
      return new ChargingStationItemBinding((RelativeLayout) rootView, chargingCodeText,
          chargingStationIcon, chargingStationDirections);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
