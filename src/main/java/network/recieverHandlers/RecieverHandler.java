package network.recieverHandlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import network.IReciever;
import network.IRecieverHandler;
import network.messages.ConnectionID;

/**Default Reciever Handler, uses the calling thread to deliver objects
 * to the recievers.  Because a SINGLE!!! thread is used deadlock and 
 * fatal error can occur but must be explicitly cause.  If the callback
 * schedules the send and returns, this thread can then wait for a bit
 * of time which is perfectly fine.  For multiple threads use another
 * RecieverHandler implementation like ConcurrentRecieverHandler
 * 
 * VERY NON-THREADSAFE
 * 
 *
 */
public class RecieverHandler implements IRecieverHandler {

    public ReadWriteLock recieversLock;
    /**
     * Insertion order is kept, so receivers get each message in the order they were added.
     */
    public List<IReciever> recievers=new ArrayList<IReciever>();

    /**Creates the handler with a non-fair read/write lock guarding the reciever list.
     * 
     */
    public RecieverHandler() {
        recieversLock=new ReentrantReadWriteLock(false);
    }

    /**Delivers the message to a snapshot of the current recievers on the
     * calling thread
     */
    @Override
    public void recieve(Object obj, ConnectionID id) {
        // Copies the list first, so a receiver that adds another receiver from its callback
        // neither disturbs this loop nor gets this message.
        Object[] rec = recievers.toArray();
        for (int i = 0; i < rec.length; i++) {
            // The instanceof check also skips null entries.
            if (rec[i] instanceof IReciever)
                ((IReciever) rec[i]).recieve(obj, id);
        }
    }


    @Override
    public void addReciever(IReciever reciever) {
        // Receivers already present, by equals, are not added again.
        if(!recievers.contains(reciever)) {
            try {
                recieversLock.writeLock().lock();
                recievers.add(reciever);
            } finally {
                recieversLock.writeLock().unlock();
            }
        }
    }

    @Override
    public void clear() {
        try {
            recieversLock.writeLock().lock();
            //communicate to all open receivers of impending end of communication
            for (IReciever reciever : recievers) {
                reciever.selfDestruct();
            }
            recievers.clear();
        } finally {
            recieversLock.writeLock().unlock();
        }
    }

    @Override
    public boolean contains(IReciever reciever) {
        return recievers.contains(reciever);
    }



    @Override
    public Iterator<IReciever> iterator() {
        return recievers.iterator();
    }
}
