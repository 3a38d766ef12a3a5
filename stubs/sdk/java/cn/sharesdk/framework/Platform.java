/*
 * Stand-in for the ShareSDK social sharing SDK: one share platform and its account. No sign-in
 * service stands behind it, so no account is ever authorized.
 */
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Whether the user has authorized an account on this platform. */
	public boolean isValid() {
		return false;
	}
}
