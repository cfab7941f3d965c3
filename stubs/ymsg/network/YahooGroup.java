// Stand-in for the ymsg library's YahooGroup: one named group of friends.
package ymsg.network;

import java.util.Vector;

public class YahooGroup {
	Vector members = new Vector();

	public Vector getMembers() {
		return members;
	}
}
