// Stand-in for the WeChat SDK's BaseReq (a request to WeChat); no payment happens here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
