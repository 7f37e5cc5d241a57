/*
 * Starts the given activity class through a plain explicit intent, with no extras.
 */
package com.cn.pelrivio.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
