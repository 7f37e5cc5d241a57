// Replacement for xUtils 2's HttpUtils_2 (the app's variant of HttpUtils): the same client.
package com.lidroid.xutils;

public class HttpUtils_2 extends HttpUtils {
}
