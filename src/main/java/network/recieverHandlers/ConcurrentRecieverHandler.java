package network.recieverHandlers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import network.IReciever;
import network.IRecieverHandler;
import network.messages.ConnectionID;

/**Default Reciever Handler, incoming messages are passed to the delivery task.
 * Each message is wrapped in a task and passed onto the agreed upon {@link Executor}
 * 
 * Assumes the {@link Executor} has an unbounded queue, talk to this one baby.
 * 
 *
 */
public class ConcurrentRecieverHandler implements IRecieverHandler {
    ReadWriteLock recieversLock;
    /**
     * A HashSet, so adding a receiver twice has no effect, and delivery order across receivers is
     * unspecified.
     */
    Set<IReciever> recievers=new HashSet<IReciever>();
    Executor executor;
    /**Uses the passed in exectutor, if unbounded queue is not used deadlock or fatal error
     * can occur.
     * 
     * @param executor
     *             Create the ReceiverHandler using an {@link Executor} of your choice
     *             make sure there is no explicit limit on the input queue on the Executor
     *             otherwise unhandled fatal errors can occur.
     */
    public ConcurrentRecieverHandler(Executor executor) {
        // Non-fair lock. Deliveries take the read lock; add and clear take the write lock.
        recieversLock=new ReentrantReadWriteLock(false);
        this.executor=executor;
    }


    /**Once received from a Communicator this Runnable is placed on an {@link Executor}
     * to deliver to all recievers.
     */
    @Override
    public void recieve(Object obj, ConnectionID id) {
        Runnable runner=new ConcurrentHandler(obj,id);
        // With a multi-threaded executor, messages may be delivered in parallel and out of arrival
        // order. If the executor rejects the task, the exception propagates to the calling
        // communicator thread.
        executor.execute(runner);
    }

    @Override
    public void addReciever(IReciever reciever) {
        try {
            recieversLock.writeLock().lock();
            recievers.add(reciever);
        } finally {
            recieversLock.writeLock().unlock();
        }
    }

    @Override
    public void clear() {
        try {
            recieversLock.writeLock().lock();
            //communicate to all open receivers of impending end of communication
            for (IReciever reciever : recievers) {
                // Receivers are told to shut down under the write lock, so no delivery runs
                // alongside selfDestruct.
                reciever.selfDestruct();
            }
            recievers.clear();
        } finally {
            recieversLock.writeLock().unlock();
        }
    }

    /**Simple Task which delivers the passed in object to all current Recievers
     * 
     */
    class ConcurrentHandler implements Runnable{
        Object obj;
        ConnectionID id;
        public ConcurrentHandler(Object obj, ConnectionID id) {
            this.obj=obj;
            this.id=id;
        }
        @Override
        public void run() {
            try {
                // The read lock is held for the whole delivery, so addReciever and clear wait for
                // in-flight messages. A receiver must not call them from recieve: the read lock
                // cannot be upgraded, and that thread would block forever.
                recieversLock.readLock().lock();
                for (IReciever reciever : recievers) {
                    reciever.recieve(obj,id);
                }
            } finally {
                recieversLock.readLock().unlock();
                // Drops references once delivered, so a retained task does not keep the message
                // alive.
                obj=null;
                id=null;
            }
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
