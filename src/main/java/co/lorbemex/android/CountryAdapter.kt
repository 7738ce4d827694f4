/*
 * Lists phone-number entries for a country picker. A null entry shows as a divider, and any other
 * entry shows a flag, its name and its dialing code in the theme's primary text color. The two
 * view types keep recycled divider and item views apart, so a reused convertView matches the row's
 * layout.
 */
package co.lorbemex.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class CountryAdapter(context: Context, val style: ThemeColors, items: List<PhoneNumber2>) : ArrayAdapter<PhoneNumber2>(context, 0, ArrayList(items)) {

  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)
    return if (item == null) TYPE_DIVIDER else TYPE_ITEM
  }

  override fun getViewTypeCount(): Int {
    return TYPE_COUNT
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
    val item = getItem(position)
    var view = convertView

    if (item != null) {
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.ujet_view_country_list_item, parent, false)
      }

      val nameView = view?.findViewById<TextView>(R.id.country_name)
      nameView?.setTextColor(style.textPrimaryColor)
      // Each of the first two letters of regionCode is shifted into the regional indicator range,
      // and the pair renders as a flag. For "US", 'U' (85) gives 0x1F1E6 + 20 = 0x1F1FA and 'S'
      // gives 0x1F1F8. regionCode needs at least two uppercase ASCII letters.
      val regionCode1 = REGION_INDICATOR_SYMBOL_BEGIN + Character.codePointAt(item.regionCode, 0) - ASCII_ALPHABET_BEGIN
      val regionCode2 = REGION_INDICATOR_SYMBOL_BEGIN + Character.codePointAt(item.regionCode, 1) - ASCII_ALPHABET_BEGIN
      nameView?.text = (String(Character.toChars(regionCode1)) + String(Character.toChars(regionCode2))) + " " + item.name

      val codeView = view?.findViewById<TextView>(R.id.country_code)
      codeView?.setTextColor(style.textPrimaryColor)
      codeView?.text = item.dialingCode
    } else {
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.ujet_view_country_list_divider, parent, false)
      }
    }

    return view
  }

  companion object {
    private const val REGION_INDICATOR_SYMBOL_BEGIN = 0x1F1E6 // Symbol region indicator starts at U+1F1E6 (REGIONAL INDICATOR SYMBOL LETTER A)
    private const val ASCII_ALPHABET_BEGIN = 65 // Region code starts from A

    private const val TYPE_DIVIDER = 0
    private const val TYPE_ITEM = 1
    private const val TYPE_COUNT = 2
  }
}
