package i18n;

import java.util.ResourceBundle;

/**
 * Looks texts up in the message bundle i18n/messages.properties.
 */
public class I18nClient {
	static I18nClient dm = new I18nClient();

	ResourceBundle bundle = ResourceBundle.getBundle("i18n.messages");

	public static I18nClient getDM() {
		return dm;
	}

	public String getKey(String key) {
		return bundle.getString(key);
	}
}
