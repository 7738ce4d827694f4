/*
 * Navigation contract for opening channels or sub-channels, going back and checking fragment
 * attachment.
 */
package co.lorbemex.android;

public interface ChatNavigator extends BaseView {
    boolean isFragmentAdded();

    void openChannel(int position, ContactType type, String origin);
    void openSubChannel(int position, String saId, String phone, ContactType type);
    void onBack();
}
