/*
 * Builds Failure values that wrap a throwable, and cannot itself be created.
 */
package results;

import outcome.Failure;

public final class Failures {
    private Failures() {
    }

    public static Failure create(Throwable exception) {
        return new Failure(exception);
    }
}
