// Stand-in for the ymsg library's SessionChatEvent.
package ymsg.network.event;

public class SessionChatEvent extends SessionEvent {
}
