/*
 * Turns the menu load result into input state on the presenter's view. On success with a root
 * response, a contact option on the first menu sets a matching channel kind and stops there.
 * Otherwise, a chat option with items shows the keyboard. Any other outcome, including an error,
 * disables input.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuContactOption;

/**
 * Callback for session start.
 */
public final class ChannelListMenuCallback implements UseCase.UseCaseCallback {

    public final ChannelListPresenter owner;

    public ChannelListMenuCallback(ChannelListPresenter sessionManager) {
        owner = sessionManager;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a MenusUseCase.MenuResponse2, or the cast throws ClassCastException.
        MenusUseCase.MenuResponse2 menuResponse = (MenusUseCase.MenuResponse2) result;
        boolean hasInputText = false;

        // A response that is not root, or has an empty menus array, skips straight to disabling
        // input.
        if (menuResponse.isRoot && menuResponse.menus.length > 0) {
            Menu rootMenu = menuResponse.menus[0];

            if (rootMenu.getContactOption() != null) {
                MenuContactOption contactOption = rootMenu.getContactOption();
                final ChannelKind kind;
                // The checks run in this order, so an option that reports more than one
                // redirection takes the first match, website before phone call.
                if (contactOption.isWebsiteRedirection()) {
                    kind = ChannelKind.ChannelRedirectionWebsite;
                } else if (contactOption.isPhoneCallRedirection()) {
                    kind = ChannelKind.ChannelRedirectionPhoneCall;
                } else if (contactOption.isMessageRedirection()) {
                    kind = ChannelKind.ChannelRedirectionMessage;
                } else if (contactOption.isVoiceMailRedirection()) {
                    kind = ChannelKind.ChannelRedirectionVoiceMail;
                } else {
                    kind = ChannelKind.ChannelNone;
                }
                // Returning here leaves input untouched, even when kind is ChannelNone.
                owner.view.setChannel(kind);
                return;
            }

            if (rootMenu.hasChatOption()) {
                if (rootMenu.getChatOption().getItems().size() > 0) {
                    owner.view.showKeyboard();
                    hasInputText = true;
                }
            }
        }

        if (!hasInputText) {
            owner.view.setInputEnabled(false);
        }
    }

    @Override
    public void onError() {
        owner.view.setInputEnabled(false);
    }
}
