package com.cn.pelrivio;

/**
 * 带顶部标题栏的地图界面（initTopBar）。The map code and initTopBar both come from
 * BaseMapActivity, so nothing differs here.
 */
public class HasTopBaseMapActivity extends BaseMapActivity {
}
