/*
 * Byte array helpers for resizing and concatenation.
 */
package tools;

public class Arrays {

	 public static  byte[] copyOf(byte[] bytes, int newSize){
		byte[] newArray = new byte[newSize];
		for(int i = 0; i < newSize; i++){
			// Positions past the source length stay zero, e.g. copying 2 bytes to size 4 gives b0,
			// b1, 0, 0.
			if(i < bytes.length)
				newArray[i] = bytes[i];
		}
		return newArray;
	}

	public static byte[] arrayAppend(byte[] size, byte[] bytes){
		byte[] ret = new byte[size.length + bytes.length];
		int i = 0;
		for(i = 0;i<size.length;i++){
			ret[i] = size[i];
		}
		// i carries on from size.length, so the second array lands right after the first.
		for(int j = 0;j<bytes.length;j++,i++){
			ret[i] = bytes[j];
		}
		return ret;
	}
}
