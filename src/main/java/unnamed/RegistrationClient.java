/*
 * Wraps the binder in a RegistrationServiceProxy once, at construction, and getService returns
 * that same proxy on every call.
 */
package unnamed;

import android.os.IBinder;

/**
 * The registration service's client, connected to the service's binder.
 */
public final class RegistrationClient extends GmsClient {
    private final RegistrationServiceProxy service;

    public RegistrationClient(IBinder service) {
        this.service = new RegistrationServiceProxy(service);
    }

    @Override
    public RegistrationServiceProxy getService() {
        return service;
    }
}
