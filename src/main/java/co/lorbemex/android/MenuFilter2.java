/*
 * Prunes a menu tree depth-first, changing each kept node's children in place, and returns the
 * kept menus of each level as a new array in their original order.
 */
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
        // A null or empty input gives an empty array, which also covers a null child list passed
        // in by the recursive call.
        if (menus == null || menus.length == 0) {
            return new Menu[] {};
        }

        List<Menu> filteredMenuList = new ArrayList<>();
        for (Menu menu : menus) {
            // filter children nodes
            boolean isLeaf = menu.isLeaf();
            // Children are filtered and replaced before the parent is judged, so a parent with no
            // surviving children fails the check below.
            if (!isLeaf) {
                Menu[] filteredChildren = filter(menu.getChildren());
                menu.setChildren(filteredChildren);
            }
            // A menu that is not a leaf and has no remaining children is dropped.
            boolean hasValues = menu.isEnabled() &&
                    !TextUtils.isEmpty(menu.getTitle()) &&
                            ((isLeaf && (menu.getContactOption() != null ||
                                    menu.hasChannels()))
                                    || (!isLeaf && menu.getChildren().length > 0));
            // A menu is kept only if it is enabled and has a title, and it is either a leaf with a
            // contact option or channels, or a parent with children left. For example, an enabled
            // parent whose only child is disabled ends up with no children and is dropped.
            if (hasValues) {
                filteredMenuList.add(menu);
            }
        }
        return filteredMenuList.toArray(new Menu[filteredMenuList.size()]);
    }
}
