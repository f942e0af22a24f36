package network.communicators.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import network.communicators.IConnection;

/**Connection over a TCP {@link Socket}, used by the Server for each accepted client
 * and by a client for its connection to the Server
 * 
 *
 */
public class SocketConnection implements IConnection {
    Socket socket;

    public SocketConnection(Socket socket) {
        this.socket=socket;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

}
