/*
 * Tests MailBoxReciever, which hands out the oldest message overall or the oldest of a given
 * class, returning null or waiting up to a timeout when there is none. Also tests QueingReciever,
 * which puts each message into the queue it was given.
 */
package network.recievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class RecieversTest {

	@Test
	public void mailBoxHandsOutTheNextTheNextOfAClassOrWaits() throws Exception {
		final MailBoxReciever box = new MailBoxReciever();
		box.recieve("a", null);
		box.recieve(1, null);
		box.recieve("b", null);
		// Taking the Integer 1 out of the middle leaves "a" and "b" in order for the plain
		// retrieve.
		assertEquals(1, box.retrieve(Integer.class));
		assertEquals("a", box.retrieve());
		assertNull(box.retrieve(Integer.class));
		long start = System.currentTimeMillis();
		// With no Integer left, the timed form waits the full 200 ms before returning null.
		assertNull(box.retrieve(Integer.class, 200));
		assertTrue(System.currentTimeMillis() - start >= 200);
		Thread late = new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				box.recieve(2, null);
			}
		};
		late.start();
		assertEquals(2, box.retrieve(Integer.class, 5000));
		late.join(5000);
		assertEquals("b", box.retrieve());
		assertNull(box.retrieve());
	}

	@Test(timeout = 10000)
	public void mailBoxKeepsWhatArrivesWhileItsOwnerRetrieves() throws Exception {
		final MailBoxReciever box = new MailBoxReciever();
		Thread deliverer = new Thread() {
			public void run() {
				for (int i = 0; i < 100000; i++)
					box.recieve(i, null);
			}
		};
		deliverer.start();
		// Delivery runs on another thread at the same time. Even steps take the next message of
		// any class and odd steps the next Integer, and each step must return i, so nothing may be
		// lost or reordered while the box is read.
		for (int i = 0; i < 100000; i++) {
			Object next;
			while ((next = i % 2 == 0 ? box.retrieve() : box.retrieve(Integer.class)) == null)
				Thread.yield();
			assertEquals(i, next);
		}
		deliverer.join(5000);
	}

	@Test
	public void queingRecieverPutsEachMessageIntoItsQueue() {
		BlockingQueue<Object> que = new LinkedBlockingQueue<Object>();
		QueingReciever reciever = new QueingReciever(que);
		reciever.recieve("a", null);
		reciever.recieve("b", null);
		assertEquals("a", que.poll());
		assertEquals("b", que.poll());
	}
}
