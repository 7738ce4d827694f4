/*
 * Builds the list of dialing regions from the phone-number library, each labelled with its calling
 * code and a country name in the user's preferred language, sorted by name, and passes it or a
 * filtered subset to the view. The constructor loads the lists straight away. Until onAttached
 * sets searching, filterCountries only stores the query, and onAttached then replays it. Two lists
 * are kept: allCountries holds the sorted regions, and displayedCountries may also start with the
 * device locale's region followed by a null divider.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.text.Collator
import java.util.Locale
import java.util.regex.Pattern

class CountryPickerPresenter(val localRepository: LocalRepository,
                             val view: EntryListView) {
    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    var allCountries: ArrayList<PhoneNumber2>? = null
    /**
     * A null entry here is the divider placed after the default region.
     */
    var displayedCountries: ArrayList<PhoneNumber2?>? = null
    var searchQuery: String? = null
    var searching: Boolean = false

    init {
        loadCountries()
    }

    fun onCountrySelected(country: PhoneNumber2) {
        if (view.isActive()) {
            view.showHeader(country.regionCode)
            view.showEmptyState()
        }
    }

    fun loadCountries() {
        val defaultCountryCode = Locale.getDefault().country

        val preferredLanguage = localRepository.userPreferredLanguage
        // The country part is empty, so this locale sets only the language that country names are
        // written in.
        val orderingLocale = Locale(preferredLanguage, "")
        var subscribedNumber: PhoneNumber2? = null

        // Build the display number with country name
        val displayCountries = phoneNumberUtil.supportedRegions.map { regionCode ->
            val subscriberNumber = phoneNumberUtil.getCountryCodeForRegion(regionCode).toString()
            val subscriberName = Locale(preferredLanguage, regionCode).getDisplayCountry(orderingLocale)
            // The device locale's country, such as "US", picks the entry to repeat at the top. It
            // is a second object, so that region appears twice in displayedCountries.
            if (regionCode == defaultCountryCode) {
                subscribedNumber = PhoneNumber2(subscriberNumber, regionCode, subscriberName)
            }
            PhoneNumber2(subscriberNumber, regionCode, subscriberName)
        }.sortedWith(CountryNameComparator())

        allCountries = ArrayList(displayCountries)

        // Bring the default country to the top
        val orderedCountries = ArrayList<PhoneNumber2?>(displayCountries)
        // With N sorted regions the result is the default region, then null, then all N again, N+2
        // entries in all. The list stays unchanged when the device country is not a supported
        // region.
        if (subscribedNumber != null) {
            orderedCountries.add(0, subscribedNumber)
            // Place the divider
            orderedCountries.add(1, null)
        }
        displayedCountries = orderedCountries
    }

    fun filterCountries(query: String?) {
        searchQuery = query
        if (!searching) {
            return
        }
        // An empty or null query shows displayedCountries, which includes the top entry and
        // divider. If that list is null, nothing is shown.
        if (query.isNullOrEmpty()) {
            if (view.isActive()) {
                view.showMenus(displayedCountries ?: return)
            }
            return
        }
        val countryNumbers: MutableList<PhoneNumber2> = ArrayList()
        // Lowercased with all whitespace removed, so "New Ze" becomes "newze" and matches the
        // stored "newzealand".
        val lowerQuery = Pattern.compile("\\s")
            .matcher(query.lowercase(Locale.getDefault()))
            .replaceAll("")
        allCountries?.filterNotNull()?.forEach {
            // The normalized name is cached on the entry the first time a search runs, and later
            // searches reuse it.
            if (it.formatted == null) {
                val formatted = Pattern.compile("\\s")
                    .matcher(it.name.lowercase(Locale.getDefault()))
                    .replaceAll("")

                it.formatted = formatted
            }

            val searchText = it.formatted ?: it.name
            if (searchText.contains(lowerQuery)) {
                countryNumbers.add(it)
            }
        }

        if (view.isActive()) {
            view.showMenus(countryNumbers)
        }
    }

    fun onAttached() {
        searching = true
        val query = searchQuery
        if (query != null) {
            filterCountries(query)
        } else {
            if (view.isActive()) {
                // Without a stored query the plain sorted list is shown, without the default
                // region at the top or the divider.
                val countries = allCountries ?: return
                view.showMenus(countries)
            }
        }
    }

    class CountryNameComparator : Comparator<PhoneNumber2?> {
        /**
         * Names are ordered by US collation rules whatever the display language is.
         */
        val collator: Collator = Collator.getInstance(Locale.US)
        override fun compare(o1: PhoneNumber2?, o2: PhoneNumber2?): Int {
            return collator.compare(o1?.name, o2?.name)
        }
    }

}
