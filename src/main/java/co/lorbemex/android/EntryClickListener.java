package co.lorbemex.android;

import android.text.TextUtils;
import android.view.View;

import co.lorbemex.android.clean.presentation.entry.EntryFragment;

public final class EntryClickListener implements View.OnClickListener {
  public final EntryFragment fragment;

  public EntryClickListener(EntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    EntryPresenter presenter = this.fragment.presenter;
    boolean hasLogo = false;

    // Clicks are ignored while the view is detached.
    if (presenter.view.isAttached()) {
      Company company = presenter.company;
      // The web page opens only when entry settings exist, enable it, and no menu path was preset.
      // Every other case opens the menu.
      if (company != null && company.getEntrySettings() != null
          && presenter.company.getEntrySettings().isWebPageEnabled() && TextUtils.isEmpty(
          presenter.ujetContext.menuKey)) {
        hasLogo = true;
      }
      if (hasLogo) {
        presenter.view.openWebPage();
      } else {
        presenter.view.openMenu();
      }
    }
  }
}
