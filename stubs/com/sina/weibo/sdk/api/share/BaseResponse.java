// Stand-in for the Weibo SDK (com.sina.weibo.sdk), written for this project: the result of a share
// that the Weibo app hands back; errCode is one of WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
