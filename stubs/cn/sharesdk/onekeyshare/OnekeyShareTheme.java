// Stand-in for ShareSDK's OnekeyShareTheme: the share dialog themes (the share sheet ignores them).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
