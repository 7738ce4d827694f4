/*
 * Asks the end user for a menu's pre-session smart actions, then starts the chosen channel.
 * onCreate builds PsaPresenter, the biometric verifier, and a SmartActionController that reports
 * to the presenter. onCreateView lays out a title, a description, an action area and a next
 * button, then starts the presenter; the PsaView callbacks showPsa and showSmartActions fill those
 * views. The controller's receiver is registered only between onResume and onPause. Next runs
 * startSession, which for a call may first ask about recording; refresh then hands over to the
 * email screen or to the chat or call service.
 */
package co.lorbemex.android.clean.presentation.psa;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import co.lorbemex.android.AppInternalData;
import co.lorbemex.android.AppUtils;
import co.lorbemex.android.BaseFragment;
import co.lorbemex.android.BiometricVerifier;
import co.lorbemex.android.PsaView;
import co.lorbemex.android.ChannelKind;
import co.lorbemex.android.GetAudibleMessages;
import co.lorbemex.android.PsaPresenter;
import co.lorbemex.android.EmailFragment;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.MediaUploader;
import co.lorbemex.android.MenuController;
import co.lorbemex.android.PersistedModel;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceLocator;
import co.lorbemex.android.SmartActionController;
import co.lorbemex.android.SmartActionManager;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.ThemeStyler;
import co.lorbemex.android.UjetApiClient;
import co.lorbemex.android.UploadRepository;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.libs.FancyButtons.FancyButton;
import co.lorbemex.android.service.UjetCallService;
import co.lorbemex.android.service.UjetChatService;

/**
 * The pre-session smart action screen: the menu's requests (verification, photo, video, text) are
 * answered before the session starts, so it is marked as a PSA session; PsaPresenter records each
 * answer that SmartActionController reports, and next starts the channel.
 */
public class PsaFragment extends BaseFragment implements PsaView {
    /**
     * These argument keys are read by channel() and refresh(), and nothing in this class writes
     * them. Without at least the channel type, refresh returns without starting anything.
     */
    private static final String ARGS_CHANNEL_TYPE = "psa_channel_type";
    private static final String ARGS_MENU_ID = "psa_menu_id";
    private static final String ARGS_VOICE_MAIL_REASON = "psa_voice_mail_reason";
    private static final String ARGS_EMAIL = "psa_email";
    private static final String ARGS_DEFLECTION_TYPE = "psa_deflection_type";

    private PsaPresenter presenter;
    private BiometricVerifier biometricVerifier;
    private SmartActionController smartActionController;
    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout actionsView;
    private final Map<SmartActionType, FancyButton> actionButtons = new EnumMap<>(SmartActionType.class);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = requireActivity();
        LocalRepository localRepository = ServiceLocator.getLocalRepository(activity);
        UjetApiClient apiManager = ServiceLocator.getApiManager(activity);
        UploadRepository uploadRepository = ServiceLocator.provideUploadRepository(activity);
        // Built before the fragment starts, as the verifier registers for an activity result.
        biometricVerifier = ServiceLocator.createFragmentPresenter(activity, this);
        presenter = new PsaPresenter(this, biometricVerifier, apiManager, ServiceLocator.getUseCaseHandler(),
                new GetAudibleMessages(ServiceLocator.getCallManager(activity), ServiceLocator.getCommunicationManager(activity)),
                localRepository, uploadRepository, getServices(),
                new MenuController(ServiceLocator.getMenuManager(activity), ServiceLocator.getAppExecutors()),
                ServiceLocator.getChatProvider(activity), SmartActionManager.selectedSmartActions, true);
        // No communication yet: the answers are only recorded, and sent once the session starts.
        smartActionController = new SmartActionController(activity, apiManager,
                new MediaUploader(apiManager, uploadRepository), presenter, localRepository);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getStore().getBackgroundColor());
        titleView = new TextView(inflater.getContext());
        titleView.setText(R.string.ujet_common_support);
        titleView.setTextColor(getStore().getTextPrimaryColor());
        root.addView(titleView);
        descriptionView = new TextView(inflater.getContext());
        descriptionView.setTextColor(getStore().getTextPrimaryColor());
        root.addView(descriptionView);
        actionsView = new LinearLayout(inflater.getContext());
        actionsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionsView);
        FancyButton next = new FancyButton(inflater.getContext());
        next.setText(R.string.ujet_common_next);
        ThemeStyler.applyPrimaryButtonStyle(getStore(), next);
        next.setOnClickListener(v -> startSession());
        root.addView(next);
        // Started only after titleView, descriptionView and actionsView exist, since showPsa and
        // showSmartActions return early without them.
        presenter.start();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so the controller listens only while this
        // screen is resumed.
        smartActionController.registerReceiver2();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        smartActionController.unregisterReceiver2();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The buttons belong to the view being destroyed. Clearing the map makes updateSmartAction
        // skip every type until showSmartActions builds new buttons.
        actionButtons.clear();
        super.onDestroyView();
    }

    private ChannelKind channel() {
        Bundle args = getArguments();
        String type = args == null ? null : args.getString(ARGS_CHANNEL_TYPE);
        // Null when there are no arguments or no type. A name that matches no ChannelKind makes
        // valueOf throw IllegalArgumentException.
        return type == null ? null : ChannelKind.valueOf(type);
    }

    /**
     * A call asks for the recording consent first when its menu records on request.
     */
    private void startSession() {
        // Every non-call channel, including a null one, goes straight to refresh.
        if (channel() != ChannelKind.ChannelCall) {
            refresh();
        } else if (presenter.getRecordingPermissionAsked()) {
            // The formatted text, with the app label filled in, is parsed as HTML and turned back
            // into plain text, which drops any styling.
            String description = Html.fromHtml(getString(R.string.ujet_ask_to_record_description,
                    AppUtils.getAppLabel(requireContext()))).toString();
            // The dialog keeps the default cancelable behaviour, so a back press closes it without
            // calling onRecordingPermission either way.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ujet_channel_title)
                    .setMessage(description)
                    .setPositiveButton(R.string.ujet_common_yes, (dialog, which) -> presenter.onRecordingPermission(true))
                    .setNegativeButton(R.string.ujet_common_no, (dialog, which) -> presenter.onRecordingPermission(false))
                    .show();
        } else {
            // When no question is asked, the answer given is false.
            presenter.onRecordingPermission(false);
        }
    }

    /**
     * The recording answer is stored; the channel starts.
     */
    @Override
    public void refresh() {
        FragmentActivity activity = getActivity();
        Bundle args = getArguments();
        // Without an activity, arguments or a channel type, there is nothing to start.
        if (activity == null || args == null || args.getString(ARGS_CHANNEL_TYPE) == null) {
            return;
        }
        // The ongoing-PSA mark is stored before any branch, so it is set for email as well as for
        // chat and call.
        LocalRepository.getInstance(activity, ServiceLocator.getConfiguration()).setOngoingPsa(true);
        ChannelKind channel = ChannelKind.valueOf(args.getString(ARGS_CHANNEL_TYPE));
        // Email stays in this activity: the root fragment is replaced by the email screen, which
        // gets the customer email and deflection type.
        if (channel == ChannelKind.ChannelEmail) {
            Bundle emailArgs = new Bundle();
            emailArgs.putString("customer_email", args.getString(ARGS_EMAIL));
            emailArgs.putString("email_deflection_type", args.getString(ARGS_DEFLECTION_TYPE));
            EmailFragment fragment = new EmailFragment();
            fragment.setArguments(emailArgs);
            FragmentNavigator.replaceRootFragment(this, fragment, "EmailFragment");
            return;
        }
        // Chat and call leave this activity. finish() only schedules its end, so the activity can
        // still serve as the context for starting the service below.
        activity.finish();
        if (channel == ChannelKind.ChannelChat) {
            UjetChatService.start(activity, args.getInt(ARGS_MENU_ID));
        } else {
            // Every kind other than email and chat, such as ChannelScheduleCall, goes to the call
            // service. The menu id reads as 0 when its argument is missing.
            UjetCallService.start(activity, args.getInt(ARGS_MENU_ID), args.getString(ARGS_VOICE_MAIL_REASON), false);
        }
    }

    @Override
    public void setRecordingAskUser(String recordingPermission) {
        // requireContext would throw once the fragment is detached, so an answer that arrives then
        // is not saved.
        if (isAdded()) {
            AppInternalData.Companion.saveRecordingPermission(recordingPermission, requireContext().getApplicationContext());
        }
    }

    @Override
    public void showPsa(String title, String description) {
        if (titleView == null) {
            return;
        }
        // A null title keeps the current heading; the description is set either way.
        if (title != null) {
            titleView.setText(title);
        }
        descriptionView.setText(description);
    }

    /**
     * One button for each requested action, titled as the menu titles it; verification runs the
     * device's check, the others open their request dialog.
     */
    @Override
    public void showSmartActions(List<? extends SmartActionType> actions) {
        if (actionsView == null) {
            return;
        }
        // The list is rebuilt from scratch, so a later call with fewer types leaves no stale
        // buttons.
        actionsView.removeAllViews();
        actionButtons.clear();
        for (SmartActionType type : actions) {
            FancyButton button = new FancyButton(requireContext());
            List<SmartActionType> types = new ArrayList<>();
            types.add(type);
            // The title comes from the first stored action of this one type. With no stored
            // action, or a null title, the button falls back to the fixed label; for example,
            // PHOTO then shows the photo-requested text.
            List<PersistedModel> models = SmartActionManager.INSTANCE.getActionsOfTypes(types);
            String title = models.isEmpty() ? null : models.get(0).title;
            if (title != null) {
                button.setText(title);
            } else {
                button.setText(actionLabel(type));
            }
            ThemeStyler.applyPrimaryButtonStyle(getStore(), button);
            button.setOnClickListener(v -> {
                if (type == SmartActionType.VERIFY) {
                    biometricVerifier.startVerification();
                } else {
                    FragmentNavigator.showDialogFragment(getParentFragmentManager(), type, channel());
                }
            });
            // A type listed twice gets two buttons, but the map keeps only the later one, so
            // updateSmartAction reaches only that button.
            actionButtons.put(type, button);
            actionsView.addView(button);
        }
    }

    /**
     * VERIFY, PHOTO and VIDEO have their own labels; every other type gets the text request title.
     */
    private static int actionLabel(SmartActionType type) {
        if (type == SmartActionType.VERIFY) return R.string.ujet_verification_description;
        if (type == SmartActionType.PHOTO) return R.string.ujet_chat_notification_photo_requested;
        if (type == SmartActionType.VIDEO) return R.string.ujet_chat_notification_video_requested;
        return R.string.ujet_text_request_title;
    }

    /**
     * A completed action is done: its button is disabled.
     */
    @Override
    public void updateSmartAction(SmartActionType type, boolean enable) {
        FancyButton button = actionButtons.get(type);
        if (button != null) {
            // The flag is inverted: updateSmartAction(PHOTO, true) disables the photo button, and
            // false enables it again. A type without a button is ignored.
            button.setEnabled(!enable);
        }
    }

    /**
     * These PsaView callbacks, down to showAttachments, have empty bodies. Warnings, errors,
     * messages, dialogs, progress and attachments sent to this screen show nothing.
     */
    @Override
    public void showWarning(int code, String warningMessage) {
    }

    @Override
    public void showError(int code, String message) {
    }

    @Override
    public void showMessage(String text) {
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
    }

    @Override
    public void showDialog(String title, String message) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showAttachments(ArrayList<Uri> imageUris, String priorMessage) {
    }
}
