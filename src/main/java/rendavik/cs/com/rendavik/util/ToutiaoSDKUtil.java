/*
 * Wraps the TeaAgent analytics library in static calls gated by the today_is_switch key in
 * assets/sdk.properties. Each gated method re-reads that file through getConfigInfo and skips its
 * work unless the key is exactly "true". A missing key or file leaves the flag null, so the method
 * returns early. initToutiao stores the context that the login, register and pay helpers read
 * later, so it must run before them, while resume and pause use the context passed to them.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.entity.TodayConfigInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ToutiaoSDKUtil {

    /**
     * Set only by initToutiao and read by collectToutiaoLogin, collectToutiaoRegister and
     * collectToutiaoPay.
     */
    private static Context mContext;
    /**
     * 默认渠道
     */
    private static final String DEFAULT_CHANNEL = "H5_9377";
    public static boolean switch_sdk = true;

    /**
     * 初始化
     *
     * @param context
     * @param channel
     */
    public static void initToutiao(Context context, String channel) {
        mContext = context;
        // isEmpty also covers the null flag left when the key is absent, so the equals call below
        // never runs on null.
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())){
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e("tag","初始化头条");
            if (TextUtils.isEmpty(channel)) {
                channel = DEFAULT_CHANNEL;
            }
            // App name and app id come from the properties file; the id string is parsed with
            // Integer.valueOf, so an id of "164362" becomes aid 164362.
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(ToutiaoSDKUtil.getConfigInfo(mContext).getAppName())
                    .setChannel(channel).setAid(Integer.valueOf(ToutiaoSDKUtil.getConfigInfo(mContext).getAppId()))
                    .createTeaConfig());
            TeaAgent.setDebug(false);
        }

    }

    /**
     * 统计头条登录
     *
     * @param channel
     */
    public static void collectToutiaoLogin(String channel) {
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())){
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e("tag","统计头条登录");
            EventUtils.setLogin(channel, true);
        }
    }


    /**
     * 统计头条注册
     *
     * @param channel
     */
    public static void collectToutiaoRegister(String channel) {
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())){
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e("tag","统计头条注册");
            EventUtils.setRegister(channel, true);
        }
    }


    /**
     * 头条onResume
     *
     * @param context
     */
    public static void toutiaoResume(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch())){
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e("tag","头条onResume");
            TeaAgent.onResume(context);
        }
    }

    /**
     * 头条onPause
     *
     * @param context
     */
    public static void toutiaoPause(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch())){
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e("tag","头条onPause");
            TeaAgent.onPause(context);
        }
    }


    /**
     * 统计头条支付
     *
     * @param isSuccess
     */
    public static void collectToutiaoPay(boolean isSuccess) {
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())){
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e("tag","头条支付人数统计");
            // Only the success flag is reported, with a count of 1; every other purchase field is
            // null or 0.
            EventUtils.setPurchase(null, null, null, 0, null, null, isSuccess, 1);
        }
    }








    /**
     * 获取在asset下的今日头条配置文件
     * key: today_appId/today_appName/today_is_switch
     */
    public static TodayConfigInfo getConfigInfo(Context context) {

        TodayConfigInfo sdkConfigInfo = new TodayConfigInfo();
        Properties properties = new Properties();
        // try-with-resources closes the asset stream; on IOException the error is logged and the
        // info object is still returned with whatever was set.
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            properties.load(is);


            // App id and name default to empty strings, but the switch has no default and stays
            // null when absent.
            sdkConfigInfo.setAppId(properties.getProperty("today_appId", ""));
            sdkConfigInfo.setAppName(properties.getProperty("today_appName", ""));
            sdkConfigInfo.setIs_switch(properties.getProperty("today_is_switch"));

        } catch (IOException e) {
            Log.e("tag","找不到今日头条sdk.properties配置文件");

        }

        return sdkConfigInfo;

    }

}
