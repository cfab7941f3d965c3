package im;

/**
 * Hands each queued command of one IM to its MessengerInterface.sendMessage. A command that throws
 * ends that command, not the thread.
 */
public class IMMessageSendThread extends Thread {
	IM im;

	public IMMessageSendThread(IM im) {
		this.im = im;
	}

	public void run() {
		try {
			while (true) {
				String command = (String) im.commands.take();
				try {
					im.getMessengerInterface().sendMessage(command);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (InterruptedException e) {
		}
	}

	public void stopIt() {
		interrupt();
	}
}
