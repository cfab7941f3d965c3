/*
 * Connects the application to Yahoo! Messenger through a ymsg Session and maps generic messenger
 * operations onto text commands. The public operations build command strings and pass them to the
 * inherited sendIMCommand. sendMessage parses strings of the same form and carries them out on the
 * session, reporting results through onIMUserInfo or the bookmark list. loadIM needs initialize to
 * succeed before the send and receive threads start; initialize logs in and attaches the
 * YahooMessengerHandler listener, and unloadIM and logout undo this. A static instance and a
 * static active flag are shared with the handler, which clears the flag when the connection drops.
 */
package im.yahoo;

import bookmark.BookmarkList;

import eeray.generated.IMUserInfo;

import i18n.I18nClient;

import im.IM;
import im.IMMessageRecvThread;
import im.IMMessageSendThread;
import im.MessengerInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import ymsg.network.AccountLockedException;
import ymsg.network.DirectConnectionHandler;
import ymsg.network.LoginRefusedException;
import ymsg.network.Session;
import ymsg.network.YahooGroup;
import ymsg.network.YahooUser;

public class YahooMessenger
	extends IM
	implements MessengerInterface{
	/**
	 * Static, so every instance shares this flag; initialize sets it after a successful login and
	 * the handler clears it when the connection closes or input fails.
	 */
	public static boolean active = false;

	/**
	 * Threads start only after initialize has logged in, and they are built around the static myIM
	 * rather than this; the two are the same object when this was the last instance constructed.
	 * If login fails, no thread starts and the method returns false.
	 */
	public boolean loadIM() {
		if (initialize()) {
			sendThread = new IMMessageSendThread(myIM);
			recvThread = new IMMessageRecvThread(myIM);
			sendThread.start();
			recvThread.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unregisters first, then stops whichever threads exist; nulling them lets a later loadIM
	 * create fresh ones, and the null checks let this run before any loadIM or twice in a row.
	 */
	public void unloadIM() {
		destroy();
		if (sendThread != null) {
			sendThread.stopIt();
		}
		if (recvThread != null) {
			recvThread.stopIt();
		}
		sendThread = null;
		recvThread = null;
	}
	//1.set current user's online status
	public void setOnlineStatus(String status) {
		sendIMCommand("SET USERSTATUS " + status);
	}
	//2.get the specified user's online status
	public void getOnlineStatus(String id) {
		sendIMCommand("GET USER " + id + " ONLINESTATUS");
	}
	//3.get current user information
	public void whoAmI() {
		sendIMCommand("GET CURRENTUSERHANDLE");
	}
	// get current user's friend list
	//4.search all friends
	public void searchAllFriends() {
		sendIMCommand("SEARCH FRIENDS");
	}

	public void getIMUserInfo(String id) {
		sendIMCommand("GET USER " + id + " HANDLE");
	}

	public void sendIMMessage(String id, String message) {
		// sendMessage splits this at the first space after the id, so "Message bob hi there" sends
		// "hi there" to bob, and an id containing a space would be cut at that space.
		sendIMCommand("Message " + id + " " + message);
	}

	/**
	 * Sends one Message command per id in array order; an empty array sends nothing.
	 */
	public void broadcastIM(String[] id, String message) {
		for (int i = 0; i < id.length; i++) {
			sendIMMessage(id[i], message);
		}
	}
	//7.search all active calls
	public void searchActiveCalls() {
		sendIMCommand("SEARCH ACTIVECALLS");
	}

	public void call(String id) {
		sendIMCommand("CALL " + id + " ");
	}

	public void meeting(String[] ids) {
	}
	//10.manipulate the specified call
	public void pickup(String callID) {
		sendIMCommand("SET CALL " + callID + " STATUS INPROGRESS");
	}

	public void hangup(String callID) {
		sendIMCommand("SET CALL " + callID + " STATUS FINISHED");
	}

	public void holdon(String callID) {
		sendIMCommand("SET CALL " + callID + " STATUS ONHOLD");
	}
	//11. set current user in mute / not mute mode
	public void muteon() {
		sendIMCommand("SET MUTE ON");
	}

	public void muteoff() {
		sendIMCommand("SET MUTE OFF");
	}

	/**
	 * Holds the most recently constructed instance; getIM creates one only when none exists yet.
	 */
	static YahooMessenger myIM = null;

	/**
	 * messengerHandler must be a YahooMessengerHandler, because initialize and sendMessage cast it
	 * to that type.
	 */
	public YahooMessenger() {
		imName = "Yahoo!";
		imType = 1;
		messengerHandler = new YahooMessengerHandler(this);
		myIM = this;
	}

	public MessengerInterface getMessengerInterface() {
		return this;
	}

	public static YahooMessenger getIM() {
		if (myIM == null) {
			myIM = new YahooMessenger();
		}
		return myIM;
	}

	public Session session;

	/**
	 * Needs the inherited userName and password set, otherwise it returns false without touching
	 * the network. Each of the three caught failures falls through to return false; a locked
	 * account or a refused login also shows a modal dialog over the main frame.
	 */
	public boolean initialize() {
		if (this.userName == null || this.password == null ) {
			return false;
		}
		try {
			session = new Session(new DirectConnectionHandler());
			// 0 is the status value that getStatusIcon shows as online.
			session.setStatus(0L);
			session.login(userName, password);
			session.addSessionListener(
				(YahooMessengerHandler) messengerHandler);
			registerIM();
			System.out.println("Yahoo! Messenger has logged on!!");
			active = true;
			return true;
		} catch (AccountLockedException e) {
			System.out.println("Your account is locked");
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(getMainFrame(),
										 "Your account is locked",
										 "提示",
										 JOptionPane.YES_NO_OPTION,
										 JOptionPane.WARNING_MESSAGE,
										 null,
										 options,
										 options[0]);
			// The locked-account exception may carry a web page; it is only printed to the
			// console.
			if (e.getWebPage() != null) {
				System.out.println("Please visit: " + e.getWebPage().
								   toString());
			}
		} catch (LoginRefusedException e) {
			System.out.println(
				"Yahoo refused our connection.  Username/password incorrect?");
			Object[] options = {I18nClient.getDM().getKey("Ok")};
			JOptionPane.showOptionDialog(getMainFrame(),
										 "Yahoo refused our connection.  Username/password incorrect?",
										 "提示",
										 JOptionPane.YES_NO_OPTION,
										 JOptionPane.WARNING_MESSAGE,
										 null,
										 options,
										 options[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public int ping() {
		return -1;
	}

	public void init() {

	}

	/**
	 * Returns true whenever a command is recognised, even if a status change failed.
	 * Returns false when there is no session, the text matches no command or a message fails.
	 */
	public boolean sendMessage(String message) {
		if (session == null) {
			return false;
		}
		// Branches are tried in order and the first match wins; trimming first means surrounding
		// spaces don't stop a match.
		String msg = message.trim();
		//1.set current user's online status
		if (msg.startsWith("SET USERSTATUS")) {
			try {
				// 14 is the length of "SET USERSTATUS", so "SET USERSTATUS Away" yields "Away".
				String s = msg.substring(14).trim();
				session.setStatus(s,true);
			} catch (IOException ex) {
			} catch (IllegalArgumentException ex) {
			}
			return true;
		}
		//2.get the specified user's online status
		if (msg.startsWith("GET USER ") && msg.endsWith("ONLINESTATUS")) {
			// Starting at index 8 keeps the space after "GET USER", which trim then drops, so "GET
			// USER bob ONLINESTATUS" gives "bob".
			String id = msg.substring(8, msg.indexOf("ONLINESTATUS")).trim();
			YahooUser yu = session.getUser(id);
			if (yu != null) {
				long status = yu.getStatus();
				// The status is stored as decimal text, the form getStatusIcon parses back with
				// Long.parseLong.
				BookmarkList.getBM().setIMStatus(this.getImType(), id, status + "");
				System.out.println("the yahoo user " + id + "'s status is:" + status);

			}
			return true;

		}
		// 3.get current user information
		if (msg.equalsIgnoreCase("GET CURRENTUSERHANDLE")) {
			// Overwrites and reuses the handler's single meInfo object on every call instead of
			// creating a new one.
			IMUserInfo me = ((YahooMessengerHandler) messengerHandler).meInfo;
			me.setIMType(this.getImType());
			me.setHandle(userName);
			onIMUserInfo(me);
			return true;
		}
		// 4.search all friends
		if (msg.equalsIgnoreCase("SEARCH FRIENDS")) {
			YahooGroup[] groups = session.getGroups();
			Vector friendsOfGroup = new Vector();
			// Each member of each group fires one event, so a friend listed in two groups is
			// reported twice, and a session with no groups fires none.
			for (int i = 0; i < groups.length; i++) {
				friendsOfGroup = groups[i].getMembers();
				Iterator it = friendsOfGroup.iterator();
				while (it.hasNext()) {
					YahooUser yu = (YahooUser) it.next();
					IMUserInfo user = new IMUserInfo();
					user.setIMType(this.getImType());
					user.setHandle(yu.getId());
					//	fire the onIMUserInfo event
					onIMUserInfo(user);
				}
			}
			return true;

		}

		// "GET USER bob HANDLE" gives id "bob"; an unknown id still returns true but fires no
		// event.
		if (msg.startsWith("GET USER") && msg.endsWith("HANDLE")) {
			String id = msg.substring(8, msg.indexOf("HANDLE")).trim();
			YahooUser yu = session.getUser(id);
			if (yu != null) {
				IMUserInfo user = new IMUserInfo();
				user.setIMType(this.getImType());
				user.setHandle(yu.getId());
				onIMUserInfo(user);
			}

			return true;

		}

		if (msg.startsWith("Message")) {
			// The added space gives "Message bob" with no text an empty one.
			String m = msg.substring(8) + " ";
			// Example: "Message bob hello there" gives m "bob hello there ", id "bob" and text
			// "hello there".
			String id = m.substring(0, m.indexOf(" ")).trim();
			String immsg = m.substring(m.indexOf(" ")).trim();
			try {
				System.out.println("send yahoo message:  " + immsg + " to :" + id);
				session.sendMessage(id, immsg);

			} catch (IOException ex1) {
				ex1.printStackTrace();
				return false;
			} catch (IllegalStateException ex1) {
				ex1.printStackTrace();
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * Only unregisters; logging the session out is left to logout.
	 */
	public void destroy() {
		unRegisterIM();
		System.out.println("YahooMSG has exited!!!");
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = value;
	}

	public void multiChatWith(String[] ids) {
	}

	public void chatWith(String id) {
	}

	public boolean voipEnabled() {
		return false;
	}

	/**
	 * Icons are read from IM/yahoo.jar under the working directory. Null maps to offline, 0 to
	 * online, Session.OFFLINE to offline, and any other number to busy. Non-numeric text falls into the
	 * catch and also gets offline.
	 */
	public ImageIcon getStatusIcon(String statusText){
		ImageIcon myIcon = null;
		String userDir = System.getProperty("user.dir");
		try {
			if (statusText == null){
				myIcon = new ImageIcon (new URL("jar:file:"+userDir+File.separator+"IM"+File.separator+
														 "yahoo.jar"+"!/im/yahoo/"+"offline.PNG"));
			}else{
				long status = Long.parseLong(statusText);
				if (status == 0){
					myIcon = new ImageIcon (new URL("jar:file:"+userDir+File.separator+"IM"+File.separator+
															 "yahoo.jar"+"!/im/yahoo/"+"online.PNG"));
				}else if (status == Session.OFFLINE){
					myIcon = new ImageIcon (new URL("jar:file:"+userDir+File.separator+"IM"+
															 File.separator+"yahoo.jar"+"!/im/yahoo/"+"offline.PNG"));
				}else{
					myIcon = new ImageIcon (new URL("jar:file:"+userDir+File.separator+"IM"+File.separator+"yahoo.jar"+"!/im/yahoo/"+"busy.PNG"));
				}
			}
		}catch(Exception e){
			// Falls back to the offline icon, so null is returned only when this URL cannot be
			// built either.
			try{
				myIcon = new ImageIcon (new URL("jar:file:"+userDir+File.separator+"IM"+File.separator+"yahoo.jar"+"!/im/yahoo/"+"offline.PNG"));
			}catch (MalformedURLException e1){
 				return null;
			}
		}
		return myIcon;
	}
	/**
	 * Logout errors are printed and ignored, so unloadIM still unregisters and stops the threads.
	 */
	public void logout(){
		try {
			session.logout();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
		this.unloadIM();
	}
}
