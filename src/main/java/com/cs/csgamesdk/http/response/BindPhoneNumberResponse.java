package com.cs.csgamesdk.http.response;

/**
 * 查询账号绑定的手机号：status 为 "0" 表示已绑定
 */
public class BindPhoneNumberResponse extends Response {
}
