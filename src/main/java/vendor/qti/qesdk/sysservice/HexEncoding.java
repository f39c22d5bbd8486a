package vendor.qti.qesdk.sysservice;

import java.util.HexFormat;

/**
 * Hex strings of digests: encode gives the lower-case hex of the bytes, and decode turns such a
 * string back into its bytes.
 */
final class HexEncoding {

    static String encode(byte[] data) {
        return HexFormat.of().formatHex(data);
    }

    static byte[] decode(String hex) {
        return HexFormat.of().parseHex(hex);
    }
}
