/*
 * Keeps a PigeonRegistrar and creates temporary files in the cache directory of the context
 * reached through a host API's proxy.
 */
package app.camera.bridge;

import java.io.File;
import java.io.IOException;

import checks.ParameterChecks;
import pigeon.PigeonRegistrar;

public final class SystemServices {
    public final PigeonRegistrar pigeonRegistrar;

    /**
     * The marker byte only selects this overload, and the registrar is stored without a null
     * check.
     */
    public SystemServices(PigeonRegistrar pigeonRegistrar, byte marker) {
        this.pigeonRegistrar = pigeonRegistrar;
    }

    // Both variants initialise the instance the same way.
    public SystemServices(PigeonRegistrar pigeonRegistrar, int variant) {
        switch (variant) {
            case 1:
                ParameterChecks.checkNotNull(pigeonRegistrar, "pigeonRegistrar");
                this.pigeonRegistrar = pigeonRegistrar;
                return;
            default:
                ParameterChecks.checkNotNull(pigeonRegistrar, "pigeonRegistrar");
                this.pigeonRegistrar = pigeonRegistrar;
                return;
        }
    }

    /**
     * File.createTempFile puts a generated part between prefix and suffix and creates the file on
     * disk. A prefix shorter than three characters throws IllegalArgumentException. An IOException
     * is rethrown unchecked as getTempFilePath_failure, with the original kept as the cause.
     */
    public static String getTempFilePath(SystemServicesHostApiImpl hostApi, String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, hostApi.proxyApi.pigeonRegistrar.context.getCacheDir()).toString();
        } catch (IOException e) {
            throw new RuntimeException("getTempFilePath_failure", new Throwable("SystemServicesHostApiImpl.getTempFilePath encountered an exception: " + e, e));
        }
    }

}
