/*
 * Cuts share text to its first 140 characters when the platform is either weibo service; other
 * platforms, shorter text and null text come back unchanged.
 */
package com.garvavia.any.shaoyang.view.weibo;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 按平台调整分享内容：新浪微博、腾讯微博一条最多140字
 */
public class ShareContentCustomize implements ShareContentCustomizeCallback {
	private static final int WEIBO_LENGTH = 140;

	@Override
	public String onShare(String platform, String text) {
		if (("SinaWeibo".equals(platform) || "TencentWeibo".equals(platform))
				&& text != null && text.length() > WEIBO_LENGTH) {
			return text.substring(0, WEIBO_LENGTH);
		}
		return text;
	}
}
