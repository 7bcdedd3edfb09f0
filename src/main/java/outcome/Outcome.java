package outcome;

/**
 * The value handed to a callback: here, a failure.
 */
public final class Outcome {
    public final Failure failure;

    public Outcome(Failure failure) {
        this.failure = failure;
    }
}
