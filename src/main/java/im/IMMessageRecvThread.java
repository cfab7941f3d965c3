package im;

/**
 * Shows each message that reaches one IM on the console.
 */
public class IMMessageRecvThread extends Thread {
	IM im;

	public IMMessageRecvThread(IM im) {
		this.im = im;
	}

	public void run() {
		try {
			while (true) {
				IMessage message = (IMessage) im.messages.take();
				System.out.println(im.imName + " message from " + message.getHandle() + ": " + message.getBody());
			}
		} catch (InterruptedException e) {
		}
	}

	public void stopIt() {
		interrupt();
	}
}
