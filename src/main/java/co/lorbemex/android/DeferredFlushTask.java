/*
 * Runnable that sends one stored chat event through its manager when run, but only if the manager
 * is active at that moment; otherwise the event is dropped.
 */
package co.lorbemex.android;

public final class DeferredFlushTask implements Runnable {
    public final DeflectedEventManager owner;
    public final ChatEventUseCase.RequestValues item;

    public DeferredFlushTask(DeflectedEventManager deflectedEventManager, ChatEventUseCase.RequestValues requestValues) {
        this.owner = deflectedEventManager;
        this.item = requestValues;
    }

    @Override
    public final void run() {
        DeflectedEventManager owner = this.owner;
        if (owner.isActive) {
            owner.sendEvent(this.item);
        }
    }
}
