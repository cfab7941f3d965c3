/*
 * Records the latest status of each contact under a key of IM type and handle, such as "2 bob", in
 * the static instance from getBM, and prints each change with the registered messenger's status
 * icon, if any.
 */
package bookmark;

import im.IM;

import java.util.HashMap;

/**
 * The program's one contact list: the latest status of each contact.
 */
public class BookmarkList {
	static BookmarkList bm = new BookmarkList();

	HashMap status = new HashMap();

	public static BookmarkList getBM() {
		return bm;
	}

	public void setIMStatus(int imType, String handle, String status) {
		this.status.put(imType + " " + handle, status);
		IM im = (IM) IM.registry.get(imType);
		System.out.println("contact " + handle + " status " + status + " "
						   + (im == null ? "" : im.getMessengerInterface().getStatusIcon(status)));
	}
}
