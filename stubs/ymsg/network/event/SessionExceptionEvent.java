// Stand-in for the ymsg library's SessionExceptionEvent.
package ymsg.network.event;

public class SessionExceptionEvent extends SessionEvent {
	public SessionExceptionEvent(String from, String message) {
		super(from, message);
	}
}
