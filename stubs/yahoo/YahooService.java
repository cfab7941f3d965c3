// Stand-in for the Yahoo messenger service, which is gone: a small TCP server for the ymsg stand-in's
// Session, with its accounts in a plain file (accounts.txt beside this file).
// Start: java -cp IM/yahoo.jar yahoo.YahooService stubs/yahoo/accounts.txt [port]
package yahoo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Runs a TCP server with a line-based text protocol and plain passwords read from an accounts
 * file, whereas the real Yahoo messenger service used the binary YMSG packet protocol and a
 * challenge-response login.
 */
public class YahooService extends Thread {
	static final String OFFLINE = "1515563606";

	public ServerSocket server;
	Hashtable<String, String[]> accounts = new Hashtable<>();
	Hashtable<String, PrintWriter> online = new Hashtable<>();
	Hashtable<String, String> statuses = new Hashtable<>();
	Hashtable<String, Vector<String>> waiting = new Hashtable<>();

	public YahooService(String accountsFile, int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(accountsFile))) {
			String[] account = line.trim().split("\\s+");
			if (account.length > 2 && !account[0].startsWith("#")) {
				accounts.put(account[0], account);
			}
		}
		server = new ServerSocket(port);
		setDaemon(true);
	}

	public static void main(String[] args) throws IOException {
		YahooService service = new YahooService(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 5050);
		System.out.println("Yahoo service stand-in listening on port " + service.server.getLocalPort());
		service.run();
	}

	public void run() {
		try {
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		} catch (IOException e) {
			System.out.println("Yahoo service stand-in stopped: " + e);
		}
	}

	/**
	 * One session: LOGIN user password status, then STATUS status, MSG to text or LOGOUT, a line each.
	 */
	void serve(Socket socket) {
		String user = null;
		PrintWriter out = null;
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			String[] login = in.readLine().split(" ", 4);
			String[] account = accounts.get(login[1]);
			if (account == null || !account[1].equals(login[2])) {
				out.println("REFUSED");
				return;
			}
			if (account[2].equals("locked")) {
				out.println("LOCKED");
				return;
			}
			synchronized (this) {
				user = login[1];
				for (int i = 3; i < account.length; i++) {
					out.println("GROUP " + account[i].replace(':', ' ').replace(',', ' '));
				}
				for (String friend : friends(user)) {
					out.println("USER " + friend + " " + statuses.getOrDefault(friend, OFFLINE));
				}
				out.println("LIST");
				for (String message : waiting.getOrDefault(user, new Vector<>())) {
					out.println("OFFLINE " + message);
				}
				waiting.remove(user);
				online.put(user, out);
				setStatus(user, login[3]);
			}
			for (String line; (line = in.readLine()) != null && !line.equals("LOGOUT");) {
				String[] f = line.split(" ", 3);
				if (f[0].equals("STATUS")) {
					setStatus(user, line.substring(7));
				} else if (f[0].equals("MSG")) {
					deliver(user, f[1], f[2]);
				}
			}
		} catch (IOException | RuntimeException e) {
			System.out.println("Yahoo service stand-in: " + user + ": " + e);
		}
		synchronized (this) {
			if (user != null && online.remove(user, out)) {
				setStatus(user, OFFLINE);
			}
		}
	}

	Set<String> friends(String user) {
		Set<String> friends = new LinkedHashSet<>();
		String[] account = accounts.get(user);
		for (int i = 3; i < account.length; i++) {
			friends.addAll(Arrays.asList(account[i].substring(account[i].indexOf(':') + 1).split(",")));
		}
		return friends;
	}

	/**
	 * Tells every online user who has this user as a friend.
	 */
	synchronized void setStatus(String user, String status) {
		statuses.put(user, status);
		for (String other : online.keySet()) {
			if (friends(other).contains(user)) {
				online.get(other).println("USER " + user + " " + status);
			}
		}
	}

	/**
	 * A message to a user who is offline waits for their next login.
	 */
	synchronized void deliver(String from, String to, String text) {
		if (online.containsKey(to)) {
			online.get(to).println("MSG " + from + " " + text);
		} else if (accounts.containsKey(to)) {
			waiting.computeIfAbsent(to, k -> new Vector<>()).add(from + " " + text);
		} else {
			online.get(from).println("ERROR " + to + " no such user");
		}
	}
}
