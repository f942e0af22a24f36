/*
 * Byte-stream link that yields output and input streams and can be closed; StreamCommunicator
 * writes framed packets to it and reads them back.
 */
package network.communicators;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection {

	public OutputStream getOutputStream() throws IOException;
	public InputStream getInputStream() throws IOException;
	public boolean isClosed();
	public void close() throws IOException;
}
