package co.lorbemex.android;

import android.text.TextUtils;

import co.lorbemex.android.clean.entity.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public final class MenuFilter2 implements MenuFilter {

    public MenuFilter2() {
    }

    @Override
    public Menu[] filter(Menu[] menus) {
        // Null or empty input gives an empty array, never null.
        if (menus == null || menus.length == 0) {
            return new Menu[] {};
        }

        List<Menu> filteredMenuList = new ArrayList<>();
        for (Menu menu : menus) {
            // filter children nodes
            if (!menu.k()) {
                Menu[] filteredChildren = filter(menu.c());
                menu.a(filteredChildren);
            }
            // A menu with k() false and no remaining children is dropped.
            boolean hasValues = !menu.j() &&
                    !TextUtils.isEmpty(menu.e()) &&
                            ((menu.k() && ((menu.h() != null && menu.h().b()) ||
                                    (menu.b().c().size() > 0)))
                                    || (!menu.k() && menu.c().length > 0));
            if (hasValues) {
                filteredMenuList.add(menu);
            }
        }
        return filteredMenuList.toArray(new Menu[filteredMenuList.size()]);
    }
}
