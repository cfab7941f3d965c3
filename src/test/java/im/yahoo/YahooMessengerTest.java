/*
 * Tests YahooMessenger end to end against a YahooService that is started once on a free port,
 * which each test passes on through the ymsg.port property. System.out is copied into a buffer, so
 * assertions read what the messenger and BookmarkList print. waitUntil polls because events arrive
 * on other threads. Friends are plain Sessions logged in as other accounts, and the After step
 * logs them and any active messenger out before the next test.
 */
package im.yahoo;

import static org.junit.Assert.*;

import im.IM;
import im.MessengerInterface;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import yahoo.YahooService;
import ymsg.network.DirectConnectionHandler;
import ymsg.network.Session;
import ymsg.network.event.SessionAdapter;
import ymsg.network.event.SessionEvent;

/** Runs the messenger against the service stand-in, with plain Sessions as friends. Needs a display. */
public class YahooMessengerTest {
	static ByteArrayOutputStream console = new ByteArrayOutputStream();
	static String port;
	YahooMessenger im;
	Vector<Session> friends = new Vector<>();

	@BeforeClass
	public static void startService() throws IOException {
		// Port 0 lets the system pick a free port, which is read back two lines below. The
		// relative accounts path assumes the project root as the working directory.
		YahooService service = new YahooService("stubs/yahoo/accounts.txt", 0);
		service.start();
		port = "" + service.server.getLocalPort();
		PrintStream out = System.out;
		// Each byte goes both to the real console and to the buffer, and autoflush makes each
		// println reach the buffer at once.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));
	}

	@Before
	public void clear() {
		// This is set again before every test because handlesLostConnections points ymsg.port at
		// its own sockets, and DirectConnectionHandler reads the property when each Session is
		// built.
		System.setProperty("ymsg.port", port);
		// Clearing the buffer keeps one test's output from satisfying another test's waitFor.
		console.reset();
	}

	@After
	public void logout() throws IOException {
		for (Session friend : friends) {
			friend.logout();
		}
		// Only an active messenger is logged out, so tests that log out themselves are not logged
		// out twice.
		if (im != null && im.isActive()) {
			im.logout();
		}
	}

	static YahooMessenger messenger(String user, String password) {
		YahooMessenger yahoo = new YahooMessenger();
		yahoo.userName = user;
		yahoo.password = password;
		return yahoo;
	}

	MessengerInterface login(String user) {
		im = messenger(user, "secret");
		// Login must succeed here, and im is kept so that the After step can log it out.
		assertTrue(im.loadIM());
		return im.getMessengerInterface();
	}

	Session friend(String user) throws IOException {
		Session friend = new Session(new DirectConnectionHandler());
		friend.login(user, "secret");
		// The listener is added after login, and the Session hands it any events that came before,
		// such as stored messages. Each event prints as "bob got alice: text", which the tests
		// search for.
		friend.addSessionListener(new SessionAdapter() {
			public void messageReceived(SessionEvent ev) {
				System.out.println(user + " got " + ev);
			}

			public void offlineMessageReceived(SessionEvent ev) {
				messageReceived(ev);
			}
		});
		friends.add(friend);
		return friend;
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds. It then asserts once more, so a
	 * condition that never holds fails the test.
	 */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void waitFor(String text) throws InterruptedException {
		waitUntil(() -> console.toString().contains(text));
	}

	/** Logs in on another thread, closes the dialog that opens and gives its message. */
	static Object dialog(YahooMessenger yahoo) throws Exception {
		// loadIM runs on its own thread so that this thread can find and dispose of the dialog. If
		// no dialog ever shows, the loop runs until the test's timeout.
		FutureTask<Boolean> login = new FutureTask<>(yahoo::loadIM);
		new Thread(login).start();
		while (true) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					// Relies on the JOptionPane being the first component of the dialog's content
					// pane, as in dialogs built by JOptionPane.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					window.dispose();
					assertFalse(login.get());
					return pane.getMessage();
				}
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void logsIn() {
		login("alice");
		assertTrue(im.isActive() && im.sendThread.isAlive() && im.recvThread.isAlive());
		// The registry is keyed by IM type, so the logged-in messenger must be the entry for its
		// own type.
		assertSame(im, IM.registry.get(im.getImType()));
		assertTrue(console.toString().contains("Yahoo! Messenger has logged on!!"));
	}

	@Test(timeout = 30000)
	public void refusesBadLogins() throws Exception {
		YahooMessenger noPassword = messenger("alice", null);
		// A null password fails without a session and without a dialog.
		assertFalse(noPassword.loadIM());
		assertNull(noPassword.session);
		assertEquals("Yahoo refused our connection.  Username/password incorrect?", dialog(messenger("alice", "wrong")));
		// The service answers LOCKED when an account's third field is "locked", which the test
		// expects of dave.
		assertEquals("Your account is locked", dialog(messenger("dave", "secret")));
	}

	@Test
	public void logsOut() throws Exception {
		Session bob = friend("bob");
		login("alice");
		// Status 0 means online, and it reaches bob once alice's login has reached the service.
		waitUntil(() -> bob.getUser("alice").getStatus() == 0);
		im.getMessengerInterface().logout();
		assertFalse(im.isActive() || IM.registry.containsValue(im));
		assertNull(im.sendThread);
		waitUntil(() -> bob.getUser("alice").getStatus() == Session.OFFLINE);
	}

	@Test
	public void setsStatus() throws Exception {
		Session bob = friend("bob");
		login("alice").setOnlineStatus("at lunch");
		waitUntil(() -> bob.getUser("alice").toString().endsWith(" at lunch"));
	}

	@Test
	public void looksUpOnlineStatus() throws Exception {
		friend("bob");
		login("alice").getOnlineStatus("bob");
		waitFor("the yahoo user bob's status is:0");
		// "jar:file:" shows that BookmarkList printed the icon that the messenger gave for the
		// status.
		assertTrue(console.toString().contains("contact bob status 0 jar:file:"));
	}

	@Test
	public void tellsWhoAmI() throws Exception {
		login("alice").whoAmI();
		waitFor("Yahoo! user: alice");
	}

	@Test
	public void listsFriends() throws Exception {
		login("alice").searchAllFriends();
		waitFor("Yahoo! user: bob");
		waitFor("Yahoo! user: carol");
	}

	@Test
	public void reportsUserInfo() throws Exception {
		login("alice").getIMUserInfo("carol");
		waitFor("Yahoo! user: carol");
	}

	@Test
	public void sendsMessages() throws Exception {
		friend("bob");
		MessengerInterface alice = login("alice");
		// Carol is offline, so the service holds this message until carol logs in below.
		alice.sendIMMessage("carol", "call me");
		alice.sendIMMessage("bob", "");
		alice.sendIMMessage("bob", "hello bob");
		waitFor("bob got alice: hello bob");
		// An empty message still arrives and prints as "alice: " followed by the line end.
		assertTrue(console.toString().contains("bob got alice: \n"));
		friend("carol");
		waitFor("carol got alice: call me");
	}

	@Test
	public void broadcasts() throws Exception {
		friend("bob");
		friend("carol");
		login("alice").broadcastIM(new String[] {"bob", "carol"}, "hi all");
		waitFor("bob got alice: hi all");
		waitFor("carol got alice: hi all");
	}

	@Test
	public void receivesMessages() throws Exception {
		Session bob = friend("bob");
		bob.sendMessage("alice", "while you were out");
		bob.logout();
		// Bob has already logged out, so he is dropped before the After step would log him out
		// again.
		friends.clear();
		login("alice");
		friend("carol").sendMessage("alice", "hi alice");
		waitFor("Yahoo! message from bob: while you were out");
		waitFor("Yahoo! message from carol: hi alice");
	}

	@Test
	public void showsFriendsUpdates() throws Exception {
		login("alice");
		friend("bob");
		waitFor("contact bob status 0 jar:file:");
	}

	@Test
	public void givesStatusIcons() {
		MessengerInterface yahoo = new YahooMessenger();
		// Icons resolve inside IM/yahoo.jar under the working directory, so the jar must be built
		// before this runs.
		String jar = "jar:file:" + System.getProperty("user.dir") + "/IM/yahoo.jar!/im/yahoo/";
		assertEquals(jar + "online.PNG", yahoo.getStatusIcon("0").toString());
		assertEquals(jar + "busy.PNG", yahoo.getStatusIcon("99").toString());
		for (String offline : new String[] {null, "1515563606", "away"}) {
			assertEquals(jar + "offline.PNG", yahoo.getStatusIcon(offline).toString());
		}
	}

	@Test
	public void handlesLostConnections() throws Exception {
		// The first pass closes the socket normally. The second sets SO_LINGER to zero, so the
		// close sends a reset instead.
		for (boolean reset : new boolean[] {false, true}) {
			ServerSocket service = new ServerSocket(0);
			System.setProperty("ymsg.port", "" + service.getLocalPort());
			FutureTask<Socket> accept = new FutureTask<>(() -> {
				Socket socket = service.accept();
				// A bare LIST ends the Session's login with no friends, which makes this socket a
				// service that accepts the login and then drops it.
				socket.getOutputStream().write("LIST\n".getBytes());
				return socket;
			});
			new Thread(accept).start();
			login("alice");
			Socket socket = accept.get();
			socket.setSoLinger(reset, 0);
			socket.close();
			service.close();
			// The messenger must notice the lost connection by itself, clear its send thread and
			// unregister.
			waitUntil(() -> im.sendThread == null && IM.registry.isEmpty());
			assertFalse(im.isActive());
		}
		// The fake service is closed and ymsg.port still points at it, so a new login cannot
		// connect.
		assertFalse(messenger("alice", "secret").loadIM());
	}

	@Test
	public void logsOtherEvents() throws Exception {
		login("alice").sendIMMessage("nobody", "hi");
		// This is checked without waiting, because the list event comes from the login itself and
		// is printed by the time loadIM returns. Bob and carol make the 2 friends.
		assertTrue(console.toString().contains("Yahoo list received: alice: 2 friends"));
		// "nobody" is not an account, so the service answers the sender with ERROR.
		waitFor("Yahoo messenger error: nobody: no such user");
	}
}
