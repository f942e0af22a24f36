/*
 * Connects two StreamCommunicators over the two ends of a PipeConnection, each delivering into a
 * MailBoxReciever. The tests check ordered delivery both ways, the ConnectionID passed to
 * recievers, refusal of objects the converter cannot encode, the XML converter, and shutdown by
 * disconnect or by end of stream. Recieving loops run on a cached pool that the @After method
 * shuts down.
 */
package network.communicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import network.IConverter;
import network.IReciever;
import network.communicators.stream.PipeConnection;
import network.converters.JavaSerializationConverter;
import network.converters.XMLConverter;
import network.exceptions.CannotConvertException;
import network.exceptions.CommunicatorShutDownException;
import network.messages.ConnectionID;
import network.recievers.MailBoxReciever;

public class StreamCommunicatorTest {

	static class Note {
		String text = "own class";
	}

	//a cached pool that quietly drops the reciever loops once it is shut down
	ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
	PipeConnection pipe = new PipeConnection();
	StreamCommunicator a, b;
	MailBoxReciever aBox = new MailBoxReciever(), bBox = new MailBoxReciever();

	/**
	 * a gets the pipe and b gets its paired end, so what a writes b reads, and the reverse.
	 */
	void connect(IConverter converter) throws Exception {
		a = new StreamCommunicator(pipe, converter, executor);
		b = new StreamCommunicator(pipe.pair(), converter, executor);
		a.addReciever(aBox);
		b.addReciever(bBox);
		a.startRecieving();
		b.startRecieving();
	}

	@After
	public void stop() {
		executor.shutdownNow();
	}

	@Test(timeout = 10000)
	public void objectsTravelBothWaysInOrderWithTheConnectionID() throws Exception {
		connect(new JavaSerializationConverter());
		final BlockingQueue<ConnectionID> ids = new LinkedBlockingQueue<ConnectionID>();
		// A second reciever on b records the ConnectionID passed with each message; after
		// setID(7), each of the three messages from a is expected to carry id 7.
		b.addReciever(new IReciever() {
			public void recieve(Object obj, ConnectionID id) {
				ids.add(id);
			}
			public void selfDestruct() {
			}
		});
		b.setID(new ConnectionID(7));
		//longer than the pipe's buffer, so it is read in parts
		String longText = new String(new char[5000]).replace('\0', 'x');
		a.send("first");
		a.send(2);
		a.send(longText);
		b.send("back");
		assertEquals("first", bBox.retrieve(Object.class, 5000));
		assertEquals(2, bBox.retrieve(Object.class, 5000));
		assertEquals(longText, bBox.retrieve(Object.class, 5000));
		assertEquals("back", aBox.retrieve(Object.class, 5000));
		for (int i = 0; i < 3; i++)
			assertEquals(new ConnectionID(7), ids.poll(5, TimeUnit.SECONDS));
		// A bare Object is not Serializable, so JavaSerializationConverter is expected to refuse
		// it with CannotConvertException.
		try {
			a.send(new Object());
			fail("a non-Serializable object was sent");
		} catch (CannotConvertException e) {
		}
	}

	@Test(timeout = 10000)
	public void xmlCarriesAnyObjectAndTheDisconnect() throws Exception {
		connect(new XMLConverter());
		// Note is not Serializable, yet the XML converter carries it; retrieving by class takes
		// the Note first and then the String.
		a.send(new Note());
		a.send("text");
		assertEquals("own class", ((Note) bBox.retrieve(Note.class, 5000)).text);
		assertEquals("text", bBox.retrieve(String.class, 5000));
		a.disconnect();
		// b.shutDown is polled in a loop; if the Disconnect never takes effect on b, the test's
		// timeout fails it.
		while (!b.shutDown)
			Thread.yield();
	}

	@Test(timeout = 10000)
	public void disconnectShutsDownBothSides() throws Exception {
		connect(new JavaSerializationConverter());
		a.disconnect();
		try {
			// Once disconnected, the side that disconnected is expected to refuse sends with
			// CommunicatorShutDownException.
			a.send("late");
			fail("sent after disconnect");
		} catch (CommunicatorShutDownException e) {
		}
		while (!b.shutDown)
			Thread.yield();
	}

	@Test(timeout = 10000)
	public void endOfStreamShutsTheCommunicatorDown() throws Exception {
		StreamCommunicator c = new StreamCommunicator(pipe, new JavaSerializationConverter(), executor);
		// Closing the write end of the pair before recieving starts gives c an immediate end of
		// stream, which is expected to shut it down.
		pipe.pair().getOutputStream().close();
		c.startRecieving();
		while (!c.shutDown)
			Thread.yield();
	}
}
