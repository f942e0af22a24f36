/*
 * Runs a Server on a free port with three socket clients. It checks that messages reach the server
 * tagged with IDs 1 to 3 in connect order, and that its ServerCommunicator can send to all, to one
 * ID, or to all but one. It also checks that clients that leave are dropped while the rest keep
 * receiving, and that kill closes the server socket. A second test serves a ListsCommunicator
 * client from an InMemoryServer.
 */
package network.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import network.IReciever;
import network.communicators.ListsCommunicator;
import network.communicators.StreamCommunicator;
import network.communicators.stream.SocketConnection;
import network.converters.JavaSerializationConverter;
import network.exceptions.ExcessivePairingException;
import network.messages.ConnectionID;
import network.recieverHandlers.ConcurrentRecieverHandler;
import network.recieverHandlers.RecieverHandler;
import network.recievers.MailBoxReciever;

public class ServerTest {

	//a cached pool that quietly drops the self queueing tasks once it is shut down
	ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());

	@After
	public void stop() {
		executor.shutdownNow();
	}

	@Test(timeout = 20000)
	public void serverServesSocketClientsAndDropsThoseThatLeave() throws Exception {
		Server server = new Server(0, new JavaSerializationConverter(), ConcurrentRecieverHandler.class, executor);
		// Port 0 lets the socket server pick a free port, which is read back here for the clients.
		int port = server.socketServer.getLocalPort();
		final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		server.addReciever(new IReciever() {
			public void recieve(Object obj, ConnectionID id) {
				got.add(id.getID() + ":" + obj);
			}
			public void selfDestruct() {
			}
		});
		executor.execute(server);
		Socket[] sockets = new Socket[3];
		StreamCommunicator[] clients = new StreamCommunicator[3];
		MailBoxReciever[] boxes = new MailBoxReciever[3];
		Set<String> expected = new HashSet<String>(), arrived = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			sockets[i] = new Socket("localhost", port);
			clients[i] = new StreamCommunicator(new SocketConnection(sockets[i]), new JavaSerializationConverter(), executor);
			clients[i].addReciever(boxes[i] = new MailBoxReciever());
			clients[i].startRecieving();
			clients[i].send("client" + i);
			// The expected ID is i + 1, so IDs start at 1 and follow the order in which the
			// sockets connect.
			expected.add((i + 1) + ":client" + i);
		}
		for (int i = 0; i < 3; i++)
			arrived.add(got.poll(5, TimeUnit.SECONDS));
		assertEquals(expected, arrived);

		ServerCommunicator communicator = server.getCommunicator();
		communicator.send("all");
		communicator.sendTo("one", new ConnectionID(2));
		// sendExcluding takes a plain int, here 2, and skips that client; no client has
		// ConnectionID 4, so "nobody" reaches none.
		communicator.sendExcluding("others", 2);
		communicator.sendTo("nobody", new ConnectionID(4));
		// Each row lists, in order, what client index i expects: all get "all", ID 2 gets "one",
		// and the others get "others".
		String[][] mail = {{"all", "others"}, {"all", "one"}, {"all", "others"}};
		for (int i = 0; i < 3; i++)
			for (String expectedMail : mail[i])
				assertEquals(expectedMail, boxes[i].retrieve(String.class, 5000));

		// Client 1 disconnects and client 3's socket closes. The non-Serializable object and the
		// 30 numbers after it must not stop delivery to client 2, which must still receive 0 to 29
		// in order.
		clients[0].disconnect();
		sockets[2].close();
		communicator.send(new Object());
		for (int i = 0; i < 30; i++)
			communicator.send(i);
		for (int i = 0; i < 30; i++)
			assertEquals(i, boxes[1].retrieve(Integer.class, 5000));

		server.kill();
		assertTrue(server.socketServer.isClosed());
	}

	@Test(timeout = 20000)
	public void inMemoryServerServesAListsCommunicator() throws Exception {
		ListsCommunicator client = new ListsCommunicator(new RecieverHandler());
		MailBoxReciever clientBox = new MailBoxReciever(), serverBox = new MailBoxReciever();
		client.addReciever(clientBox);
		InMemoryServer server = new InMemoryServer();
		server.addReciever(serverBox);
		// run pairs the ListsCommunicator with the server side, so a later getPair is expected to
		// throw ExcessivePairingException.
		server.run(client);
		client.startRecieving();
		client.send("up");
		assertEquals("up", serverBox.retrieve(String.class, 5000));
		server.getCommunicator().send("down");
		// Excluding 1 skips the only client, which therefore has ID 1; excluding 2 still reaches
		// it.
		server.getCommunicator().sendExcluding("excluded", 1);
		server.getCommunicator().sendExcluding("included", 2);
		assertEquals("down", clientBox.retrieve(String.class, 5000));
		assertEquals("included", clientBox.retrieve(String.class, 5000));
		try {
			client.getPair();
			fail("paired twice");
		} catch (ExcessivePairingException e) {
		}
		server.kill();
		client.disconnect();
		((ExecutorService) server.getCommunicator().executor).shutdownNow();
	}
}
