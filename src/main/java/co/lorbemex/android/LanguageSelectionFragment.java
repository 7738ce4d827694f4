/*
 * Screen that lets the user choose a language from a picker and save it. The presenter is built in
 * onCreate and started on every resume. showChoices receives the available codes and the current
 * one, sorts the codes by display name and fills the picker. Picker taps record the chosen code
 * both here and as the presenter's pending language. The next button copies that pending value
 * into the presenter's selection and runs the save use case. The chosen code survives recreation
 * through the saved state bundle.
 */
package co.lorbemex.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.libs.FancyButtons.FancyButton;
import co.lorbemex.android.libs.picker.Picker;
import co.lorbemex.android.libs.picker.PickerSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LanguageSelectionFragment extends BaseFragment implements SmartActionView {
    /**
     * Codes and names are parallel lists rebuilt by updateLanguages: index i in one matches index
     * i in the other and the picker position i.
     */
    public ArrayList languageCodes;
    public ArrayList languageNames;
    /**
     * Code-to-display-name map, built once from two string arrays and reused on later updates.
     */
    public HashMap<String, String> languageNameMap;
    public Picker picker;
    public String selectedLanguage;
    public LanguagePresenter presenter;

    /**
     * Orders two codes by their display names with the locale's collator, so the list follows the
     * UI language's alphabet rather than the codes themselves.
     */
    private int compareLanguageNames(Collator collator, String first, String second) {
        return collator.compare(this.languageNameMap.get(first), this.languageNameMap.get(second));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The key holds the selected code string, not a number; it is null on first creation or
        // when nothing was picked before.
        this.selectedLanguage = bundle != null ? bundle.getString("SELECTED_LANGUAGE_INDEX_KEY", null) : null;
        LocalRepository localRepository = LocalRepository.getInstance(getContext(), ServiceLocator.getConfiguration());
        UseCaseExecutor useCaseHandler = ServiceLocator.getUseCaseHandler();
        FragmentActivity activity = getActivity();
        // The restored code becomes the presenter's initial selection.
        this.presenter = new LanguagePresenter(localRepository, useCaseHandler, new LanguageUseCase(ServiceLocator.getSessionRepository(activity), ServiceLocator.getStatusStore(activity)), ServiceLocator.getSmartActionHandler(getActivity()), new SaveLanguageUseCase(ServiceLocator.getEndUserStore(getActivity())), this, this.selectedLanguage);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ujet_fragment_single_choice, viewGroup, false);
        ThemeStyler.applyFragmentBackground(getStore(), inflate);
        Picker picker = (Picker) inflate.findViewById(R.id.picker);
        this.picker = picker;
        // Selecting and clicking act the same way: the code at index i of the sorted list becomes
        // the fragment's choice and the presenter's pending language. Nothing is saved until the
        // next button is pressed.
        picker.setOnClickItemPickerListener(new Picker.OnClickItemPickerListener() {
            @Override
            public final void onItemSelected(int i) {
                LanguageSelectionFragment languageSelectionFragment = LanguageSelectionFragment.this;
                languageSelectionFragment.selectedLanguage = (String) languageSelectionFragment.languageCodes.get(i);
                LanguageSelectionFragment languageSelectionFragment2 = LanguageSelectionFragment.this;
                languageSelectionFragment2.presenter.pendingLanguage = (String) languageSelectionFragment2.languageCodes.get(i);
            }

            @Override
            public final void onItemClicked(int i, String str) {
                LanguageSelectionFragment languageSelectionFragment = LanguageSelectionFragment.this;
                languageSelectionFragment.selectedLanguage = (String) languageSelectionFragment.languageCodes.get(i);
                LanguageSelectionFragment languageSelectionFragment2 = LanguageSelectionFragment.this;
                languageSelectionFragment2.presenter.pendingLanguage = (String) languageSelectionFragment2.languageCodes.get(i);
            }
        });
        TextView textView = (TextView) inflate.findViewById(R.id.title_view);
        ThemeStyler.applyTypeface(getStore(), textView);
        textView.setTextColor(getStore().getTextPrimaryColor());
        textView.setText(getString(R.string.ujet_language_title));
        TextView textView2 = (TextView) inflate.findViewById(R.id.description);
        ThemeStyler.applyTypeface(getStore(), textView2);
        textView2.setTextColor(getStore().getTextSecondaryColor());
        textView2.setText(R.string.ujet_language_description);
        FancyButton fancyButton = (FancyButton) inflate.findViewById(R.id.next_button);
        ThemeStyler.applyPrimaryButtonStyle(getStore(), fancyButton);
        fancyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The pending value, whatever it is, becomes the presenter's selection before the
                // save runs. The save goes through the use case handler with SaveLanguageCallback as
                // its callback.
                LanguagePresenter languagePresenter = LanguageSelectionFragment.this.presenter;
                String str = languagePresenter.pendingLanguage;
                languagePresenter.selectedLanguage = str;
                languagePresenter.useCaseHandler.execute(languagePresenter.saveLanguageUseCase, new SaveLanguageUseCase.Request(str), new SaveLanguageCallback(languagePresenter));
            }
        });
        setHasOptionsMenu(false);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The picker goes with the view; showChoices uses it without a null check, so it may only
        // run while the view exists.
        this.picker = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The presenter is started on every resume, after onCreateView has set up the picker.
        this.presenter.start();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle bundle) {
        // Saves the current code so that onCreate can pass it back to the presenter after
        // recreation.
        bundle.putString("SELECTED_LANGUAGE_INDEX_KEY", this.selectedLanguage);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Copies the given codes, sorts them by display name and rebuilds the parallel name list. For
     * codes [x, y] named "Beta" and "Alpha", the result is codes [y, x] and names [Alpha, Beta].
     */
    public final void updateLanguages(List<String> list) {
        this.languageNames = new ArrayList();
        ArrayList arrayList = new ArrayList();
        this.languageCodes = arrayList;
        arrayList.addAll(list);
        // The two resource arrays are paired by position, so they must match in order. Extra names
        // are ignored, and a name array shorter than the code array throws.
        if (this.languageNameMap == null) {
            String[] codes = getResources().getStringArray(R.array.ujet_language_codes);
            String[] names = getResources().getStringArray(R.array.ujet_language_names);
            this.languageNameMap = new HashMap<>();
            for (int i = 0; i < codes.length; i++) {
                this.languageNameMap.put(codes[i], names[i]);
            }
        }
        final Collator collator = Collator.getInstance(LocaleUtils.getLocale(getActivity()));
        Collections.sort((List<String>) this.languageCodes, (first, second) -> compareLanguageNames(collator, first, second));
        for (String code : (ArrayList<String>) this.languageCodes) {
            // A code missing from the resource arrays gets a null name.
            this.languageNames.add(this.languageNameMap.get(code));
        }
    }

    @Override
    public final void dismiss() {
        // getFragmentManager is null once the fragment is not attached, and then dismissing does
        // nothing; otherwise the top back-stack entry is popped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.popBackStack();
    }

    @Override
    public final boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public final void showChoices(List<String> list, String currentCode) {
        updateLanguages(list);
        // The current code is found in the sorted list; if it is absent or null, the first item is
        // preselected.
        int indexOf = this.languageCodes.indexOf(currentCode);
        if (indexOf == -1) {
            indexOf = 0;
        }
        Picker picker = this.picker;
        PickerSettings.Builder builder = new PickerSettings.Builder();
        builder.items = this.languageNames;
        builder.selectedIndex = indexOf;
        builder.textColor = getStore().getTextPrimaryColor();
        picker.setSettings(builder.build());
        ThemeStyler.applyPickerStyle(getStore(), this.picker);
    }

    @Override
    public final void showMessage(String language) {
        FragmentActivity activity = getActivity();
        // The language is applied only when the host is a BaseActivity; any other host ignores the
        // call.
        if (activity != null && (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).applyLanguage(language);
        }
    }
}
