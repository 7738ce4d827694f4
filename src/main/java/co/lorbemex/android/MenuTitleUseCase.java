/*
 * Builds a breadcrumb title for a menu. execute starts a language load and hands it a callback
 * that carries the request. findMenuPath searches the menu tree depth-first and returns the path
 * with the leaf first. deliverMenuTitle reverses that path, joins the titles with " / " from the
 * root down, and reports the result through useCaseCallback, or reports an error when the path is
 * null or empty.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuTitleUseCase extends UseCase {
    public final MenuManager menuRepository;
    /**
     * Used only to start the language load in execute.
     */
    public final LanguageManager threadExecutor;

    public static final class MenuTitleRequest implements UseCase.RequestValues {
        public final int menuId;
        public final String locale;

        public MenuTitleRequest(int menuId, String locale) {
            this.menuId = menuId;
            this.locale = locale;
        }
    }

    public static final class MenuTitleResponse implements UseCase.ResponseValues {
        public final String title;

        public MenuTitleResponse(String title) {
            this.title = title;
        }
    }

    public MenuTitleUseCase(@NonNull MenuManager menuRepository, @NonNull LanguageManager threadExecutor) {
        this.menuRepository = menuRepository;
        this.threadExecutor = threadExecutor;
    }

    @Override
    public final void execute(UseCase.RequestValues requestValues) {
        MenuTitleRequest request = (MenuTitleRequest) requestValues;
        // Returns without reporting anything. Any result reaches useCaseCallback later.
        this.threadExecutor.loadLanguage(new MessageCallback(this, request));
    }

    public static void deliverMenuTitle(MenuTitleUseCase menuTitleUseCase, List menuPath) {
        // A null or empty path reports an error rather than an empty title.
        if (menuPath != null && menuPath.size() != 0) {
            List<String> titles = new ArrayList<>();
            // The loop walks backwards because findMenuPath puts the matched menu at index 0 and
            // its ancestors after it. For example, [Billing, Account, Root] becomes [Root,
            // Account, Billing].
            for (int i = menuPath.size() - 1; i >= 0; i--) {
                titles.add(((Menu) menuPath.get(i)).getTitle());
            }
            // Join the titles from the root menu down, separated by " / "
            Iterator<String> iterator = titles.iterator();
            String title;
            if (iterator == null) {
                title = null;
            } else if (iterator.hasNext()) {
                String first = iterator.next();
                if (iterator.hasNext()) {
                    // With two or more titles, a null title adds nothing but its separator
                    // remains. For example, [Root, null, Billing] gives "Root /  / Billing".
                    StringBuilder builder = new StringBuilder(256);
                    if (first != null) {
                        builder.append(first);
                    }
                    while (iterator.hasNext()) {
                        builder.append(" / ");
                        String next = iterator.next();
                        if (next != null) {
                            builder.append(next);
                        }
                    }
                    title = builder.toString();
                } else if (first != null) {
                    title = first.toString();
                } else {
                    title = "";
                }
            } else {
                title = "";
            }
            Menu[] menus = (Menu[]) menuPath.toArray(new Menu[menuPath.size()]);
            menuTitleUseCase.useCaseCallback.onSuccess(new MenuTitleResponse(title));
        } else {
            menuTitleUseCase.useCaseCallback.onError();
        }
    }

    /**
     * Checks each menu before its children, in array order, so the first menu with the id wins.
     * For example, finding 7 under Root(1) > Account(4) > Billing(7) returns [Billing, Account,
     * Root]. Returns null when the id is absent or the array is null or empty.
     */
    public final List<Menu> findMenuPath(Menu[] menus, int focusedMenuId) {
        if (menus == null || menus.length == 0) {
            return null;
        }
        for (Menu menu : menus) {
            if (menu.getId() == focusedMenuId) {
                List<Menu> menuPath = new ArrayList<>();
                menuPath.add(menu);
                return menuPath;
            }
            // A null or empty children array returns null, which ends this branch, and the search
            // moves on to the next sibling.
            List<Menu> path = findMenuPath(menu.getChildren(), focusedMenuId);
            if (path != null) {
                // Each level appends itself after the path returned from below, so ancestors
                // accumulate toward the end.
                path.add(menu);
                return path;
            }
        }
        return null;
    }
}
