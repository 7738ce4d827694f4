/*
 * When run, builds a NotificationHelper on the owner's app context and posts a notification
 * confirming that push notifications are configured.
 */
package co.lorbemex.android;

public final class PushConfigRunnable implements Runnable {

    public final CallComponents owner;

    public PushConfigRunnable(CallComponents callComponents) {
        owner = callComponents;
    }

    @Override
    public void run() {
        NotificationHelper notificationHelper = new NotificationHelper(owner.appContext);
        notificationHelper.showNotification(100000, "Push notification successfully configured!");
    }
}
