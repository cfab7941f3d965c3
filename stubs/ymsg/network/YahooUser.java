// Stand-in for the ymsg library's YahooUser: a friend, with the status that the service last gave.
package ymsg.network;

public class YahooUser {
	String id;
	long status = Session.OFFLINE;
	String message = "";

	YahooUser(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public long getStatus() {
		return status;
	}

	public String toString() {
		return id + " status " + status + " " + message;
	}
}
