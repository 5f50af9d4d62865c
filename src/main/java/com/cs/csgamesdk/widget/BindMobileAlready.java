package com.cs.csgamesdk.widget;

/**
 * 已绑手机
 *
 */
public class BindMobileAlready {
}
