// Stand-in for the ymsg library's DirectConnectionHandler: where the service stand-in listens,
// from the system properties ymsg.host and ymsg.port (default localhost:5050).
package ymsg.network;

public class DirectConnectionHandler {
	String host = System.getProperty("ymsg.host", "localhost");
	int port = Integer.getInteger("ymsg.port", 5050);
}
