/*
 * Logs the Yahoo messenger in with the user name and password from the command line and exits with
 * status 1 if that fails. It then maps the first word of each console line to a MessengerInterface
 * call until input ends or a line reads "logout", and finally logs out and exits.
 */
package im;

import im.yahoo.YahooMessenger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The console start: java -jar IM/yahoo.jar USER PASSWORD, then one command a line.
 */
public class Main {
	public static void main(String[] args) throws IOException {
		YahooMessenger im = YahooMessenger.getIM();
		im.userName = args.length > 0 ? args[0] : null;
		im.password = args.length > 1 ? args[1] : null;
		if (!im.loadIM()) {
			System.out.println("Login failed");
			System.exit(1);
		}
		MessengerInterface mi = im.getMessengerInterface();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("logout")) {
			// The added space makes split always give two parts, so a bare "whoami" leaves an
			// empty rest. For example, "send bob hi there" gives the id "bob" and the text "hi
			// there".
			String[] words = (line.trim() + " ").split(" ", 2);
			String rest = words[1].trim();
			String[] idText = (rest + " ").split(" ", 2);
			switch (words[0]) {
			case "status": mi.setOnlineStatus(rest); break;
			case "online": mi.getOnlineStatus(rest); break;
			case "whoami": mi.whoAmI(); break;
			case "friends": mi.searchAllFriends(); break;
			case "info": mi.getIMUserInfo(rest); break;
			case "send": mi.sendIMMessage(idText[0], idText[1].trim()); break;
			case "broadcast": mi.broadcastIM(idText[0].split(","), idText[1].trim()); break;
			default: System.out.println("Commands: status TEXT, online ID, whoami, friends, info ID, send ID TEXT, "
										+ "broadcast ID,ID TEXT, logout");
			}
		}
		mi.logout();
		System.exit(0);
	}
}
