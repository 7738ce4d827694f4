/*
 * Runnable bound to one chat event. When run, it sends that event through the manager only if the
 * manager is active, so a task that runs after deactivation drops its event.
 */
package co.lorbemex.android;

public final class ScheduledFlushTask implements Runnable {
    public final DeflectedEventManager owner;
    public final ChatEventUseCase.RequestValues item;

    public ScheduledFlushTask(DeflectedEventManager deflectedEventManager, ChatEventUseCase.RequestValues requestValues) {
        this.owner = deflectedEventManager;
        this.item = requestValues;
    }

    @Override
    public final void run() {
        DeflectedEventManager deflectedEventManager = this.owner;
        if (deflectedEventManager.isActive) {
            deflectedEventManager.sendEvent(this.item);
        }
    }
}
