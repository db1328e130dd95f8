/*
 * Empty activity that inherits the WeChat callback handling of its base class.
 */
package com.renvizo.app.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}
