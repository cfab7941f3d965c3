package im;

import eeray.generated.IMUserInfo;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The base of a messenger: its send and receive threads take the queued commands and messages.
 */
public abstract class IM {
	/** The registered messengers by IM type. */
	public static Hashtable registry = new Hashtable();

	public String imName;
	public int imType;
	public String userName;
	public String password;
	public MessengerHandlerInterface messengerHandler;
	public IMMessageSendThread sendThread;
	public IMMessageRecvThread recvThread;

	LinkedBlockingQueue commands = new LinkedBlockingQueue();
	LinkedBlockingQueue messages = new LinkedBlockingQueue();

	public int getImType() {
		return imType;
	}

	public abstract MessengerInterface getMessengerInterface();

	public void sendIMCommand(String command) {
		commands.add(command);
	}

	public void onIMMessage(IMessage message) {
		messages.add(message);
	}

	public void onIMUserInfo(IMUserInfo user) {
		System.out.println(imName + " user: " + user.getHandle());
	}

	public void registerIM() {
		registry.put(imType, this);
	}

	public void unRegisterIM() {
		registry.remove(imType);
	}

	/** The console start has no main window. */
	public Frame getMainFrame() {
		return null;
	}
}
