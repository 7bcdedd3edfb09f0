package lookup;

/**
 * The entries of an enum; the constructor takes the enum's own tag.
 */
public final class EnumLookup {
    public EnumLookup(int tag) {
    }
}
