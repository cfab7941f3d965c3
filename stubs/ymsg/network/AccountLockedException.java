// Stand-in for the ymsg library's AccountLockedException: the service refused a locked account.
package ymsg.network;

import java.net.URL;

public class AccountLockedException extends LoginRefusedException {
	public AccountLockedException(String message) {
		super(message);
	}

	/** The service stand-in has no web page where an account is unlocked. */
	public URL getWebPage() {
		return null;
	}
}
