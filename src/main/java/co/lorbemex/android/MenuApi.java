package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Menu operations. loadMenu reports through its callback instead of returning a value.
 */
public interface MenuApi {

    /**
     * Loads menu by menu id and returns response to {@code callback}.
     *
     * @param menuId menu id
     *
     * @param menuName menu name
     *
     * @param callback callback
     */
    void loadMenu(@NonNull String menuId, @Nullable String menuName, @NonNull Callback<MenuRoot> callback);

    /**
     * @param menuId menu id
     */
    int countItems(@Nullable String menuId);

    /**
     * @param menuId menu id
     *
     * @param menuRoot root menu info
     *
     * @param menuTitle menu title
     */
    void showMenu(@NonNull String menuId, @NonNull MenuRoot menuRoot, @Nullable String menuTitle);

    /**
     * The message may be null.
     */
    void showMessage(@Nullable String message);

    /**
     * The id may be null. The position is passed through as given.
     */
    void reportError(int position, @Nullable String id);
}
