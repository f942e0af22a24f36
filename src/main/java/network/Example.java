/*
 * the server's only reciever forwards each object that arrives back out through the server's
 * communicator, passing the id of the connection it came from. The main thread sends one word at a
 * time and reads the mailbox before sending the next, so words and printed lines stay in step. One
 * cached pool runs the server and both clients.
 */
package network;

import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.communicators.StreamCommunicator;
import network.communicators.stream.SocketConnection;
import network.converters.JavaSerializationConverter;
import network.messages.ConnectionID;
import network.recieverHandlers.ConcurrentRecieverHandler;
import network.recievers.MailBoxReciever;
import network.server.Server;

/**
 * starts a Server on this machine, relays through it the words the first client sends
 * and prints the words the second client recieves
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// the port plus at least one word are required, otherwise nothing is opened.
		if(args.length < 2){
			System.out.println("usage: Example <port> <word> [word ...]");
			return;
		}
		int port = Integer.parseInt(args[0]);
		ExecutorService executor = Executors.newCachedThreadPool();
		final Server server = new Server(port,new JavaSerializationConverter(),ConcurrentRecieverHandler.class,executor);
		server.addReciever(new IReciever() {
			@Override
			public void recieve(Object obj, ConnectionID id) {
				try {
					server.getCommunicator().sendExcluding(obj, id.getID());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void selfDestruct() {
			}
		});
		// the server runs on a pool thread so main can go on to connect the clients.
		executor.execute(server);

		//the listening client connects first, so the server holds it before the first word arrives
		StreamCommunicator listener = connect(port,executor);
		MailBoxReciever mailBox = new MailBoxReciever();
		listener.addReciever(mailBox);
		StreamCommunicator sender = connect(port,executor);
		for(int i = 1; i < args.length; i++){
			sender.send(args[i]);
			// for "8080 a b" this sends "a" and prints it, then sends "b" and prints it.
			System.out.println("second client recieved: " + mailBox.retrieve(String.class,5000));
		}
		sender.disconnect();
		server.kill();
		// the cached pool is never shut down and its threads are not daemons, so exit ends the
		// JVM.
		System.exit(0);
	}

	static StreamCommunicator connect(int port, ExecutorService executor) throws Exception {
		StreamCommunicator client = new StreamCommunicator(new SocketConnection(new Socket("localhost",port)),new JavaSerializationConverter(),executor);
		client.startRecieving();
		return client;
	}
}
