/*
 * Connects an in-app IVR call dialog to the background call service and updates that dialog's
 * screen. bindCallService starts the service if needed, binds to it and loads the call.
 * onServiceConnected registers this object on the service and shows any pending smart action.
 * updateCallInfo fills the agent and menu views, and finishCall unbinds, then opens the rating
 * screen or clears rating state before finishing the activity. dialogView is always cast to
 * InAppIvrCallDialogFragment, and every change to its views first checks that the fragment is
 * added.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.lorbemex.android.app.call.inappivr.incall.InAppIvrCallDialogFragment;
import co.lorbemex.android.app.csat.UjetCsatActivity;
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.service.UjetInAppIvrCallService;

public final class InAppIvrCallConnection implements ServiceConnection, Marker {

    public final Context context;
    public final LoadIvrCallTask request;
    public final BiometricVerifier dependencies;
    public final LocalRepository localRepository;
    public final UseCaseExecutor actionRunner;
    public final EventSource dialogView;

    /**
     * Set when the service connects and cleared by unbindCallService, so a later unbind call does
     * not unbind again.
     */
    public boolean isBound;

    /**
     * The connected service, assigned in onServiceConnected and nulled on disconnect; while bound,
     * this object registers itself as the service's ivrDialog.
     */
    @Nullable
    public UjetInAppIvrCallService boundService;

    public InAppIvrCallConnection(@NonNull Context context,
                           @NonNull BiometricVerifier deps,
                           @NonNull LocalRepository localRepository,
                           @NonNull EventSource dialogView,
                           @NonNull UseCaseExecutor actionRunner,
                           @NonNull LoadIvrCallTask request) {
        this.context = context;
        this.localRepository = localRepository;
        this.dialogView = dialogView;
        this.actionRunner = actionRunner;
        this.request = request;
        this.dependencies = deps;
    }

    /**
     * True while the dialog fragment is added to its activity.
     */
    public final boolean isShowing() {
        return ((InAppIvrCallDialogFragment) dialogView).isAdded();
    }

    /**
     * Shows the pending smart action, and if one was shown and the fragment still has an activity,
     * also alerts the user through AppUtils. Returns whether an action was shown.
     */
    public final boolean showSmartActionOrFinish() {
        boolean shown = this.showOngoingSmartAction();
        if (shown && ((InAppIvrCallDialogFragment) dialogView).isAdded()) {
            FragmentActivity activity = ((InAppIvrCallDialogFragment) dialogView).getActivity();
            if (activity != null) {
                AppUtils.alertUser(activity);
            }
        }
        return shown;
    }

    /**
     * Reads the ongoing smart action from local storage. It returns false and shows nothing when
     * there is no action, when the fragment is not added, or when a request dialog is already
     * open.
     */
    public final boolean showOngoingSmartAction() {
        SmartActionType ongoingSmartAction = localRepository.getOngoingSmartAction();
        if (ongoingSmartAction != null && ((InAppIvrCallDialogFragment) dialogView).isAdded()) {
            if (FragmentNavigator.hasOpenRequestDialog((InAppIvrCallDialogFragment) dialogView)) {
                Logger.debug("Already the smart action is showing");
                return false;
            }
            InAppIvrCallDialogFragment view = (InAppIvrCallDialogFragment) dialogView;
            // VERIFY starts verification through the BiometricVerifier instead of a dialog; every
            // other type opens its own dialog.
            if (ongoingSmartAction == SmartActionType.VERIFY) {
                dependencies.startVerification();
            } else {
                FragmentNavigator.showDialog(view, ongoingSmartAction);
            }
            Logger.info("Show %s", ongoingSmartAction.name());
            return true;
        }
        return false;
    }

    /**
     * Unbinds first, so the service drops its reference to this object before the screen closes.
     */
    public final void finishCall() {
        unbindCallService();
        RateRepository rateRepository = localRepository.getRateRepository();
        // When rating is required, the CSAT screen is started from the activity being finished;
        // otherwise the rating repository is cleared.
        if (rateRepository.isRatingRequired()) {
            if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
                Activity activity = ((InAppIvrCallDialogFragment) dialogView).getActivity();
                if (activity != null) {
                    activity.finish();
                    UjetCsatActivity.Launcher.start(activity);
                }
            }
        } else {
            rateRepository.clear();
        }
        // Runs in both branches, so the host activity is finished whether or not rating was
        // required.
        if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
            Fragment view = (InAppIvrCallDialogFragment) dialogView;
            if (view.getActivity() != null) {
                view.getActivity().finish();
            }
        }
    }

    /**
     * ContextCompat uses startForegroundService on API 26 and above and startService below that.
     */
    public final void bindCallService() {
        if (!ServiceUtils.isServiceRunning(context, UjetInAppIvrCallService.class)) {
            ContextCompat.startForegroundService(context, new Intent(context, UjetInAppIvrCallService.class));
        }
        Intent intent = new Intent(context, UjetInAppIvrCallService.class);
        // Flags 0 means binding does not create the service itself, so the explicit start above
        // must come first.
        context.bindService(intent, this, 0);

        // Loads the call asynchronously and refreshes the dialog only when the stored call's id
        // matches the loaded args, for example stored id 42 and args id 42. A null call or null
        // args skips the refresh, and errors are ignored.
        actionRunner.execute(request, new LoadIvrCallTask.LoadIvrCallRequest(), new UseCase.UseCaseCallback<LoadIvrCallTask.IvrCallResult>() {
            @Override
            public final void onSuccess(LoadIvrCallTask.IvrCallResult response) {
                InAppIvrCallArgs args = response.args;
                Call2 call = localRepository.getCall();
                if (call != null && args != null && call.getId() == args.getCallId()) {
                    updateCallInfo(call);
                }
            }

            @Override
            public final void onError() {

            }
        });// force load call to update dialog ui.
    }

    /**
     * Clears the service's ivrDialog only if it still points to this object, so another
     * connection's registration stays in place.
     */
    public final void unbindCallService() {
        Logger.debug("Unbind service");
        if (boundService != null && boundService.ivrDialog == this) {
            boundService.ivrDialog = null;
        }
            if (isBound) {
                // unbindService throws when this connection is not registered. The exception is
                // logged, and finally resets isBound either way.
                try {
                    context.unbindService(this);
                } catch (RuntimeException e) {
                    Logger.debug("Skip unbind service");
                } finally {
                    isBound = false;
                }
            }

    }

        /**
         * Marks the connection as bound, gets the service through the ServiceBinder, registers
         * this object as its dialog, then shows any pending smart action.
         */
        @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        isBound = true;
        boundService = (UjetInAppIvrCallService) ((ServiceBinder) service).getService();
        if (boundService != null) {
            boundService.ivrDialog = this;
        }
        showOngoingSmartAction();
    }

    /**
     * Unbinds, drops the service reference and finishes the host activity if the fragment is still
     * added.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        unbindCallService();
        // Nulled only after unbindCallService, so that call can still clear the service's
        // ivrDialog field.
        boundService = null;
        if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
            Fragment view = (InAppIvrCallDialogFragment) dialogView;
            if (view.getActivity() != null) {
                view.getActivity().finish();
            }
        }
    }

    /**
     * Agent info is visible when the participant has a non-empty display name or avatar URL, and
     * hidden otherwise. Each view write re-checks isAdded(). With no activity, the avatar goes
     * through EmptyImageRequest.
     */
    public final void updateCallInfo(Call2 call) {
        // Becomes true if either the name or the avatar URL is non-empty, and decides the agent
        // view's visibility further down.
        boolean foundAgent = false;
        if (call.getAgent() != null) {
            if (!TextUtils.isEmpty(call.getAgent().getDisplayName())) {
                foundAgent = true;
                if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
                    String displayName = call.getAgent().getDisplayName();
                    InAppIvrCallDialogFragment view = (InAppIvrCallDialogFragment) dialogView;
                    if (view.isAdded()) {
                        view.agentName.setText(displayName);
                    }
                }
            }
            // Checked separately from the name, so an agent with only an avatar URL still counts
            // as found.
            if (!TextUtils.isEmpty(call.getAgent().getAvatarUrl())) {
                foundAgent = true;
                if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
                    String avatarUrl = call.getAgent().getAvatarUrl();
                    InAppIvrCallDialogFragment view = (InAppIvrCallDialogFragment) dialogView;
                    if (view.isAdded()) {
                        FragmentActivity activity = view.getActivity();
                        (activity != null ? new ImageRequestBuilder(activity) : new EmptyImageRequest()).loadFromPath(avatarUrl).into(view.agentAvatar);
                    }
                }
            }
        }
        // The menu path is written whether or not an agent was found; a call with no agent gets
        // the menu name and a hidden agent view.
        if (((InAppIvrCallDialogFragment) dialogView).isAdded()) {
            InAppIvrCallDialogFragment view = (InAppIvrCallDialogFragment) dialogView;
            if (view.isAdded()) {
                view.agentView.setVisibility(foundAgent ? View.VISIBLE : View.GONE);
            }
            String menuName = call.getMenuName();
            if (view.isAdded()) {
                view.menuPath.setText(menuName);
            }
        }
    }
}
