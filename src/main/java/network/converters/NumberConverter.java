package network.converters;

import java.nio.ByteBuffer;

/** Converts the length header of a message to and from its 8 bytes
 * 
 */
public class NumberConverter {

    public static byte[] intToByteArray(int value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static int byteArrayToInt(byte[] bytes) {
        return (int) ByteBuffer.wrap(bytes).getLong();
    }
}
