package callbacks;

/**
 * The caller's callback, implemented by the host.
 */
public interface Callback {
    void invoke(Object result);
}
