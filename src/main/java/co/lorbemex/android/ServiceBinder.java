package co.lorbemex.android;

import android.app.Service;
import android.os.Binder;

/**
 * The binder a bound SDK service hands out, through which a local client reaches the service.
 */
public final class ServiceBinder extends Binder {

    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
