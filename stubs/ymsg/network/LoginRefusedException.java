// Stand-in for the ymsg library's LoginRefusedException: the service refused the user name or password.
package ymsg.network;

import java.io.IOException;

public class LoginRefusedException extends IOException {
	public LoginRefusedException(String message) {
		super(message);
	}
}
