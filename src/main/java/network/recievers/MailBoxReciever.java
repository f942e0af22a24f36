package network.recievers;

import java.util.ArrayList;
import java.util.List;

import network.IReciever;
import network.messages.ConnectionID;

/**Simple class which acts similar in nature to the behavior of email or a fax
 * 
 *  Recieved Messages are place in queue which can be queried and potentially
 *  released (NOT MARKED READ, just deleted).
 *  
 *  The only methods of getting a message is straight
 *  up, pay attention to my queue, and getting the next message, or query my queue
 *  for the next object of a particular class.  A null result means none were found.
 *
 *
 */
public class MailBoxReciever implements IReciever {

    /**
     * Arrival order: retrieve() takes the oldest message, and retrieve(Class) takes the oldest
     * instance of that class.
     */
    List<Object> que=new ArrayList<Object>();

    /**
     * Once received all Objects are placed in a queue,  get them off
     */
    @Override
    public synchronized void recieve(Object obj, ConnectionID id) {
        // Wakes any thread blocked in the timed retrieve so it rechecks the queue.
        que.add(obj);
        notifyAll();
    }
    /**Does nothing.
     */
    @Override
    public void selfDestruct() {
    }

    /**Returns how many messages are currently contained in the list
     */
    public int size() {
        return que.size();
    }
    
    /**Method for finding the next message in the queue, this does NOT! 
     * mean that the next message is the most recently introduced.
     *  
     *  List Iterator needs to be synchronized
     */
    public synchronized Object retrieve(Class< ? extends Object> klass) {
        return find(klass);
    }
    /**Timed Version of the above algorithm for finding classes
     * 
     * @param milliSecondsTimeout
     *             how long to wait for a matching message
     * @return the first matching message, or null if none arrived in time
     */
    public synchronized Object retrieve(Class< ? extends Object> klass, long milliSecondsTimeout) {
        Object ret=null;
        // Timeouts of 100 ms or less recheck at least every 1 ms, longer ones every 10 ms. For 500
        // ms with nothing arriving, that is about 50 checks.
        long period=10;
        if (milliSecondsTimeout<=100)
            period=1;
        // A timeout of zero or less skips the loop and returns null without looking at the queue.
        long end=milliSecondsTimeout+System.currentTimeMillis();
        while(ret==null && System.currentTimeMillis()<end) {
            ret=find(klass);
            if (ret==null) {
                try {
                    // poll at most one period at a time; never wait(0), which blocks indefinitely
                    wait(Math.max(1, Math.min(period, end-System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait early; polling continues until the
                    // deadline.
                    Thread.interrupted();
                }
            }
        }
        return ret;
    }

    /**Implementation detail needs to be synchronized, delete needs to pop the object off
     */
    Object find(Class< ? extends Object> klass) {
        Object ret=null;
        // Must run holding this object's monitor, as the synchronized retrieve methods do.
        for (Object object : que) {
            if (klass.isInstance(object)) {
                ret=object;
                break;
            }
      }
        // Removes the match so each message is handed out only once.
        que.remove(ret);
        return ret;
    }
    /**Gets next Message
     */
    public synchronized Object retrieve() {
        if (que.isEmpty())
            return null;
        return que.remove(0);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public synchronized String toString() {
        return que.toString();
    }
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the identity of the list, not its contents, so the hash stays stable as messages
        // come and go, and a mailbox in a HashSet of receivers stays findable.
        result = prime * result + ((que == null) ? 0 : System.identityHashCode(que));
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
        // Two mailboxes are equal only if they share one list, which in practice means the same
        // instance.
        MailBoxReciever other = (MailBoxReciever) obj;
        if (que == null) {
            if (other.que != null)
                return false;
        } else if (que != other.que)
            return false;
        return true;
    }
    
    


}
