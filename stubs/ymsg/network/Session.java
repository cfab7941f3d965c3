// Stand-in for the ymsg library's Session: a line-based client of the service stand-in
// (yahoo.YahooService in stubs/). Events that arrive before a listener is added wait for the first one.
package ymsg.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Consumer;

import ymsg.network.event.SessionAdapter;
import ymsg.network.event.SessionErrorEvent;
import ymsg.network.event.SessionEvent;
import ymsg.network.event.SessionExceptionEvent;
import ymsg.network.event.SessionFriendEvent;

public class Session {
	public static final long OFFLINE = 1515563606L;

	DirectConnectionHandler handler;
	String status = "0 ";
	OutputStream out;
	Thread reader;
	Hashtable<String, YahooUser> users = new Hashtable<>();
	Vector<YahooGroup> groups = new Vector<>();
	Vector<SessionAdapter> listeners = new Vector<>();
	Vector<Consumer<SessionAdapter>> pending = new Vector<>();

	public Session(DirectConnectionHandler handler) {
		this.handler = handler;
	}

	public void setStatus(long status) throws IOException {
		setStatus(status + " ");
	}

	/**
	 * The busy argument is ignored and the status code is always 99 with the message. In the ymsg
	 * library, that argument decides whether the busy icon shows beside the custom message.
	 */
	public void setStatus(String message, boolean busy) throws IOException {
		setStatus("99 " + message);
	}

	void setStatus(String status) throws IOException {
		this.status = status;
		if (out != null) {
			send("STATUS " + status);
		}
	}

	/** Returns once the service has sent the friends' groups and statuses; a thread reads the rest. */
	public void login(String user, String password) throws IOException {
		Socket socket = new Socket(handler.host, handler.port);
		out = socket.getOutputStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		send("LOGIN " + user + " " + password + " " + status);
		for (String line = in.readLine(); !"LIST".equals(line); line = in.readLine()) {
			if (line == null || line.equals("REFUSED") || line.equals("LOCKED")) {
				socket.close();
				throw line == null ? new IOException("The service closed the connection")
					: line.equals("LOCKED") ? new AccountLockedException(line) : new LoginRefusedException(line);
			}
			read(line);
		}
		fire(l -> l.listReceived(new SessionEvent(user, users.size() + " friends")));
		reader = new Thread(() -> {
			try (socket) {
				for (String line; (line = in.readLine()) != null;) {
					read(line);
				}
				fire(l -> l.connectionClosed(new SessionEvent(user, "connection closed")));
			} catch (IOException e) {
				fire(l -> l.inputExceptionThrown(new SessionExceptionEvent(user, e.toString())));
			}
		});
		reader.start();
	}

	void read(String line) {
		String[] f = line.split(" ", 3);
		String rest = f.length > 2 ? f[2] : "";
		if (f[0].equals("GROUP")) {
			YahooGroup group = new YahooGroup();
			for (String id : rest.split(" ")) {
				group.members.add(users.computeIfAbsent(id, YahooUser::new));
			}
			groups.add(group);
		} else if (f[0].equals("USER")) {
			YahooUser user = users.computeIfAbsent(f[1], YahooUser::new);
			String[] status = rest.split(" ", 2);
			user.status = Long.parseLong(status[0]);
			user.message = status.length > 1 ? status[1] : "";
			fire(l -> l.friendsUpdateReceived(new SessionFriendEvent(user)));
		} else if (f[0].equals("MSG")) {
			fire(l -> l.messageReceived(new SessionEvent(f[1], rest)));
		} else if (f[0].equals("OFFLINE")) {
			fire(l -> l.offlineMessageReceived(new SessionEvent(f[1], rest)));
		} else if (f[0].equals("ERROR")) {
			fire(l -> l.errorPacketReceived(new SessionErrorEvent(f[1], rest)));
		}
	}

	synchronized void fire(Consumer<SessionAdapter> event) {
		if (listeners.isEmpty()) {
			pending.add(event);
		}
		for (SessionAdapter listener : listeners) {
			event.accept(listener);
		}
	}

	public synchronized void addSessionListener(SessionAdapter listener) {
		listeners.add(listener);
		for (Consumer<SessionAdapter> event : pending) {
			event.accept(listener);
		}
		pending.clear();
	}

	public YahooUser getUser(String id) {
		return users.get(id);
	}

	public YahooGroup[] getGroups() {
		return groups.toArray(new YahooGroup[0]);
	}

	public void sendMessage(String to, String message) throws IOException {
		send("MSG " + to + " " + message);
	}

	/** Returns once the service has closed the connection and connectionClosed has been fired. */
	public void logout() throws IOException {
		send("LOGOUT");
		try {
			reader.join();
		} catch (InterruptedException e) {
		}
	}

	synchronized void send(String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
	}
}
