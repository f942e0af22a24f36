package network.communicators.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import network.communicators.IConnection;

/**Designed for testing using a Pipe in a single VM environment
 * 
 * Use this object to generate another pair and pipe them together
 * 
 *
 */
public class PipeConnection implements IConnection {
    PipedInputStream in;
    PipedOutputStream out;
    PipeConnection pair;

    public PipeConnection() {
        in=new PipedInputStream();
        out=new PipedOutputStream();
        pair=null;
    }
    /**
     * Leaves pair null; pair() sets it right after construction, so each side points back at the
     * other.
     */
    private PipeConnection(PipedInputStream in, PipedOutputStream out) {
        this.in=in;
        this.out=out;
    }

    /**Single method call to generate pair and makes the appropriate connections*/
    public PipeConnection pair() {
        // Repeated calls return the same partner. Bytes written to this out arrive on the
        // partner's in, and vice versa. Drive each end from its own thread, since piped streams
        // block once the buffer fills.
        try {
            PipeConnection ret = pair;
            if (pair == null) {
                ret = new PipeConnection(new PipedInputStream(out),
                        new PipedOutputStream(in));
            }
            pair = ret;
            pair.pair = this;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pair;
    }
    
    @Override
    public void close() throws IOException {
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return in;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return out;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

}
