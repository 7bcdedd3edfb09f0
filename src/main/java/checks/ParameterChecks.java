/*
 * Static parameter checks: checkNotNull throws NullPointerException naming the parameter when the
 * value is null, and otherwise returns.
 */
package checks;

public final class ParameterChecks {
    private ParameterChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
