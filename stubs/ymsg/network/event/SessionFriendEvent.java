// Stand-in for the ymsg library's SessionFriendEvent: friends whose status changed.
package ymsg.network.event;

import ymsg.network.YahooUser;

public class SessionFriendEvent extends SessionEvent {
	YahooUser[] friends;

	public SessionFriendEvent(YahooUser... friends) {
		this.friends = friends;
	}

	public YahooUser[] getFriends() {
		return friends;
	}
}
