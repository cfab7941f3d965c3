// Stand-in for the ymsg library's SessionAdapter: a listener of a Session that ignores every event.
package ymsg.network.event;

public class SessionAdapter {
	public void messageReceived(SessionEvent ev) {}
	public void offlineMessageReceived(SessionEvent ev) {}
	public void listReceived(SessionEvent ev) {}
	public void connectionClosed(SessionEvent ev) {}
	public void errorPacketReceived(SessionErrorEvent ev) {}
	public void inputExceptionThrown(SessionExceptionEvent ev) {}
	public void fileTransferReceived(SessionFileTransferEvent ev) {}
	public void friendsUpdateReceived(SessionFriendEvent ev) {}
	public void friendAddedReceived(SessionFriendEvent ev) {}
	public void friendRemovedReceived(SessionFriendEvent ev) {}
	public void conferenceInviteReceived(SessionConferenceEvent ev) {}
	public void conferenceLogonReceived(SessionConferenceEvent ev) {}
	public void conferenceLogoffReceived(SessionConferenceEvent ev) {}
	public void conferenceMessageReceived(SessionConferenceEvent ev) {}
	public void chatLogonReceived(SessionChatEvent ev) {}
	public void chatLogoffReceived(SessionChatEvent ev) {}
	public void chatMessageReceived(SessionChatEvent ev) {}
}
