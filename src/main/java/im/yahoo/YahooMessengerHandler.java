/*
 * Receives ymsg session events and forwards them to its YahooMessenger. Live, offline and chat
 * messages become IMessage objects tagged with the messenger's type and the sender's id, and are
 * passed to onIMMessage. Friend updates write each friend's status into the bookmark list. A
 * closed connection or an input exception marks the messenger inactive and unloads it, and the
 * remaining events are only logged to the console.
 */
package im.yahoo;

import bookmark.BookmarkList;

import eeray.generated.IMUserInfo;

import im.IMessage;
import im.MessengerHandlerInterface;

import ymsg.network.YahooUser;
import ymsg.network.event.SessionAdapter;
import ymsg.network.event.SessionChatEvent;
import ymsg.network.event.SessionConferenceEvent;
import ymsg.network.event.SessionErrorEvent;
import ymsg.network.event.SessionEvent;
import ymsg.network.event.SessionExceptionEvent;
import ymsg.network.event.SessionFileTransferEvent;
import ymsg.network.event.SessionFriendEvent;

public class YahooMessengerHandler
	extends SessionAdapter implements MessengerHandlerInterface{

	/**
	 * YahooMessenger reads this object for GET CURRENTUSERHANDLE and fills in its type and handle
	 * there; nothing in this class sets it.
	 */
	IMUserInfo meInfo = new IMUserInfo();
    YahooMessenger im = null;

	public final void onMessageReceived (Object message)
	{

	}
    /**
     * im must be non-null, since every event method below calls into it.
     */
    YahooMessengerHandler(YahooMessenger messenger){
        super();
        im = messenger;
    }

		/**
		 * Builds one IMessage from the sender's id and the text and hands it to the messenger;
		 * offline and chat messages follow the same path.
		 */
		public void messageReceived (SessionEvent ev)
		{
          System.out.println("yahoo Messenger Handle message from:"+ev.getFrom());
           System.out.println("yahoo Messenger Handle message :"+ev.getMessage());

		   IMessage iM = new IMessage();
		   iM.setIm(im.getImType());
		   iM.setHandle(ev.getFrom());
		   iM.setBody(ev.getMessage());
					im.onIMMessage(iM);

		}
  public void errorPacketReceived(SessionErrorEvent ev) { System.out.println("Yahoo messenger error: " + ev.toString()); }
  /**
   * This clears the active flag and unloads the messenger, like connectionClosed.
   */
  public void inputExceptionThrown(SessionExceptionEvent ev) { System.out.println("Yahoo messenger exception: " + ev.toString()); im.setActive(false); im.unloadIM();}
	/**
	 * Offline messages are delivered the same way as live ones, only without console output.
	 */
	public void offlineMessageReceived(SessionEvent ev){
        IMessage iM = new IMessage();
        iM.setIm(im.getImType());
        iM.setHandle(ev.getFrom());
        iM.setBody(ev.getMessage());
        im.onIMMessage(iM);
	}
  @Override
public void fileTransferReceived(SessionFileTransferEvent ev) { System.out.println("Yahoo file transfer: " + ev.toString()); }
  @Override
  public void connectionClosed(SessionEvent ev) {
      im.setActive(false);
      im.unloadIM();
  }
  public void listReceived(SessionEvent ev) { System.out.println("Yahoo list received: " + ev.toString()); }
  /**
   * Each friend's status is stored as decimal text, the form YahooMessenger.getStatusIcon parses;
   * an empty array changes nothing.
   */
  public void friendsUpdateReceived(SessionFriendEvent ev) {
      YahooUser[] fs = ev.getFriends();
	  for (int i = 0, len = fs.length; i < len; i++) {
         BookmarkList.getBM().setIMStatus(im.getImType(),fs[i].getId(),fs[i].getStatus() + "");
         System.out.println("Yahoo friendsUpdateReceived: " + fs[i].toString());
	  }
  }
  @Override
public void friendAddedReceived(SessionFriendEvent ev) { System.out.println("Yahoo friendAddedReceived: " + ev.toString()); }
  @Override
public void friendRemovedReceived(SessionFriendEvent ev) { System.out.println("Yahoo friendRemovedReceived: " + ev.toString()); }
  @Override
public void conferenceInviteReceived(SessionConferenceEvent ev) { System.out.println("Yahoo conferenceInviteReceived: " + ev.toString()); }
 @Override
public void conferenceLogonReceived(SessionConferenceEvent ev) { System.out.println("Yahoo conferenceLogonReceived: " + ev.toString()); }
 @Override
public void conferenceLogoffReceived(SessionConferenceEvent ev) { System.out.println("Yahoo conferenceLogoffReceived: " + ev.toString()); }
  @Override
  public void conferenceMessageReceived(SessionConferenceEvent ev) { System.out.println("Yahoo conferenceMessageReceived: " + ev.toString()); }

 @Override
public void chatLogonReceived(SessionChatEvent ev) { System.out.println("Yahoo chatLogonReceived: " + ev.toString()); }
  @Override
  public void chatLogoffReceived(SessionChatEvent ev) { System.out.println("Yahoo chatLogoffReceived: " + ev.toString()); }
  @Override
  public void chatMessageReceived(SessionChatEvent ev) {
      System.out.println("yahoo chat Messenger Handle message from:" + ev.getFrom());
      System.out.println("yahoo chat Messenger Handle message :" + ev.getMessage());
      IMessage iM = new IMessage();
      iM.setIm(im.getImType());
      iM.setHandle(ev.getFrom());
      iM.setBody(ev.getMessage());
      im.onIMMessage(iM);

  }

}
