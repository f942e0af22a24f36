package network.recievers;

import java.util.concurrent.BlockingQueue;

import network.IReciever;
import network.messages.ConnectionID;

/** Static queuing reciever, use naked or generally throw newly received objects into it wether
 * fair ordering is applied is based on the BlockingQueue implementation.
 * 
 *
 */
public class QueingReciever implements IReciever {
    BlockingQueue<Object> que;
    
    /**Constructs QueingReciever w/ {@link BlockingQueue}
     */
    public QueingReciever(BlockingQueue<Object> que) {
        this.que=que;
    }

    @Override
    public void recieve(Object obj, ConnectionID id) {
        // add throws IllegalStateException when a bounded queue is full; the exception reaches the
        // delivering thread and the message is not queued.
        que.add(obj);
    }

    @Override
    public void selfDestruct() {
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equality follows the wrapped queue, so two receivers wrapping one queue count as one in
        // a set-based handler.
        result = prime * result + ((que == null) ? 0 : que.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        QueingReciever other = (QueingReciever) obj;
        if (que == null) {
            if (other.que != null)
                return false;
        } else if (!que.equals(other.que))
            return false;
        return true;
    }

}
