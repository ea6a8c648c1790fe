package com.xy51.sd.wxapi;

import com.lordalia.ysdk.WXBaseActivity;

/**
 * 回调类，用于接收微信的回调接口。
 */
public class WXEntryActivity extends WXBaseActivity {

}
