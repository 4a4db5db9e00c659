/*
 * Converts between bytes and uppercase hex text and builds readable hex dumps. An int is first
 * split big-endian into four bytes, so every formatter ends up in toHexString over a byte range.
 */
package com.zennora.openapi.common.utils;

public class HexUtil {

    /**
     * Output uses uppercase digits only, while hexCharToInt accepts either case when decoding.
     */
    private static final char[] HEX_CHARS = {'0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'};

    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9')
            return (c - '0');
        if (c >= 'A' && c <= 'F')
            return (c - 'A' + 10);
        if (c >= 'a' && c <= 'f')
            return (c - 'a' + 10);

        // Any character that is not a hex digit decodes as 0 rather than failing, so "zz" becomes
        // byte 0x00.
        return (0);
    }

    public static String dumpHexString(byte[] array) {
        return array == null ? "null" : dumpHexString(array, 0, array.length);
    }

    /**
     * Each row lists up to 16 bytes. A row starts with a newline and "0x" plus the eight-digit
     * absolute index of its first byte, and ends with a character column. A row is only closed
     * when the next byte arrives, so with offset 0 the rows are labelled 0x00000000, 0x00000010
     * and so on.
     */
    public static String dumpHexString(byte[] array, int offset, int length) {
        StringBuilder result = new StringBuilder();

        byte[] line = new byte[16];
        int lineIndex = 0;

        result.append("\n0x");
        result.append(toHexString(offset));

        for (int i = offset; i < offset + length; i++) {
            if (lineIndex == 16) {
                result.append(" ");

                for (int j = 0; j < 16; j++) {
                    // Only bytes strictly between space and '~' print as themselves. Space, '~'
                    // and every other byte show as '.'.
                    if (line[j] > ' ' && line[j] < '~') {
                        result.append(new String(line, j, 1));
                    } else {
                        result.append(".");
                    }
                }

                result.append("\n0x");
                result.append(toHexString(i));
                lineIndex = 0;
            }

            byte b = array[i];
            result.append(" ");
            result.append(HEX_CHARS[(b >>> 4) & 0x0F]);
            result.append(HEX_CHARS[b & 0x0F]);

            line[lineIndex++] = b;
        }

        if (lineIndex > 0) {
            // Pads the last row so its character column lines up: three characters per missing
            // byte plus one separator space. For example, with 3 bytes in the row this gives
            // 13*3+1 = 40 spaces, and a full row gets the one separator space.
            int count = (16 - lineIndex) * 3;
            count++;
            for (int i = 0; i < count; i++) {
                result.append(" ");
            }

            for (int i = 0; i < lineIndex; i++) {
                if (line[i] > ' ' && line[i] < '~') {
                    result.append(new String(line, i, 1));
                } else {
                    result.append(".");
                }
            }
        }

        return result.toString();
    }

    /**
     * Two characters make one byte, high nibble first, e.g. "1aF" has length 3, so the buffer
     * holds one byte, 0x1A.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] buffer = new byte[len / 2];

        // an odd trailing character is ignored
        for (int i = 0; i < len / 2 * 2; i += 2) {
            buffer[i / 2] = (byte) ((hexCharToInt(hexString.charAt(i)) << 4) | hexCharToInt(hexString.charAt(i + 1)));
        }

        return buffer;
    }

    public static byte[] toByteArray(byte value) {
        byte[] array = {value};
        return array;
    }

    /**
     * Big-endian order: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}. This is why toHexString(int)
     * always yields eight digits, e.g. 255 gives "000000FF".
     */
    public static byte[] toByteArray(int value) {
        byte[] array = new byte[4];

        array[3] = (byte) (value & 0xFF);
        array[2] = (byte) ((value >> 8) & 0xFF);
        array[1] = (byte) ((value >> 16) & 0xFF);
        array[0] = (byte) ((value >> 24) & 0xFF);

        return array;
    }

    public static String toHexString(byte value) {
        byte[] array = toByteArray(value);
        return toHexString(array);
    }

    public static String toHexString(int value) {
        byte[] array = toByteArray(value);
        return toHexString(array);
    }

    public static String toHexString(byte[] array) {
        return array == null ? "" : toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int length) {
        char[] buf = new char[length * 2];

        int bufIndex = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = array[i];
            // The byte is sign-extended when promoted to int, and the mask drops the extra bits,
            // so -1 gives "FF".
            buf[bufIndex++] = HEX_CHARS[(b >>> 4) & 0x0F];
            buf[bufIndex++] = HEX_CHARS[b & 0x0F];
        }

        return new String(buf);
    }
}
