/*
 * Shows menus built from phone numbers, a header logo or an empty state, and reports whether it is
 * active.
 */
package co.lorbemex.android;

import java.util.List;

public interface EntryListView extends BaseView {

  boolean isActive();

  void showMenus(List<PhoneNumber2> phoneNumbers);

  void showHeader(String channelLogoUrl);

  void showEmptyState();

}
