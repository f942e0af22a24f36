/*
 * Turns objects into bytes and back, as whole arrays or through streams. A truncated message is
 * reported apart from one that cannot be converted, and the converter exposes its character set.
 */
package network;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import network.exceptions.CannotConvertException;
import network.exceptions.IncompleteMessageException;

public interface IConverter {

	public byte[] marshal(Object obj) throws CannotConvertException;
	public void marshal(Object obj, OutputStream stream) throws CannotConvertException;
	public Object unmarshal(byte[] data) throws IncompleteMessageException, CannotConvertException;
	public Object unmarshal(InputStream input) throws IncompleteMessageException, CannotConvertException;
	public Charset characterSet();
}
