/*
 * Tests the two reciever handlers. RecieverHandler delivers on the calling thread and ignores a
 * second add of the same reciever, and ConcurrentRecieverHandler hands delivery to its executor as
 * a task. On either handler, clear calls selfDestruct once per reciever and removes it.
 */
package network.recieverHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import network.IReciever;
import network.IRecieverHandler;
import network.messages.ConnectionID;
import network.recievers.MailBoxReciever;

public class RecieverHandlersTest {

	@Test
	public void recieverHandlerDeliversOnTheCallingThreadOnce() {
		RecieverHandler handler = new RecieverHandler();
		MailBoxReciever box = new MailBoxReciever(), other = new MailBoxReciever();
		handler.addReciever(box);
		// box is added twice but must still hold one message, so a duplicate add does not double
		// delivery.
		handler.addReciever(box);
		handler.addReciever(other);
		handler.recieve("message", new ConnectionID(1));
		assertEquals(1, box.size());
		assertEquals(1, other.size());
	}

	@Test
	public void concurrentRecieverHandlerDeliversAsATaskOnItsExecutor() {
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// This executor only collects tasks, so nothing reaches box until the test runs the first
		// task itself.
		ConcurrentRecieverHandler handler = new ConcurrentRecieverHandler(new Executor() {
			public void execute(Runnable task) {
				tasks.add(task);
			}
		});
		MailBoxReciever box = new MailBoxReciever();
		handler.addReciever(box);
		handler.recieve("message", new ConnectionID(1));
		assertEquals(0, box.size());
		tasks.get(0).run();
		assertTrue(handler.contains(box));
		assertEquals("message", box.retrieve());
	}

	@Test
	public void clearSelfDestructsAndRemovesEachReciever() {
		// An executor that runs each task inline lets both handlers be checked the same way.
		Executor direct = new Executor() {
			public void execute(Runnable task) {
				task.run();
			}
		};
		for (IRecieverHandler handler : new IRecieverHandler[] {new RecieverHandler(), new ConcurrentRecieverHandler(direct)}) {
			// A one-element array lets the anonymous reciever count selfDestruct calls, since it
			// cannot change a local int.
			final int[] destructed = {0};
			IReciever reciever = new IReciever() {
				public void recieve(Object obj, ConnectionID id) {
				}
				public void selfDestruct() {
					destructed[0]++;
				}
			};
			handler.addReciever(reciever);
			handler.clear();
			assertEquals(1, destructed[0]);
			assertFalse(handler.contains(reciever));
		}
	}
}
