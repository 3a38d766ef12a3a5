/*
 * Stand-in for the ShareSDK social sharing SDK: lets the app change the text for one platform
 * before it is shared.
 */
package cn.sharesdk.onekeyshare;

public interface ShareContentCustomizeCallback {
	String onShare(String platform, String text);
}
