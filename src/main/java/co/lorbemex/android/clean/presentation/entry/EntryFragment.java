/*
 * Runs the entry screen: it builds its view from styling values held by the store and shows either
 * a company logo or a styled company-name header. It creates a presenter in onCreate and hands
 * that presenter the data sources and this fragment as its view. The presenter calls back through
 * the view methods to set the name, switch the next button between loading and ready, enable the
 * language menu, show errors and open other fragments. View fields exist only between onCreateView
 * and onDestroyView, and a language change rebuilds the view by detaching and reattaching the
 * fragment.
 */
package co.lorbemex.android.clean.presentation.entry;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.R;
import co.lorbemex.android.EntryClickListener;
import co.lorbemex.android.ServiceLocator;
import co.lorbemex.android.clean.presentation.menu.MenuFragment;
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.EntryPresenter;
import co.lorbemex.android.libs.FancyButtons.FancyButton;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.BaseActivity;
import co.lorbemex.android.ThemeStyler;
import co.lorbemex.android.LanguageSelectionFragment;
import co.lorbemex.android.BaseFragment;
import co.lorbemex.android.EntryView;

public class EntryFragment extends BaseFragment implements EntryView {

    @Keep
    public EntryFragment() {}

    public EntryPresenter mPresenter;
    public TextView mCompanyNameView;
    public FancyButton mNextButton;
    /**
     * Used as the language menu title and null until onLanguageChanged finds a matching code.
     */
    public String mLanguageName;
    /**
     * Read in onCreateOptionsMenu and false until the presenter enables it.
     */
    public boolean mLanguageMenuEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate rather than onCreateView, so the same presenter survives the detach
        // and attach that onLanguageChanged uses to rebuild the view.
        mPresenter = new EntryPresenter(getServices(),
                LocalRepository.getInstance(getActivity(), ServiceLocator.getConfiguration()),
                this,
                ServiceLocator.getUseCaseHandler(),
                ServiceLocator.getContactDataSource(getActivity()),
                ServiceLocator.getSmartActionHandler(getActivity()),
                ServiceLocator.getChatProvider(getActivity()));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ujet_fragment_entry, container, false);

        LinearLayout entryLayout = rootView.findViewById(R.id.entry_layout);
        entryLayout.setBackgroundColor(getStore().getBackgroundColor());

        FrameLayout companyNameBackgroundView = rootView.findViewById(R.id.company_name_background);
        mCompanyNameView = companyNameBackgroundView.findViewById(R.id.company_name);

        ImageView companyLogoView = rootView.findViewById(R.id.company_logo);
        Drawable companyLogo = null;
        // A missing drawable and a NotFoundException both lead to the name-header branch below.
        try {
            companyLogo = getStore().getStyledAttributes().getDrawable(R.styleable.UjetAttrs_ujet_companyLogo);
        } catch (Resources.NotFoundException e) {
            // A missing logo resource is treated as no logo
        }
        if (companyLogo != null) {
            // INVISIBLE rather than GONE, so the hidden header still takes up its layout space.
            companyNameBackgroundView.setVisibility(View.INVISIBLE);
            companyLogoView.setVisibility(View.VISIBLE);
            Drawable logoDrawable = null;
            try {
                logoDrawable = getStore().getStyledAttributes().getDrawable(R.styleable.UjetAttrs_ujet_companyLogo);
            } catch (Resources.NotFoundException e) {
                // A missing logo resource is treated as no logo
            }
            companyLogoView.setImageDrawable(logoDrawable);
        } else {
            companyNameBackgroundView.setVisibility(View.VISIBLE);
            companyNameBackgroundView.setBackgroundColor(getStore().getPrimaryColor());
            ThemeStyler.applyTypeface(getStore(), mCompanyNameView);

            companyLogoView.setVisibility(View.INVISIBLE);
        }
        setActionBarTitle();

        TextView customerSupportView = rootView.findViewById(R.id.customer_support);
        ThemeStyler.applyTypeface(getStore(), customerSupportView);
        customerSupportView.setTextColor(getStore().getTextColor());

        TextView runsOnUjetView = rootView.findViewById(R.id.runs_on_ujet);
        ThemeStyler.applyTypeface(getStore(), runsOnUjetView);
        runsOnUjetView.setTextColor(getStore().getPrimaryColor());

        mNextButton = rootView.findViewById(R.id.next_button);
        ThemeStyler.applyPrimaryButtonStyle(getStore(), mNextButton);
        mNextButton.setOnClickListener(new EntryClickListener(this));

        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt after every invalidateOptionsMenu call, and clearing first avoids
        // duplicate items.
        menu.clear();
        inflater.inflate(R.menu.ujet_menu_entry, menu);

        // This relies on the language item being the first item in the menu resource.
        MenuItem languageItem = menu.getItem(0);
        languageItem.setTitle(mLanguageName);
        languageItem.setEnabled(mLanguageMenuEnabled);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ujet_menu_item_entry_language) {
            EntryPresenter presenter = mPresenter;
            // The presenter's view is this fragment, so the selection screen opens only while the
            // fragment is added, but the click is consumed either way.
            if (presenter.view.isAttached()) {
                presenter.view.openLanguageSelection();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // These are released with the view, and any later call to setCompanyName or the button
        // methods would throw a NullPointerException.
        mCompanyNameView = null;
        mNextButton = null;
    }

    @Override
    public final void setLanguageMenuEnabled(boolean enabled) {
        mLanguageMenuEnabled = enabled;
        if (getActivity() != null) {
            // This triggers onCreateOptionsMenu, which reads the new flag.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on every resume, including a return from a fragment opened on top of this one.
        mPresenter.refresh();
        setActionBarTitle();
    }

    @Override
    public final void onLanguageChanged(String language) {
        // Update language name in menu
        String[] languageCodes = getResources().getStringArray(R.array.ujet_language_codes);
        String[] languageNames = getResources().getStringArray(R.array.ujet_language_names);
        // Codes and names are paired by index, so the two arrays must stay aligned: a language
        // equal to codes[2] gets names[2]. If no code matches, the previous name stays, and if
        // codes repeat, the last match wins.
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(language)) {
                mLanguageName = languageNames[i];
            }
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // Recreate view to apply new language
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            // The view is rebuilt only when the activity reports that it applied the language, and
            // a non-base activity leaves the view as it is.
            if (((BaseActivity) activity).applyLanguage(language)) {
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    // Detach then attach destroys and recreates the view so strings reload in the
                    // new language, and commitAllowingStateLoss lets this run even after state has
                    // been saved.
                    manager.beginTransaction()
                            .detach(this)
                            .attach(this)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public final void setCompanyName(String companyName) {
        mCompanyNameView.setText(companyName);
    }

    @Override
    public final void showNextLoading() {
        // The button is disabled while its indicator shows, so repeated taps are ignored until
        // enableNextButton reverses both.
        mNextButton.setEnabled(false);
        mNextButton.setIndicatorVisible(true);
    }

    @Override
    public final void enableNextButton() {
        mNextButton.setEnabled(true);
        mNextButton.setIndicatorVisible(false);
        // Resetting the text restores the label after the loading state.
        mNextButton.setText(getString(R.string.ujet_common_next));
    }

    @Override
    public final boolean isAttached() {
        return isAdded();
    }

    @Override
    public final void showError() {
        // Without an activity there is no context for the toast, so the error is silently dropped.
        if (getActivity() != null) {
            String errorMessage = getActivity().getString(R.string.ujet_error_server);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void openWebPage() {
        FragmentNavigator.addFragment(this, new WebPageFragment(), WebPageFragment.getFragmentTag());
    }

    @Override
    public final void openMenu() {
        // The same argument is passed to the factory and the tag lookup so that the added fragment
        // and its tag match.
        FragmentNavigator.addFragment(this,
                MenuFragment.newInstance(0), MenuFragment.getFragmentTag(0));
    }

    @Override
    public final void openLanguageSelection() {
        // This tag is a literal, unlike the other two screens, which take their tag from the
        // fragment class.
        FragmentNavigator.addFragment(this,
                new LanguageSelectionFragment(),
                "LanguageFragment");
    }

    @Override
    public final void finish() {
        Activity activity = getActivity();
        // This closes the whole hosting activity, not only this fragment, and does nothing once
        // the fragment is detached.
        if (activity != null) {
            activity.finish();
        }
    }
}
