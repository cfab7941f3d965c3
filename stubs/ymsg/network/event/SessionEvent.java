// Stand-in for the ymsg library's SessionEvent: who an event comes from, and its text.
package ymsg.network.event;

public class SessionEvent {
	String from;
	String message;

	public SessionEvent() {
	}

	public SessionEvent(String from, String message) {
		this.from = from;
		this.message = message;
	}

	public String getFrom() {
		return from;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return from + ": " + message;
	}
}
