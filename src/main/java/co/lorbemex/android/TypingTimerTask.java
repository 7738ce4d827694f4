package co.lorbemex.android;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and tells the chat service that typing stopped.
 */
public final class TypingTimerTask extends TimerTask {
    public final ChatPresenter presenter;

    public TypingTimerTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getChatInteractor().onTypingStopped();
    }
}
