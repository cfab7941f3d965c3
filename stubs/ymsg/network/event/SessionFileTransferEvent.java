// Stand-in for the ymsg library's SessionFileTransferEvent.
package ymsg.network.event;

public class SessionFileTransferEvent extends SessionEvent {
}
