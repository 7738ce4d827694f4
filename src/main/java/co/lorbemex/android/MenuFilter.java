/*
 * Turns an array of menus into a filtered array.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;

public interface MenuFilter {
    Menu[] filter(Menu[] menuArr);
}
