package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Where the SDK's use cases get the menu tree from.
 */
public interface MenuDataSource {
    void fetchMenuById(int menuId, @NonNull String language, @Nullable String icon, @NonNull Callback<Menu> callback);

    void fetchMenuRoot(@NonNull String language, @Nullable String icon, @NonNull Callback<MenuRoot> callback);
}
