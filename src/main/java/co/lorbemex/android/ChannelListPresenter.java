/*
 * Decides what the channel list screen shows on resume and starts new sessions. The constructor
 * stores its collaborators. Given both an IVR call id and an agent flag, it also queues saving
 * that in-app call through the executor. resumeSession walks an ordered chain of checks on the
 * view, the repository and the stored call, and the first match acts and returns.
 * resumeSurveyOrRating and startNewSession are shared steps of that chain; startNewSession passes
 * menu results to ChannelListMenuCallback, which reads the public view field.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.data.LocalRepository;

public final class ChannelListPresenter {
    public final ChannelListView view;

    public final LocalRepository repository;

    public final UseCaseExecutor callManager;

    public final SessionStateAction navigator;

    public final SaveIvrCallArgsUseCase ivrRouter;

    public final MenusUseCase chatRouter;

    /**
     * Set by startIvrCall and not reset in this class. While it is non-null, resumeSession stops
     * at notifying a data change once the earlier checks pass.
     */
    @Nullable
    public Integer pendingIvrCallId;

    @Nullable
    public Boolean isNewSession;

    /**
     * When true, the next resumeSession that gets this far disables input and sets this to false,
     * so it applies once.
     */
    @Nullable
    public Boolean isRestoring;

    public final AppPreferences userStore;


    public ChannelListPresenter(@NonNull ChannelListView channelListView, @NonNull AppPreferences userStore,
                    @NonNull LocalRepository repository, @NonNull UseCaseExecutor ucExecutor,
                    @NonNull SaveIvrCallArgsUseCase ivrRouter, @NonNull SessionStateAction navigator, @NonNull MenusUseCase chatRouter,
                    @Nullable Integer ivrCallId, @Nullable Boolean useAgent, @Nullable Boolean isNewSession, @Nullable Boolean isRestoring) {
        this.view = Preconditions.checkNotNull(channelListView);
        this.userStore = userStore;
        this.repository = repository;
        this.callManager = ucExecutor;
        this.ivrRouter = ivrRouter;
        this.navigator = navigator;
        this.chatRouter = chatRouter;
        // Both values must be non-null for the call to start, and it is queued before isNewSession
        // and isRestoring are assigned.
        if (ivrCallId != null && useAgent != null) {
            startIvrCall(ivrCallId, useAgent);
        }
        this.isNewSession = isNewSession;
        this.isRestoring = isRestoring;
    }

    public void startIvrCall(@NonNull Integer ivrCallId, @NonNull Boolean useAgent) {
        // The id is recorded before the save is queued, whatever the save's outcome.
        pendingIvrCallId = ivrCallId;
        callManager.execute(ivrRouter, new SaveIvrCallArgsUseCase.SaveIvrCallParams(new InAppIvrCallArgs(ivrCallId, useAgent)));
    }

    public void resumeSession() {
        // Runs only for an active, empty view. Each check below returns after acting, so earlier
        // checks take priority.
        if (!view.isActive() || !view.isEmpty()) {
            return;
        }

        if (repository.isOngoingPsa()) {
            view.onRefresh();
            return;
        }

        if (view.hasPendingItems()) {
            view.dismiss();
            return;
        }

        if (isRestoring != null && isRestoring) {
            view.setInputEnabled(false);
            isRestoring = false;
            return;
        }

        if (view.isAttached()) {
            view.scrollToBottom();
            return;
        }

        // While loading, an active agent-routed call only refreshes the view. Otherwise a pending
        // survey or rating is resumed; if there is none, the error and retry are shown and a new
        // session starts.
        if (view.isLoading()) {
            Call2 call = repository.getCall();
            boolean isAgentCall = false;

            if (call != null && CallType.isAgentRouted(call.getTypeCode()) && call.isActive()) {
                Logger.log("Resume in-app ivr call");
                isAgentCall = true;
                if (view.isActive()) {
                    view.notifyDataChanged();
                }
            }

            if (!isAgentCall) {
                if (!resumeSurveyOrRating()) {
                    if (view.isActive()) {
                        view.showError();
                        view.showRetry();
                    }
                    startNewSession();
                }
            }

            return;
        }

        if (pendingIvrCallId != null) {
            view.notifyDataChanged();
            return;
        }

        if (resumeSurveyOrRating()) {
            return;
        }

        Call2 call = repository.getCall();
        // A type 2 call or any active call enters this branch. The call is read again and its type
        // rechecked below.
        if (call != null && (call.getTypeCode() == 2 || call.isActive())) {
            call = repository.getCall();
            if (call != null && call.isActive()) {
                boolean notifySession = true;

                int typeCode = call.getTypeCode();
                // Types 2 and 1 are tested before CallType.isAgentRouted, so they keep their own
                // branch. For type 2, Connecting, Connected, VaAssigned and VaConnected move the
                // view to the call id, and other statuses only hide progress. Any type that
                // matches no branch starts a new session.
                if (typeCode == 2) {
                    CallStatus status = call.getStatus();

                    if (status == CallStatus.Connecting || status == CallStatus.Connected ||
                            status == CallStatus.VaAssigned || status == CallStatus.VaConnected) {
                        if (view.isActive()) {
                            view.setPosition(call.getId());
                        }
                    } else {
                        if (view.isActive()) {
                            view.hideProgress();
                        }
                    }
                } else if (typeCode == 1) {
                    if (view.isActive()) {
                        view.setPosition(call.getId());
                    }
                } else if (CallType.isAgentRouted(typeCode)) {
                    if (view.isActive()) {
                        view.notifyDataChanged();
                    }
                }   else {
                    notifySession = false;
                }

                if (!notifySession) {
                    Logger.warning("Can't restore the communication so start new session");
                    startNewSession();
                }
                // Logged for every active call, including one that just started a new session.
                Logger.debug("Resume the call %d", call.getId());

            } else if (!resumeSurveyOrRating()) {
                // Reached when the call read again is null or inactive; the survey and rating
                // check runs once more before a new session starts.
                startNewSession();
            }
        } else if (view.isScrolledToBottom()) {
            // With no type 2 call and no active call, a new session starts only when the view is
            // scrolled to the bottom.
            startNewSession();
        }
    }

    /**
     * Check if there are unanswered survey or not submitted rating.
     */
    public boolean resumeSurveyOrRating() {
        // An unanswered survey wins over an unsubmitted rating. When neither is pending, the rate
        // repository is cleared before false is returned.
        RateRepository rateRepository = repository.getRateRepository();
        if (rateRepository.preferences.getBoolean("co.lorbemex.android.survey.unanswered", false)) {
            if (view.isActive()) {
                view.refresh();
            }
            Logger.verbose("Resume survey screen");
            return true;

        } else if (rateRepository.hasUnsubmittedRating()) {
            if (view.isActive()) {
                view.hideKeyboard();
            }

            Logger.verbose("Resume rating");
            return true;
        } else {
            rateRepository.clear();
        }

        return false;
    }


    /**
     * Starts a new session.
     */
    public void startNewSession() {
        // FAQ counts as enabled only when the company has an enabled FAQ setting and sessionId is
        // null or empty. For example, an enabled setting with a null sessionId gives true.
        boolean faqEnabled = false;
        Logger.verbose("Start a new session");
        Company company = repository.getCompany();

        if (company != null && company.getFaqSetting() != null && company.getFaqSetting().isEnabled()
                && TextUtils.isEmpty(userStore.sessionId)) {
            faqEnabled = true;
        }

        // These run before the view checks, so the session is reset and the state action queued
        // even when the view is inactive.
        repository.clearSessionData();
        callManager.execute(navigator, new SessionStateAction.Request2());

        if (view.isActive()) {
            // An existing session id loads its menu, and ChannelListMenuCallback then sets the
            // channel or input state.
            if (userStore.sessionId != null) {
                if (view.isActive()) {
                    // Load the menu to decide what to show.
                    callManager.execute(chatRouter, MenusUseCase.MenuParams.ofMenu(userStore.sessionId),
                            new ChannelListMenuCallback(this));
                }
            } else if (isNewSession != null && isNewSession) {
                view.showProgress();
            } else if (userStore.isSkipSplash()) {
                // A skip-splash user with FAQ enabled gets cleared messages; without FAQ, input is
                // enabled instead.
                if (faqEnabled) {
                    view.clearMessages();
                } else {
                    view.setInputEnabled(true);
                }
            } else {
                // Reached when no session id is stored, isNewSession is not true and splash is not
                // skipped.
                view.finish();
            }
        }

    }
}
