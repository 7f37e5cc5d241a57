// Stand-in for the WeChat SDK's BaseResp (WeChat's answer); no payment happens here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
