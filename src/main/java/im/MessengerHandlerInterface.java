/*
 * Declares one callback that receives a messenger's incoming message.
 */
package im;

public interface MessengerHandlerInterface {
	public void onMessageReceived(Object message);
}
