/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.cn.pelrivio;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.cn.pelrivio.permission.JPUSH_MESSAGE";
    }
}
