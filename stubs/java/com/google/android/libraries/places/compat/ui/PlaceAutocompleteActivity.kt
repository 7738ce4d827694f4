// Part of the places-compat stand-in: the autocomplete screen (built in code, no layout). The
// list shows the places matching the typed text; tapping one returns it. Needs its manifest entry.
package com.google.android.libraries.places.compat.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.Places

/**
 * Matches come only from Places.search over the fixed list, with no network. Blank text empties
 * the list, and the result carries just the place id, which PlaceAutocomplete.getPlace looks up
 * again in Places.
 */
class PlaceAutocompleteActivity : Activity() {
    private lateinit var adapter: ArrayAdapter<Place>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = intent.getIntExtra(PlaceAutocomplete.EXTRA_FILTER, 0)
        val query = EditText(this).apply { hint = "Search" }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf<Place>())
        val list = ListView(this).apply { adapter = this@PlaceAutocompleteActivity.adapter }
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_ID, adapter.getItem(position)?.id))
            finish()
        }
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.clear()
                if (!s.isNullOrBlank()) adapter.addAll(Places.search(s.toString(), filter))
            }
        })
        setResult(RESULT_CANCELED)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(query)
            addView(list)
        })
    }
}
