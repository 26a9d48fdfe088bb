// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
