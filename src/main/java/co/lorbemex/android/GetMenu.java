/*
 * Passes the request's menu id and key, with the device language, to the menu data source. The
 * answer is left to a MenuFetchCallback built from this use case and the full request values.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

import java.util.Locale;

/**
 * Use case that loads one menu by its id, in the device's language.
 */
public final class GetMenu extends UseCase<GetMenu.RequestValues, GetMenu.ResponseValue> {

    public final MenuDataSource menuRepository;
    public final CompanyRepository companyRepository;
    public UseCase.UseCaseCallback<ResponseValue> callback;

    public GetMenu(@NonNull MenuDataSource menuRepository, @NonNull CompanyRepository companyRepository) {
        this.menuRepository = menuRepository;
        this.companyRepository = companyRepository;
    }

    @Override
    public void execute(RequestValues values) {
        // Each execute overwrites this field with the current callback before the fetch starts.
        callback = useCaseCallback;
        // getLanguage() gives a code such as "en". It is read at each call, so a locale change
        // affects the next fetch.
        menuRepository.fetchMenuById(values.menuId, Locale.getDefault().getLanguage(), values.key, new MenuFetchCallback(this, values));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final int menuId;
        public final String key;
        /**
         * execute does not read this flag; it reaches MenuFetchCallback inside values.
         */
        public final boolean filtered;

        public RequestValues(int menuId, String key, boolean filtered) {
            this.menuId = menuId;
            this.key = key;
            this.filtered = filtered;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValues {
        public final Menu menu;

        public ResponseValue(Menu menu) {
            this.menu = menu;
        }
    }
}
