/*
 * Contract for a co-browsing controller that the call flow drives. It binds and unbinds listeners
 * and observers per call session, receives session lifecycle events (start, connect, disconnect,
 * retry, cancel, stop), shows or hides its view, and sends messages, notifications and call-action
 * requests. It also takes enabled, visible and Cobrowse state and reports a boolean for each smart
 * action it receives.
 */
package co.lorbemex.android;

import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse;

public interface CobrowseController {
    void addObserver(Call2 callSession);

    void bindListener(Call2 callSession);

    void bindListenerWithCallback(Call2 callSession, Participant2 participant2);

    void dispose();

    void finish();

    boolean onSmartActionReceived(SmartActionType smartActionType);

    void hideView(Call2 callSession);

    void onCancel(Call2 callSession);

    void onConnect(Call2 callSession);

    void onDisconnect(Call2 callSession);

    void onRetry(Call2 callSession);

    void onStart(Call2 callSession);

    void onStop(Call2 callSession);

    void pause();

    void removeObserver(Call2 callSession);

    void refresh();

    void resume();

    void sendMessage(String message);

    void sendNotification(String failureReason, int statusCode, String conflictMessage);

    void sendRequest(CallAction callAction, Call2 callSession);

    void setEnabled(boolean enabled);

    void setState(Cobrowse.State state);

    void setVisible(boolean visible);

    void showView(Call2 callSession);

    void unbindListener(Call2 callSession);

    void unbindListenerWithCallback(Call2 callSession, Participant2 participant2);
}
