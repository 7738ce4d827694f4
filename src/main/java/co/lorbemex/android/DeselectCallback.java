/*
 * When an attachment download completes, marks the message at the given position as playing, sets
 * the controller state to zero and calls the finish listener if one is set.
 */
package co.lorbemex.android;

public final class DeselectCallback implements AttachmentDownloader.CompletionListener {
    public final AudibleMessageController controller;
    public final int position;

    @Override
    public final void onCompleted() {
        this.controller.getPlayingMessages().append(this.position, true);
        AudibleMessageController audibleMessageController = this.controller;
        audibleMessageController.setState(0);
        kotlin.jvm.functions.Function0<kotlin.Unit> listener = audibleMessageController.getOnFinished();
        // The finish listener is optional, so a null value just skips notification.
        if (listener != null) {
            listener.invoke();
        }
    }

    public DeselectCallback(AudibleMessageController controller, int position) {
        this.controller = controller;
        this.position = position;
    }
}
