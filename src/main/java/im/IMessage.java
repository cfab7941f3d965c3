package im;

/**
 * A message that reached a messenger: the IM type, the sender's handle and the text.
 */
public class IMessage {
	int im;
	String handle;
	String body;

	public void setIm(int im) {
		this.im = im;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
