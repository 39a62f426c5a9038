// Stand-in for ShareSDK's Wechat platform (share service, not rebuilt): its name only.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
