package errors;

/**
 * An error with a code and details, as sent back to the host.
 */
public class ApiError extends RuntimeException {
    public final String code;
    public final String details;

    public ApiError(String code, String message, String details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
