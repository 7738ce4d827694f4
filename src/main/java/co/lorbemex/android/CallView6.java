/*
 * Contract a call screen implements: loading indicators, participant display and state changes
 * addressed by list position, error output, and an enabled flag for its controls.
 */
package co.lorbemex.android;

/**
 * Call screen operations. Participant2 methods address a participant by its list position.
 */
public interface CallView6 extends BaseView {

    void onLoading();

    void showParticipant(Participant2 participant);

    void showParticipantAt(Participant2 participant, int position);

    void showParticipantDetails(Participant2 participant, int position, String displayName, boolean addAgentDetails);

    void setParticipantState(Participant2 participant, int position, boolean removeAgentDetails);

    int getState();

    void showMessageAt(int style);

    void showError();

    void setEnabled(boolean hasOngoingBinding);

    void hideLoading();
}
