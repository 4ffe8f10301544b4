package li.muhammada.gainos.encoding;

/**
 * Stand-in for the decoder that hides the billing key. It holds no key and decodes nothing: the
 * billing stand-in needs none.
 */
public final class StringDecoder {
    public static final int[] encodedTable = new int[0];

    private StringDecoder() {
    }

    public static String decode(int[] table) {
        return null;
    }
}
