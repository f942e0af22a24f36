/*
 * Sends and receives objects over a byte-stream connection, framing each one as a length header
 * followed by the converter's bytes. Receiving runs as an executor task that reads one framed
 * message and hands it to the receiver handler with the current connection ID. The task resubmits
 * itself while the connection is open. Disconnection is a handshake: disconnect sends Disconnect
 * and waits, and the peer answers Disconnected. The ShutDownReciever registered in the constructor
 * handles both messages, stopping the receive loop and setting the shut-down flag.
 */
package network.communicators;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.concurrent.Executor;

import network.ICommunicator;
import network.IConverter;
import network.IReciever;
import network.IRecieverHandler;
import network.converters.NumberConverter;
import network.exceptions.CannotConvertException;
import network.exceptions.CommunicatorShutDownException;
import network.exceptions.IncompleteMessageException;
import network.messages.ConnectionID;
import network.messages.Disconnect;
import network.messages.Disconnected;
import network.recieverHandlers.RecieverHandler;

import tools.Arrays;
import tools.ILogger;
import tools.loggers.NilLogger;

public class StreamCommunicator implements ICommunicator {
	
	IConnection connection;
	IConverter converter;
	
	RecieverLoop recieverRunnable;
	IRecieverHandler receptical;
	
	/**
	 * Set by doShutDown or by the Disconnected handler; once true, send throws and disconnect
	 * stops waiting.
	 */
	volatile boolean shutDown;
	
	ILogger logger;
	
	Executor executor;
	ConnectionID id;
	
	public StreamCommunicator(IConnection connection, IConverter converter, IRecieverHandler receptical, ILogger logger, Executor executor) throws IOException {
		this.logger = logger;
		
		this.connection = connection;
		this.converter = converter;	
		
		recieverRunnable = new RecieverLoop(executor);
		this.receptical = receptical;
		// The handler passed in gains this extra entry, which processes the disconnect messages.
		this.receptical.addReciever(new ShutDownReciever());
		shutDown = false;
		this.executor = executor;
		
		// An ID of 0 tags received messages until setID replaces it.
		this.id = new ConnectionID(0);
	}
	
	public StreamCommunicator(IConnection connection, IConverter converter, Executor executor) throws IOException {
		this(connection, converter, new RecieverHandler(), new NilLogger(), executor);
	}

	@Override
	public synchronized void disconnect() throws IOException, CommunicatorShutDownException {
		
		try {
			send(new Disconnect());
			// Busy-waits until shutDown is set, normally by the Disconnected reply handled in the
			// receive loop, so that loop must be running.
			while(!shutDown){ Thread.yield();}
		} catch (CannotConvertException e) {
			logger.error("Error durring disconnect", e);
		}
	}
	
	@Override
	public void startRecieving() throws IOException{
		executor.execute(recieverRunnable);
	}
	
	@Override
	public void addReciever(IReciever reciever){
		Iterator<IReciever> iter = receptical.iterator();
		while(iter.hasNext()){
			IReciever rec = iter.next();
			// Prints a marker when a reciever of the same class is already registered.
			if(reciever.getClass().equals(rec.getClass())){
				System.out.print(" ");
			}
		}
		receptical.addReciever(reciever);
	}

	@Override
	public void send(Object message) throws IOException, CannotConvertException, CommunicatorShutDownException{
		
		// The message must be non-null, since its toString is called before anything else.
		logger.debug("Sending: " + message.toString());
		if(shutDown)
			throw new CommunicatorShutDownException();
	
		byte[] marshaledMessage = converter.marshal(message);
		byte[] marshaledMessageLength = NumberConverter.intToByteArray(marshaledMessage.length);
		
		try{
			// Header and body go out in one write. For a 20-byte body the receiver reads an 8-byte
			// header, decodes 20, then reads exactly 20 bytes.
			byte[] packet = Arrays.arrayAppend(marshaledMessageLength, marshaledMessage);
			connection.getOutputStream().write(packet);
		}catch(SocketException e){
			doShutDown();
			throw new CommunicatorShutDownException(e);
		}	
	}
	
	private void doShutDown(){
		shutDown = true;
		logger.debug("Stream Communicator shutting down.");
	}
	
	@Override
	public boolean isConnected() {
		return !connection.isClosed();
	}
	
	class RecieverLoop implements Runnable{
		
		boolean flag = true;
		Executor executor;
		
		public RecieverLoop(Executor executor){
			this.executor = executor;
		}
		
		byte[] readMessage(InputStream stream, int expectedLength) throws IOException{
			
			int offset = 0, read;
			byte[] ret = new byte[expectedLength];
			// A read may return fewer bytes than asked, so this loops until the buffer is full.
			// Asking for 8, a read of 5 and then a read of 3 ends with offset 8; a negative read
			// means end of stream.
			while((offset += (read = stream.read(ret, offset, expectedLength - offset))) < expectedLength)
				if(read < 0)
					throw new SocketException("End of stream.");
				else
					Thread.yield();
				
			return ret;
		}
		
		int getNextMessageLength(InputStream stream) throws IOException{
			return NumberConverter.byteArrayToInt(readMessage(stream, 8));
		}
		
		@Override
		public void run() {
			
			int length = 0;
			try{
				InputStream stream = connection.getInputStream();
								
				length = getNextMessageLength(stream);
				
				// A zero or negative length reads no body and only logs a warning.
				if(length > 0){
				
					byte[] message = readMessage(stream, length);
					Object msg = converter.unmarshal(message);
					logger.debug("Recieved: " + msg.toString());
					receptical.recieve(msg , id);
				}else{
					logger.warn("Read zero.");
				}
				
			}catch(IncompleteMessageException e){
				logger.error("", e);
			}catch(CannotConvertException e){
				logger.error("Message length: " + length, e);
			}catch(UnsupportedCharsetException e){
				logger.error("", e);		
			}catch(SocketException  e){
				logger.error("", e);
				kill();
			}catch(IOException e){
				logger.error("", e);
			}finally{
				// Each run handles one message and then resubmits itself. It stops only once kill
				// has run or the connection reports closed, and either case marks the communicator
				// shut down.
				if(flag && isConnected())
					executor.execute(this);
				else
					doShutDown();
			}
			
		}  
		
		public void kill(){
			flag = false;
		}
		
	}
	
	class ShutDownReciever implements IReciever{

		@Override
		public void recieve(Object obj, ConnectionID id) {
			try{
				if(obj instanceof Disconnect){
					// The reply goes out before this side stops, so the peer waiting in disconnect
					// receives it.
					send(new Disconnected());
					recieverRunnable.kill();
					receptical.clear();
					doShutDown();
				}else if(obj instanceof Disconnected){
					recieverRunnable.kill();
					receptical.clear();
					// Only the side that started the handshake closes the connection here.
					connection.close();
					shutDown = true;
				}
			} catch (IOException e) {
				logger.error("", e);
			} catch (CannotConvertException e) {
				logger.error("", e);
			} catch (CommunicatorShutDownException e) {
				logger.error("", e);
			}
		}

		@Override
		public void selfDestruct() {
			//Keep this guy alive for a long long long long long time!
		}
		
	}


	@Override
	public void setID(ConnectionID id) {
		this.id = id;
	}

}
