// Stand-in for the ymsg library's SessionConferenceEvent.
package ymsg.network.event;

public class SessionConferenceEvent extends SessionEvent {
}
