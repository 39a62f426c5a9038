// Stand-in for ShareSDK's SinaWeibo platform (share service, not rebuilt): its name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
