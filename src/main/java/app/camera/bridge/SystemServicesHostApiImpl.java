package app.camera.bridge;

/**
 * Serves the host's calls for one SystemServices.
 */
public class SystemServicesHostApiImpl {
    public final SystemServices proxyApi;

    public SystemServicesHostApiImpl(SystemServices proxyApi) {
        this.proxyApi = proxyApi;
    }
}
