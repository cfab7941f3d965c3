package eeray.generated;

/**
 * A user that a messenger reports: the IM type and the handle.
 */
public class IMUserInfo {
	int imType;
	String handle;

	public void setIMType(int imType) {
		this.imType = imType;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}
}
