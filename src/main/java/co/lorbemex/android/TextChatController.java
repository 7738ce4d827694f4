/*
 * Controls a text smart action: it fills the input with the configured text and, on submit, ends
 * the ongoing smart action and clears the input. A cancel is reported first, either as an
 * in-session status for an agent request or through the smart action API.
 */
package co.lorbemex.android;

import androidx.core.util.Preconditions;
import androidx.annotation.NonNull;

import co.lorbemex.android.data.LocalRepository;

public final class TextChatController {
  public final LocalRepository repository;

  public final UjetApiClient session;

  public final TextChatView view;

  public final TextAttachment config;

  public final boolean enabled;

  public String text;

  public TextChatController(@NonNull LocalRepository repository,
      @NonNull UjetApiClient session,
      @NonNull TextChatView view,
      boolean enabled) {
    this.repository = repository;
    this.view = Preconditions.checkNotNull(view);
    this.session = Preconditions.checkNotNull(session);
    this.config = SmartActionsFactory.INSTANCE.getFactory(TextAttachment.class);
    this.enabled = enabled;
  }

  public final void loadText() {
    // Text is loaded only while it is null or empty, so once a non-empty value is set, later calls
    // leave the input alone.
    if (text == null || text.isEmpty()) {
      text = SmartActionsFactory.INSTANCE.getFactory(TextAttachment.class).getText();
      view.setInputText(text);
    }
  }

  public final void onSubmit(boolean canceled) {
    if (canceled) {
      if (repository.isOngoingSmartActionAgentRequest()) {
        SmartActionApi.sendInSessionStatus(session, repository, "text", "canceled");
      } else {
        SmartActionApi.cancelSmartAction("text");
      }
    }

    repository.clearOngoingSmartAction();

    if (view.isAttached()) {
      view.clearInput();
    }
  }
}
