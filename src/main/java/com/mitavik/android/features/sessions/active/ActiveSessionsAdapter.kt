/*
 * Shows active sessions in a RecyclerView and picks one of two card layouts for each row.
 * updateSessions sorts incoming sessions by stop date, diffs them against the current list with
 * SessionDiffCallback and dispatches only the changed rows. getItemViewType sends reservation-zone
 * sessions to ReservationSessionViewHolder and all other sessions to ActiveSessionViewHolder, and
 * each holder is bound with its own listener.
 */
package com.mitavik.android.features.sessions.active

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActiveReservationSessionCardBinding
import app.binding.ActiveSessionCardBinding
import io.mitavik.api.shared.models.ActionInfo

class ActiveSessionsAdapter(
    private var onActiveReservationSessionListener: ReservationSessionViewHolder.ReservationSessionListener,
    private var onActiveSessionListener: ActiveSessionViewHolder.OnActiveSessionListener,
    private val showQrCode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept sorted by stop date and replaced only through updateSessions; every position the
     * binding methods receive indexes into this list.
     */
    private var sessions: List<ActionInfo> = emptyList()

    fun updateSessions(value: List<ActionInfo>) {
        // Ascending stop date puts the session that ends soonest first, and sortedWith is stable,
        // so sessions with equal stop dates keep their incoming order.
        val sortedList: List<ActionInfo> = value.sortedWith(StopDateComparator())
        val diffCallback = SessionDiffCallback(sessions, sortedList)
        // The new list must be assigned before dispatching, because the notify calls let
        // RecyclerView query getItemCount and bind rows at once.
        sessions = sortedList
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this)
    }

    class StopDateComparator : Comparator<ActionInfo> {
        /**
         * compareValues puts a null stop date before any non-null one, so sessions without a stop
         * date sort to the top.
         */
        override fun compare(first: ActionInfo?, second: ActionInfo?): Int =
            compareValues(first?.stopDateUtc, second?.stopDateUtc)
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    // Reservation sessions use view type 2, all other sessions view type 1.
    override fun getItemViewType(position: Int): Int =
        if (sessions[position].zone != null && sessions[position].zone!!.isReservation) 2 else 1

    /**
     * The holder's view type was matched to its class in onCreateViewHolder, so the casts hold for
     * types 1 and 2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                (holder as ActiveSessionViewHolder).bind(
                    sessions[position],
                    onActiveSessionListener
                )
            }
            2 -> {
                (holder as ReservationSessionViewHolder).bind(
                    sessions[position],
                    onActiveReservationSessionListener
                )
            }
            else -> {
                (holder as ActiveSessionViewHolder).bind(
                    sessions[position],
                    onActiveSessionListener
                )
            }
        }
    }

    /**
     * Only ActiveSessionViewHolder timers are cancelled here; ReservationSessionViewHolder cancels
     * its own timer at the start of each bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? ActiveSessionViewHolder)?.cancelTimers()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> {
                val sessionBinding =
                    ActiveSessionCardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ActiveSessionViewHolder(sessionBinding, showQrCode)
            }
            2 -> {
                val sessionBinding =
                    ActiveReservationSessionCardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ReservationSessionViewHolder(sessionBinding)
            }
            else -> {
                val sessionBinding =
                    ActiveSessionCardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ActiveSessionViewHolder(sessionBinding)
            }
        }
}
