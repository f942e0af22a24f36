package network.server;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executor;

import network.IConverter;
import network.IReciever;
import network.IRecieverHandler;
import network.communicators.StreamCommunicator;
import network.communicators.stream.SocketConnection;
import network.recieverHandlers.RecieverHandler;

import tools.ILogger;
import tools.loggers.NilLogger;

/**
 * a threaded server that will run data on different threads
 */
public class Server implements Runnable, IServer{

	ServerCommunicator communicator;
	ServerSocket socketServer;
	IConverter converter;
	/**
	 * Cleared by kill; run checks it to decide whether to queue itself again.
	 */
	boolean flag = true;
	int port;

	/**
	 * using an Non-Logging server
	 * @param port
	 * @param converter
	 * @param recieverHandler
	 * @param executor
	 * @throws IOException
	 */
	public Server(int port,IConverter converter,Class<? extends IRecieverHandler> recieverHandler,
			Executor	executor) throws IOException {
		this(port,converter,recieverHandler,executor,new NilLogger());
	}

	/**
	 * using a logging server
	 * @param port
	 * @param converter
	 * @param recieverHandler
	 * @param executor
	 * @param logger
	 * @throws IOException
	 */
	public Server(int port,IConverter converter,Class<? extends IRecieverHandler> recieverHandler,
			Executor	executor,ILogger logger) throws IOException {
		this.port = port;
		this.converter = converter;
		communicator = new ServerCommunicator(executor,logger);
		// Binds the port here, so construction throws IOException if the port cannot be bound.
		socketServer = new ServerSocket(this.port);
		this.executor = executor;
		this.logger = logger;
	
	}

	Executor executor;
	ILogger logger;
	
	/**
	 * accepts clients and them to the que
	 */
	@Override
	public void run() {
		try {
			/* accepts the client connection, and add the client to the que
			 */
			try{
				Socket socket = socketServer.accept();
				// Data reaches the server's recievers through the wrapper that addClient builds
				// around this communicator.
				StreamCommunicator communicator = new StreamCommunicator(new SocketConnection(socket),converter,new RecieverHandler(),logger,executor);
				this.communicator.addClient(communicator);
				// Started after addClient so the connection id is already set.
				communicator.startRecieving();
				
			} catch (BindException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}	
		} finally{
			// Once kill closes the socket, accept throws and the loop ends here. kill then runs a
			// second time, and closing an already closed ServerSocket does nothing.
			if(flag)
				executor.execute(this);
			else
				kill();
		}
	}
	

	/**
	 * used for granular control over data within the server
	 * @param reciever
	 */
	@Override
	public void addReciever(IReciever reciever){
			this.communicator.addReciever(reciever);
	}

	public ServerCommunicator getCommunicator(){
		return communicator;
	}

	/**
	 * shutsdown the server
	 */
	@Override
	public void kill(){
		// Cleared first so the pending run stops resubmitting when close makes accept throw.
		flag = false;
		try {
			try {
				// Client disconnect errors are swallowed so the socket is still closed.
				communicator.disconnect();
			} catch (Exception e) {
			}
			socketServer.close();
		} catch (IOException e) {
		}
	}

}
