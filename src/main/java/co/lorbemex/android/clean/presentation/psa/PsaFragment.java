package co.lorbemex.android.clean.presentation.psa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import co.lorbemex.android.BaseFragment2;
import co.lorbemex.android.ChannelKind;
import co.lorbemex.android.EmailFragment;
import co.lorbemex.android.FragmentNavigator2;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceLocator;
import co.lorbemex.android.ThemeStyler;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.libs.FancyButtons.FancyButton;
import co.lorbemex.android.service.UjetCallService;
import co.lorbemex.android.service.UjetChatService;

/**
 * The pre-session smart action screen: the session about to start carries the agent's pre-session
 * requests (verification, photos), so it is marked as a PSA session; next starts the channel.
 */
public class PsaFragment extends BaseFragment2 {
    private static final String ARGS_CHANNEL_TYPE = "psa_channel_type";
    private static final String ARGS_MENU_ID = "psa_menu_id";
    private static final String ARGS_VOICE_MAIL_REASON = "psa_voice_mail_reason";
    private static final String ARGS_EMAIL = "psa_email";
    private static final String ARGS_DEFLECTION_TYPE = "psa_deflection_type";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getStore().getBackgroundColor());
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.ujet_common_support);
        title.setTextColor(getStore().getTextPrimaryColor());
        root.addView(title);
        FancyButton next = new FancyButton(inflater.getContext());
        next.setText(R.string.ujet_common_next);
        ThemeStyler.applyPrimaryButtonStyle(getStore(), next);
        next.setOnClickListener(v -> startSession());
        root.addView(next);
        return root;
    }

    private void startSession() {
        FragmentActivity activity = getActivity();
        Bundle args = getArguments();
        if (activity == null || args == null || args.getString(ARGS_CHANNEL_TYPE) == null) {
            return;
        }
        LocalRepository.getInstance(activity, ServiceLocator.getConfiguration()).setOngoingPsa(true);
        ChannelKind channel = ChannelKind.valueOf(args.getString(ARGS_CHANNEL_TYPE));
        if (channel == ChannelKind.ChannelEmail) {
            Bundle emailArgs = new Bundle();
            emailArgs.putString("customer_email", args.getString(ARGS_EMAIL));
            emailArgs.putString("email_deflection_type", args.getString(ARGS_DEFLECTION_TYPE));
            EmailFragment fragment = new EmailFragment();
            fragment.setArguments(emailArgs);
            FragmentNavigator2.replaceRootFragment(this, fragment, "EmailFragment");
            return;
        }
        activity.finish();
        if (channel == ChannelKind.ChannelChat) {
            UjetChatService.start(activity, args.getInt(ARGS_MENU_ID));
        } else {
            UjetCallService.start(activity, args.getInt(ARGS_MENU_ID), args.getString(ARGS_VOICE_MAIL_REASON), false);
        }
    }
}
