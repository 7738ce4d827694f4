/*
 * Binds the six text views of the item_event_info_card layout to typed fields on one object whose
 * root is a LinearLayout. The only inflate overload takes the parent and the attach flag
 * explicitly, inflates the layout and passes the result to bind. bind finds each child by id in a
 * fixed order and throws on the first one that is missing, so a returned binding always holds all
 * six views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class EventInfoCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView eventDay;

    @NonNull
    public final TextView eventMonth;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView eventTime;

    @NonNull
    public final TextView eventType;

    @NonNull
    public final TextView eventWeekday;

    private EventInfoCardBinding(
            @NonNull LinearLayout root,
            @NonNull TextView eventDay,
            @NonNull TextView eventMonth,
            @NonNull TextView eventName,
            @NonNull TextView eventTime,
            @NonNull TextView eventType,
            @NonNull TextView eventWeekday
    ) {
        this.root = root;
        this.eventDay = eventDay;
        this.eventMonth = eventMonth;
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.eventType = eventType;
        this.eventWeekday = eventWeekday;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EventInfoCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater gets the parent so it can build fitting layout params, but attachToRoot
        // stays false so that the inflated card, not the parent, comes back and is searched by
        // bind.
        View root = inflater.inflate(R.layout.item_event_info_card, parent, false);
        // A null parent is accepted only when attachToParent is false; with true, addView would be
        // called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventInfoCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run in the order day, month, name, time, type, weekday. If both month and time
        // are missing, the break happens at month, so only month is named in the exception.
        missingId:
        {
            id = R.id.event_day;
            TextView eventDay = ViewBindings.findChildViewById(rootView, id);
            if (eventDay == null) {break missingId;}

            id = R.id.event_month;
            TextView eventMonth = ViewBindings.findChildViewById(rootView, id);
            if (eventMonth == null) {break missingId;}

            id = R.id.event_name;
            TextView eventName = ViewBindings.findChildViewById(rootView, id);
            if (eventName == null) {break missingId;}

            id = R.id.event_time;
            TextView eventTime = ViewBindings.findChildViewById(rootView, id);
            if (eventTime == null) {break missingId;}

            id = R.id.event_type;
            TextView eventType = ViewBindings.findChildViewById(rootView, id);
            if (eventType == null) {break missingId;}

            id = R.id.event_weekday;
            TextView eventWeekday = ViewBindings.findChildViewById(rootView, id);
            if (eventWeekday == null) {break missingId;}

            // The root must be a LinearLayout for this cast to succeed; the text views can sit
            // anywhere below it, because findChildViewById searches the whole subtree.
            return new EventInfoCardBinding((LinearLayout)rootView, eventDay, eventMonth, eventName,
                    eventTime, eventType, eventWeekday);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
