/*
 * Lists every StringField from StringField.values() with its current config value in a scrollable
 * Compose list ordered by key. onCreateView inflates the layout, and onViewCreated sorts the
 * fields once and gives them to a LazyColumn. That column draws each key and value followed by a
 * thin divider.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.binding.DebugStringFieldViewerBinding
import com.mitavik.android.features.devoptions.DevOptionsMultiString
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.utils.extensions.viewLifecycle
import java.util.Comparator

class DebugStringFieldViewerFragment : AppBaseFragment() {
    var binding: DebugStringFieldViewerBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugStringFieldViewerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sort runs once per view creation, while each value is read from ConfigBehavior when
        // its row is composed. For example, keys "zeta" and "alpha" come out as "alpha" then
        // "zeta".
        val fields = StringField.values().sortedWith(KeyComparator()).toTypedArray()

        binding.composeView.setContent {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The index-based items call and the array keep each row lookup a constant-time
                // index into the sorted order.
                items(fields.size) { index ->
                    val field = fields[index]
                    DevOptionsMultiString(field.key, ConfigBehavior.getStringValue(field))
                    Divider(
                        color = Color(0xFFDDDDDD),
                        thickness = 1.dp
                    )
                }
            }
        }
    }

    /** Orders string fields by their key. */
    class KeyComparator : Comparator<StringField> {
        /**
         * compareValues orders keys by their natural order and places a null key before any
         * non-null key.
         */
        override fun compare(o1: StringField, o2: StringField): Int {
            return compareValues(o1.key, o2.key)
        }
    }
}
