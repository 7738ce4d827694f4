/*
 * Base fragment that gets the activity-scoped ParkViewModel in onCreate, so subclasses share one
 * instance with the host activity. parkViewModel stays unset when no activity is attached.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mitavik.android.client.ParkViewModel

@StabilityInferred(parameters = 0)
open class ParkViewModelFragment : Fragment() {

    lateinit var parkViewModel: ParkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java)
        }
    }
}
