/*
 * Adapts the CSGameSDK to the channel interface: each call is forwarded to the SDK singleton, and
 * its callback becomes an IDispatcherCb result code. Login stores a UserInfo in an inherited
 * field, and buy and uploadUserData read its uid, so they depend on a prior successful login. init
 * links the SDK's logout event to the inherited account listener. onDestroy hides the floating
 * menu that a successful login shows.
 */
package prj.chameleon.m9377;

import android.app.Activity;
import android.util.Base64;

import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.h5pay.H5PayParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.ijunhai.sdk.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class M9377ChannelAPI extends SingleSDKChannelAPI.SingleSDK{

    @Override
    public void init(final Activity context, boolean isDebug, final IDispatcherCb dispatcherCb) {
        //CS9377-SDK初始化
        Log.d("9377 init");
        // App id and key come from the inherited config; referer and union are fixed values.
        GameParams params = new GameParams();
        Log.d("config.appID = " + config.appID);

        params.setGameId(config.appID);
        params.setGame(config.appKey);
        params.setReferer("9377");
        params.setUnion("0");

        CSGameSDK.defaultSDK().init(context, params);
        // Completion is reported right after the SDK init call returns, before the logout listener
        // and the activation report are set up.
        dispatcherCb.onFinished(0,null);
        CSGameSDK.defaultSDK().setOnLogoutListener(context, new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                //注销
                Log.d("9377 onLogout");
                // The account listener may not be set yet, and in that case the SDK logout event
                // goes nowhere.
                if(accountActionListener != null)
                    accountActionListener.onAccountLogout();
            }
        });
        CSGameSDK.defaultSDK().dataActive(context);
    }

    @Override
    public void login(final Activity context, final IDispatcherCb cb, IAccountActionListener accountActionListener) {

        Log.d("9377 login");
        super.login(context, cb, accountActionListener);
        CSGameSDK.defaultSDK().login(context, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse loginResponse) {
                Log.d("9377 login onSuccess");
                Log.d("loginResponse.getUsername() = "+loginResponse.getUsername());
                Log.d("loginResponse.getTimestamp() = "+loginResponse.getTimestamp());
                userInfo = new UserInfo();
                // The display name is the constant string "name", while the SDK username serves as
                // the uid.
                userInfo.name = "name";
                userInfo.uid = loginResponse.getUsername();
                // The session id is the token and timestamp joined by '#', then Base64-encoded
                // URL-safe with no line breaks; token abc and timestamp 123 give the input
                // abc#123.
                userInfo.sessionID =  Base64.encodeToString((loginResponse.getToken()+"#"+loginResponse.getTimestamp()).getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);
                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid,userInfo.name,userInfo.sessionID,mChannelId,false,"");
                cb.onFinished(0,jsonObject);
                Log.d("userInfo = " + userInfo);
                FloatMenuManager.getInstance().showFloatMenu(context);
            }

            @Override
            public void onFailure() {
                Log.d("9377 login onFailure");
                // Any login failure reports code 4 with no payload.
                cb.onFinished(4,null);
            }
        });
    }

    @Override
    public void logout(final Activity context, final IDispatcherCb cb) {
        Log.d("9377 logout");
        CSGameSDK.defaultSDK().logout(context, new AccountManagerFragment.AccountManagerListener() {
            @Override
            public void onLogoutListener() {  // 注销账号成功的回调
                Log.d("9377 logout success");
                // Only the success callback is handled here, and code 22 is sent then.
                cb.onFinished(22,null);
            }
        });
    }

    @Override
    public void charge(Activity context, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
         // Charge reuses buy: the currency name becomes the product name, the product id is empty
         // and the count is 1, while rate and allowUserChange are not passed on.
         buy(context,orderId,roleId,roleName,serverId,currencyName,"",payInfo,1,realPayMoney,notifyUrl,cb);
    }

    @Override
    public void buy(Activity context, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("9377 buy");
        H5PayParams params = new H5PayParams();
        // userInfo is set only by a successful login, so buy needs one first.
        params.setUsername(userInfo.uid);
        // realPayMoney is integer-divided by 100 before it is sent, so 600 becomes 6.
        params.setAmount(realPayMoney/100);//总金额
        params.setProductName(productName);//商品名称
        params.setZoneId(serverId);//服务器Id
        params.setExtra_info(orderId);//游戏订单id
        CSGameSDK.defaultSDK().pay(context, params, new CSCallback<PayResponse>() {
            @Override
            public void onSuccess(int status, PayResponse data) {
                Log.d("9377 buy onSuccess, status = " + status);
                cb.onFinished(0,null);
            }

            @Override
            public void onFailure() {
                Log.d("9377 buy onFailure");
                cb.onFinished(4,null);
            }
        });
    }

    @Override
    public void exit(final Activity context, final IDispatcherCb cb) {
        Log.d("9377 exit");
        // Exit does not call the SDK; it reports code 26 at once.
        cb.onFinished(26,null);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject jsonObject) {
        super.uploadUserData(context, jsonObject);
        try {
            // Only action 1 sends entry data, with the uid and serverID; a missing key throws
            // JSONException, which is caught and printed.
            if (jsonObject.getInt("action") == 1){
                CSGameSDK.defaultSDK().enterdata(context, new Entrydata(userInfo.uid, jsonObject.getString("serverID")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        // Hides the floating menu that a successful login shows.
        FloatMenuManager.getInstance().hideFloatMenu();
    }
}
