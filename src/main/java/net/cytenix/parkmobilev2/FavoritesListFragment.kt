/*
 * Lists the user's favorite zones and opens the favorite-zone screen when one is tapped.
 * onViewCreated attaches the adapter to the inflated binding, then asks parkViewModel for
 * favorites. On success the favorites are filtered, sorted by description and handed to the
 * adapter, which rebuilds its sectioned list. A tap stores the chosen zone in the shared
 * parkViewModel before navigating, so the next screen reads it there.
 */
package net.cytenix.parkmobilev2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FavoritesListBinding
import com.mitavik.android.client.api.FavoriteZone
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.ui.extensions.navigateToDirections
import search.SearchItemsAdapter
import search.SearchZoneItem
import search.holders.SearchItemViewHolder

/**
 * Shows the user's favorite zones in a list.
 */
class FavoritesListFragment : AppBaseFragment(), SearchItemViewHolder.ItemClickListener {

    lateinit var binding: FavoritesListBinding

    lateinit var searchItemsAdapter: SearchItemsAdapter

    /**
     * Sets parkViewModel.zone before navigating so the destination finds the tapped zone when it
     * opens.
     */
    override fun onClick(zone: Zone) {
        parkViewModel.zone = zone
        val navController = findNavController()
        val directions = FavoritesDirections.actionGlobalFavoriteZoneFragment()
        navController.navigateToDirections(directions)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FavoritesListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // The adapter receives this fragment as its click listener, so row taps reach onClick.
            searchItemsAdapter = SearchItemsAdapter(this, it)
        }
        binding.favoriteRecycler.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        binding.favoriteRecycler.layoutManager = LinearLayoutManager(context)
        binding.favoriteRecycler.adapter = searchItemsAdapter

        parkViewModel.getFavoriteZones(object : MitaVikRepo.Companion.FavoriteZonesCallback {
            override fun onSuccess(favorites: List<FavoriteZone>) {
                // An empty result leaves the adapter's previous favorites untouched. Entries whose
                // zone or signageCode is null are dropped, which is what lets zone!! below hold;
                // for example favorites B, A and one with a null zone become A then B.
                if (favorites.isNotEmpty()) {
                    val searchFavorites = favorites
                        .filter { it.zone?.signageCode != null }
                        .sortedWith(DescriptionComparator())
                        .map { SearchZoneItem(it.zone!!, it.description) }
                    searchItemsAdapter.favorites = searchFavorites
                }
            }

            override fun onError(errorMessage: String) {
                // Errors are ignored here
            }

        })
    }

    /**
     * Orders by description through compareValues, so a null description sorts before any text.
     */
    private class DescriptionComparator : Comparator<FavoriteZone> {
        override fun compare(a: FavoriteZone?, b: FavoriteZone?): Int = compareValues(
            a?.description, b?.description
        )
    }
}
