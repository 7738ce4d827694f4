package co.lorbemex.android;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and ticks the presenter's chat service interactor each time.
 */
public final class ChatTimerTask extends TimerTask {
    public final ChatPresenter presenter;

    public ChatTimerTask(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.chatServiceInteractor.tick();
    }
}
