/*
 * Lists one level of help topics, or one topic's channels, in a ListView built in code, and routes
 * taps to MenuScreenPresenter. onCreate wires the presenter and a ChannelSelector around one
 * shared MenusUseCase, with this fragment as the selector's delegate. The presenter answers
 * through showMenus, showChannels and the loading and title callbacks. shownMenus and
 * shownChannels outlive the view; which of them is filled decides how a tap is read and what
 * onResume reloads. Each start request goes to the loading screen through startChannelAction,
 * except dialing and external links, which are handed to other apps by intent.
 */
package co.lorbemex.android.clean.presentation.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.BaseFragment;
import co.lorbemex.android.ChannelKind;
import co.lorbemex.android.ChannelSelector;
import co.lorbemex.android.Company;
import co.lorbemex.android.DefaultChannel;
import co.lorbemex.android.EmailChannel;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.MenuScreenPresenter;
import co.lorbemex.android.MenuTitleUseCase;
import co.lorbemex.android.MenusUseCase;
import co.lorbemex.android.R;
import co.lorbemex.android.SaveSelectedMenu;
import co.lorbemex.android.ServiceLocator;
import co.lorbemex.android.ThemeStyler;
import co.lorbemex.android.VideoCallChannel;
import co.lorbemex.android.VoiceCallChannel;
import co.lorbemex.android.VoiceChannel;
import co.lorbemex.android.VoipFallbackChannel;
import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.channel.Channel;
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.libs.FancyButtons.FancyButton;

/**
 * The help-topic menu: the root's topics (menu id 0) or the children of one topic. A tap on a
 * topic opens its sub-menu, or hands its channel to the ChannelSelector, which starts the channel
 * through this fragment.
 */
public class MenuFragment extends BaseFragment implements MenuScreenPresenter.View, ChannelSelector.ChannelSelectorDelegate {
    /**
     * Argument key for the menu id: newInstance writes it and onCreate reads it back.
     */
    private static final String ARGS_MENU_ID = "menu_id";
    private static final String LOADING_STATE_FRAGMENT = "co.lorbemex.android.LoadingStateFragment";

    public MenuScreenPresenter presenter;
    public FancyButton refreshLayout;
    private TextView titleView;
    private TextView emptyView;
    private ListView listView;
    /**
     * Both lists survive onDestroyView, unlike the views, so onResume can tell a first load from a
     * return. Taps follow shownChannels whenever it has entries, otherwise shownMenus.
     */
    private final List<Menu> shownMenus = new ArrayList<>();
    private final List<Channel> shownChannels = new ArrayList<>();

    public static MenuFragment newInstance(int menuId) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One tag per menu level, so a stacked sub-menu is told apart from its parent: id 7 gives
     * "MenuFragment7".
     */
    public static String getFragmentTag(int menuId) {
        return "MenuFragment" + menuId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = requireActivity();
        // A fragment made without newInstance has no arguments and opens menu id 0.
        int menuId = getArguments() != null ? getArguments().getInt(ARGS_MENU_ID) : 0;
        // This one MenusUseCase instance is shared by the ChannelSelector and the presenter.
        MenusUseCase getMenus = new MenusUseCase(ServiceLocator.getMenuManager(activity),
                ServiceLocator.getCommunicationManager(activity));
        ChannelSelector channelSelector = new ChannelSelector(ServiceLocator.getConfiguration(),
                getServices(),
                LocalRepository.getInstance(activity, ServiceLocator.getConfiguration()),
                getNavigator(),
                ServiceLocator.getUseCaseHandler(),
                getMenus,
                new MenuTitleUseCase(ServiceLocator.getMenuManager(activity), ServiceLocator.getCommunicationManager(activity)),
                ServiceLocator.getChatProvider(activity),
                this);
        presenter = new MenuScreenPresenter(this, menuId, 0, getServices(),
                ServiceLocator.getUseCaseHandler(), getMenus, channelSelector);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is a vertical stack: a title, an empty-state text, the list, and a bottom
        // button.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getStore().getBackgroundColor());

        titleView = new TextView(inflater.getContext());
        titleView.setText(R.string.ujet_channel_title);
        titleView.setTextColor(getStore().getTextPrimaryColor());
        ThemeStyler.applyTypeface(getStore(), titleView);
        // Converts 16 dp to pixels, truncated by the int cast: density 2.0 gives 32, and density
        // 2.625 gives 42.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView);

        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.ujet_menu_disabled);
        emptyView.setTextColor(getStore().getTextSecondaryColor());
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);

        listView = new ListView(inflater.getContext());
        // While channels are listed, each position indexes shownChannels, because showChannels
        // gave the adapter one label per channel. For menus, the bounds check skips any position
        // beyond shownMenus.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!shownChannels.isEmpty()) {
                presenter.selectChannel(shownChannels.get(position));
            } else if (position < shownMenus.size()) {
                presenter.selectMenu(shownMenus.get(position), true);
            }
        });
        // Height 0 with weight 1 lets the list take all the height that the title, the empty text
        // and the button leave.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        refreshLayout = new FancyButton(inflater.getContext());
        refreshLayout.setText(R.string.ujet_common_next);
        ThemeStyler.applyPrimaryButtonStyle(getStore(), refreshLayout);
        // The button reruns presenter.start, so after a load that listed nothing it acts as a
        // retry.
        refreshLayout.setOnClickListener(v -> presenter.start());
        refreshLayout.setVisibility(View.GONE);
        root.addView(refreshLayout);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle();
        // This is a first display, or a return with nothing loaded: start the presenter unless a
        // load is already running.
        if (shownMenus.isEmpty() && !presenter.getLoading()) {
            presenter.start();
        } else if (listView.getAdapter() == null && !presenter.getLoading()) {
            // Back from a screen that replaced this one: the topics are listed again, and a menu
            // whose channel started is loaded again.
            if (shownChannels.isEmpty()) presenter.showMenus(); else presenter.loadSelectedMenu();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the views are dropped. The presenter and both lists stay, so the next onCreateView
        // and onResume can show the same content again.
        super.onDestroyView();
        titleView = null;
        emptyView = null;
        listView = null;
        refreshLayout = null;
    }

    /**
     * True from attach until removal begins; isFragmentActive returns the same value.
     */
    public boolean isActive() {
        return isAdded() && !isRemoving();
    }

    public boolean isFragmentActive() {
        return isActive();
    }

    public void showEmptyMenu() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isViewAttached() {
        // The view counts as attached only while the fragment is added and the list exists, that
        // is, between onCreateView and onDestroyView.
        return isAdded() && listView != null;
    }

    @Override
    public boolean isPositionVisible(int position) {
        // Both bounds are inclusive: with rows 3 to 8 on screen, 8 is visible and 9 is not.
        // Without a list, no position is visible.
        return listView != null && position >= listView.getFirstVisiblePosition()
                && position <= listView.getLastVisiblePosition();
    }

    /**
     * While loading the button shows its busy indicator; afterwards it stays only as a retry when
     * nothing could be listed.
     */
    @Override
    public void showLoading(boolean loading) {
        refreshLayout.setEnabled(!loading);
        refreshLayout.setIndicatorVisible(loading);
        // With loading false and both lists empty, the button stays VISIBLE. Once showMenus has
        // listed, say, three topics, the next call hides it.
        refreshLayout.setVisibility(loading || (shownMenus.isEmpty() && shownChannels.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMenuTitle(@NonNull String title) {
        titleView.setText(title);
    }

    @Override
    public void showMenuTitle(@Nullable String menuKey, @Nullable String title, @Nullable String menuName) {
        // A null title leaves the current text; menuKey and menuName are not used here.
        if (titleView != null && title != null) {
            setMenuTitle(title);
        }
    }

    @Override
    public void showMenus(@NonNull List<Menu> menus) {
        // Clearing shownChannels first makes taps index shownMenus again. Titles are added in the
        // same order, so row n is shownMenus entry n.
        shownChannels.clear();
        shownMenus.clear();
        shownMenus.addAll(menus);
        List<String> titles = new ArrayList<>();
        for (Menu menu : menus) {
            titles.add(menu.getTitle());
        }
        // emptyView changes only here and in showEmptyMenu, so listing channels leaves it as it
        // was.
        emptyView.setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void showChannels(@NonNull List<? extends Channel> channels) {
        // shownMenus is left as it was. Taps now go to channels because shownChannels is
        // non-empty; an empty channel list hands taps back to the menus.
        shownChannels.clear();
        shownChannels.addAll(channels);
        List<String> labels = new ArrayList<>();
        for (Channel channel : channels) {
            labels.add(getString(channelLabel(channel)));
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
    }

    /**
     * The first matching check wins, and any channel type that matches none of them gets the
     * voicemail label.
     */
    private static int channelLabel(Channel channel) {
        if (channel instanceof EmailChannel) return R.string.ujet_channel_menu_email;
        if (channel instanceof DefaultChannel) return R.string.ujet_channel_menu_chat;
        if (channel instanceof VoiceChannel) return R.string.ujet_channel_menu_scheduled_call;
        if (channel instanceof ExternalDeflectionLinks) return R.string.ujet_common_support;
        if (channel instanceof VoiceCallChannel || channel instanceof VideoCallChannel
                || channel instanceof VoipFallbackChannel) return R.string.ujet_channel_menu_instant_call;
        return R.string.ujet_channel_menu_voicemail;
    }

    @Override
    public void showChannelList() {
        // Lists the channels of the presenter's current menu; with no menu, the list is left as it
        // is.
        Menu menu = presenter.getMenu();
        if (menu != null) {
            showChannels(menu.path().channels());
        }
    }

    @Override
    public void showMenuDisabled() {
        Toast.makeText(requireContext(), R.string.ujet_menu_disabled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openSubMenu(int menuId) {
        FragmentNavigator.addFragment(this, newInstance(menuId), getFragmentTag(menuId));
    }

    @Override
    public void setCompany(@NonNull Company company) {
        presenter.applyCompany(company);
    }

    /**
     * The chosen channel continues on the loading screen, which connects it. The screen is made
     * by name, so the menu does not link the whole call and chat stack behind it.
     */
    @Override
    public void startChannelAction(@NonNull ChannelKind selection, int menuId) {
        // The loading screen reads the picked menu back as the selected menu.
        ServiceLocator.getUseCaseHandler().execute(new SaveSelectedMenu(requireContext()),
                new SaveSelectedMenu.RequestValues(menuId, getServices().menuKey));
        // instantiate looks the class up by name through the app's class loader and needs its
        // no-argument constructor. The cast requires that class to extend BaseFragment.
        BaseFragment fragment = (BaseFragment) getParentFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), LOADING_STATE_FRAGMENT);
        Bundle args = new Bundle();
        // The loading screen gets the enum constant's name, for example "ChannelChat" from
        // startChat, and is told to fetch the menu details itself.
        args.putString("channel_type", selection.name());
        args.putBoolean("fetch_menu_details", true);
        fragment.setArguments(args);
        FragmentNavigator.addFragment(this, fragment, "LoadingStateFragment");
    }

    /**
     * Returns the id of the presenter's current menu, or the id this fragment was opened with when
     * no menu is loaded.
     */
    private int selectedMenuId() {
        Menu menu = presenter.getMenu();
        return menu != null ? menu.getId() : presenter.getMenuId();
    }

    @Override
    public void startEmailWithSubjectAndBody(@NonNull String subject, @Nullable String reason, @Nullable String body) {
        // Subject, reason and body are not passed on: the loading screen gets only the email kind
        // and the menu id.
        startChannelAction(ChannelKind.ChannelEmail, selectedMenuId());
    }

    @Override
    public void startWithDetails(@Nullable String first, @Nullable String second, @Nullable String third) {
        // The three detail strings are likewise not passed on.
        startChannelAction(ChannelKind.ChannelEmail, selectedMenuId());
    }

    @Override
    public void startEmailSupport(@NonNull String subject, @Nullable String reason) {
        startChannelAction(ChannelKind.ChannelEmail, selectedMenuId());
    }

    @Override
    public boolean isEmailAvailable() {
        // All three availability checks answer true, so this fragment reports every channel kind
        // as available.
        return true;
    }

    @Override
    public boolean isChatAvailable() {
        return true;
    }

    @Override
    public boolean isCallAvailable() {
        return true;
    }

    @Override
    public void showSubjectRequired() {
        // The three failure reports all show the same menu-disabled toast.
        showMenuDisabled();
    }

    @Override
    public void showChannelUnavailable() {
        showMenuDisabled();
    }

    @Override
    public void showNoAvailableChannel() {
        showMenuDisabled();
    }

    @Override
    public void startChat(int menuId) {
        startChannelAction(ChannelKind.ChannelChat, menuId);
    }

    @Override
    public void startMenuAction(int menuId, @Nullable String channelId) {
        // Goes out as a call channel; channelId is not passed on.
        startChannelAction(ChannelKind.ChannelCall, menuId);
    }

    @Override
    public void startPstnCall(@NonNull String phoneNumber, @NonNull String pstnLabel) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call. pstnLabel is not used.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    @Override
    public void startVideoCall(boolean singleChannel, @NonNull String label) {
        // Handed on as ChannelScheduleCall with the selected menu; singleChannel and label are not
        // passed on.
        startChannelAction(ChannelKind.ChannelScheduleCall, selectedMenuId());
    }

    @Override
    public void startExternalDeflectionLink(@NonNull String url, @Nullable String deflectionType, boolean singleChannel) {
        // The URL opens in whichever app handles ACTION_VIEW for it; deflectionType and
        // singleChannel are not used.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
