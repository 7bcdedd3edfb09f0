package mapping;

/**
 * The entries of an enum; the constructor takes the enum's own tag.
 */
public final class EnumMapping {
    public EnumMapping(int tag) {
    }
}
