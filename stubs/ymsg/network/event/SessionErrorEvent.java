// Stand-in for the ymsg library's SessionErrorEvent.
package ymsg.network.event;

public class SessionErrorEvent extends SessionEvent {
	public SessionErrorEvent(String from, String message) {
		super(from, message);
	}
}
