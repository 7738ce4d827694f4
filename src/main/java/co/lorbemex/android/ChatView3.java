/*
 * Contract a chat screen implements: adding messages, input and typing control, loading, empty,
 * retry and error states, and the chat's own screens such as rating and ended. Each of these
 * screens receives the Chat, and the WithParticipant variants also receive a participant.
 */
package co.lorbemex.android;

import co.lorbemex.android.data.chat.message.base.ChatMessage;
import co.lorbemex.android.data.model.Chat;
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse;

public interface ChatView3 {

	void addMessages(ChatMessage... messages);

	void clearInput();

	void finishView();

	void hideLoading();

	void hideTyping();

	/**
	 * Lets callers ask whether a given smart action type is currently on screen.
	 */
	boolean isSmartActionShown(SmartActionType smartActionType);

	void setInputEnabled(boolean inputEnabled);

	void showCallAction(CallAction callAction, Chat chat);

	void showCobrowseState(Cobrowse.State state);

	void showEmptyState();

	void showChat(Chat chat);

	void showChatWithParticipant(Chat chat, Participant2 participant);

	void showChatParticipant(Chat chat, Participant2 participant);

	void showLoading();

	void showRetry();

	void showErrorMessage(int messageId, String localizationKey);

	void showRating(Chat chat);

	void showRatingWithParticipant(Chat chat, Participant2 participant);

	void showEnded(Chat chat);

	void showEndedWithParticipant(Chat chat, Participant2 participant);

	void showSending();

	void showTitle(String title);

}
