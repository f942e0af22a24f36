package network.server;

import java.io.IOException;
import java.util.concurrent.Executors;

import network.IReciever;
import network.communicators.ListsCommunicator;

/**
 * an in memory sever used to serve as a server for an in memory connection
 */
public class InMemoryServer implements IServer{

	/**
	 * A single-thread executor, so every task this communicator submits shares one thread.
	 */
	ServerCommunicator communicator = new ServerCommunicator(Executors.newSingleThreadExecutor());
	
	public void run(ListsCommunicator comm) {
		try {
				ListsCommunicator communicator = comm.getPair();
				/**
				 * adds the client when the server has a client connection
				 */
				this.communicator.addClient(communicator);
				// Recieving starts only after addClient, so the connection id is already set when
				// data arrives.
				communicator.startRecieving();
		} catch (Exception e) {
		}
	}


	public void addReciever(IReciever reciever){
			communicator.addReciever(reciever);
	}

	public ServerCommunicator getCommunicator(){
		return communicator;
	}

	@Override
	public void kill() {
		try {
			// Disconnects every client; the client map is emptied even if one disconnect fails.
			communicator.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
