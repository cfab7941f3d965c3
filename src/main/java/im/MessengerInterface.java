/*
 * Declares the commands that a caller issues to one messenger: status, lookups, sending,
 * broadcasting, status icons and logout. Main maps console words onto them.
 */
package im;

import javax.swing.ImageIcon;

/**
 * The commands of a messenger.
 */
public interface MessengerInterface {
	public void setOnlineStatus(String status);

	public void getOnlineStatus(String id);

	public void whoAmI();

	public void searchAllFriends();

	public void getIMUserInfo(String id);

	public void sendIMMessage(String id, String message);

	public void broadcastIM(String[] id, String message);

	public boolean sendMessage(String message);

	public ImageIcon getStatusIcon(String statusText);

	public void logout();
}
