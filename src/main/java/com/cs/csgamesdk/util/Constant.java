/*
 * Holds the shared configuration for the SDK. It includes endpoint URLs built from one base
 * address and names for the cached login files. It also includes the action strings used for
 * in-app broadcasts and the status code that counts as success. Fields without final are public
 * mutable state that any class can reassign at runtime, for example REGISTER_TAG, ORDERID and
 * IS_QIYOU. Several endpoints resolve to the same path and differ only in the name callers use.
 */
package com.cs.csgamesdk.util;

/**
 * @description 静态常量
 * 
 */
public class Constant {
	/** 三个下载线程 */
	public static final int THREAD_NUMBER = 3;
	/** 下载文件保存目录 */
	public static final String SAVE_DIR = "CSh5SDK1.0";
	
	/**
	 * This endpoint is on a different host from BASE_URL and uses plain HTTP.
	 */
	public static final String BROADCAST = "http://sdk-cn.example/api/sdk.php";

	/** base url 域名*/
	public static final String BASE_URL = "https://sdk.example/";

	/** h5页面url */
	public static final String PAGE_URL = BASE_URL + "h5/";
	/** 判断是注册还是登录的类型 */
	public static int REGISTER_TAG = 1;
	/** 登录接口 */
	public static final String AO_LOGIN = PAGE_URL + "login.php?";
	/** 游戏列表 */
	public static String ALL_GAME = PAGE_URL + "api/data_json.php?name=all-game";
	/** qq登录接口 */
	public static String QQ_LOGIN = BASE_URL + "h5/api/qq.php?_qq_action=login&app=1&_9377_param=";
	/** 登录激活上报 */
	public static String DATA_ACTIVE = BASE_URL + "h5/api/tj.php?";
	/** 获取sdk公告 */
	public static String BULLETIN = BASE_URL + "h5/api/sdk.php";
	/** 获取ip地址 */
  	public static String IP_ADDRESS = BASE_URL + "h5/api/app.php?do=get_ip";
  	/*************************** 用户注册以及登陆*************************/
  	
  	/** 用户注册接口 */
	public static final String REGISTER = BASE_URL + "h5/register.php";
	
	/**
	 * Same path as REGISTER.
	 */
	public static final String PHONE_LOGIN = BASE_URL + "h5/register.php";
	
	/**
	 * Ends with "?", so callers can append a query string directly.
	 */
	public static final String LOGIN = BASE_URL + "h5/login.php?";
	
	public static final String TIME = BASE_URL + "h5/api/timestamp.php";
	
	/**
	 * Response status values are compared against this string, so success means the server
	 * returned "0".
	 */
	public static final String SUCCESS = "0";
	public static final String NUMBER = "1";
	/**
	 * MODIFY_PASSWORD, BIND_QUESTION, BIND_EMAIL and BIND_PHONE all resolve to the same
	 * users_do.php path. The find-password flow likewise sends a "do" parameter to pick the
	 * action.
	 */
	public static final String MODIFY_PASSWORD = BASE_URL + "h5/users/users_do.php";
	/**
	 * FIND_PASSWORD and FIND_EMAIL_PASSWORD share the getpass.php path. The question flow sends
	 * do=answer and return_json=1 to it.
	 */
	public static final String FIND_PASSWORD = BASE_URL + "h5/getpass.php";
	public static final String FIND_EMAIL_PASSWORD = BASE_URL + "h5/getpass.php";
	public static final String BIND_QUESTION = BASE_URL + "h5/users/users_do.php";
	public static final String BIND_EMAIL = BASE_URL + "h5/users/users_do.php";
	public static final String BIND_PHONE = BASE_URL + "h5/users/users_do.php";
	
	/** 修改密码广播 */
	public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";
	/** 绑定手机广播 */
	public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";
	
	/** 注销广播 */
	public static final String LOGOUT_RECEIVER = "com.cs.csgamesdk.logout";
	/** 上报订单号 */
	public static String ORDERID = "";
	/** 手机登录缓存文件 */
	public static final String MOBILE_LOGIN_FILE = "mobilelogin";
	/** 注册缓存文件 */
	public static final String REGISTER_FILE = "csregister";
	/** 登录缓存文件 */
	public static final String LOGIN_FILE = "cslogin";
	/** 登录历史记录缓存文件 */
	public static final String LOGIN_HISTORY_FILE = "csloginhistory";
	/** 支付接口 */
	public static String ALIPAYURL = BASE_URL + "h5/pay.php?";
	/**
	 * Same URL as ALIPAYURL, and both end with "?" for appended query parameters.
	 */
	public static final String PAY_URL = BASE_URL + "h5/pay.php?";
	
	/**
	 * Uses the same separate HTTP host as BROADCAST, unlike JOINQQGROUP, which is built from
	 * BASE_URL.
	 */
	public static final String QQ_GROUP = "http://sdk-cn.example/api/qq_group.php";
	/** 游戏服务(用户中心、随机公告、广告) */
	public static String GAME_SERVICE = BASE_URL + "h5/api/app.php";
	
	/** 下载统计上报 */
	public static String DWONLOAD_STATISTICS = "http://sdk-cn.example/api/app.php";
	/** 登录验证 */
	public static String LOGIN_CHECK = BASE_URL + "h5/api/user_info_jsonp.php";
	/** 用户信息 */
	public static String USER_INFO = BASE_URL + "h5/users/users_index.php?return_json=1";
	/** 充值支付(易宝) */
	public static String JQ_YIBAO_PAY = BASE_URL + "h5/pay.php";
	/** 加入QQ群 */
	public static String JOINQQGROUP = BASE_URL + "h5/api/qq_group.php?game=ht";
	
	/** 进游戏上报 */
	public static String ENTER_DATA = BASE_URL + "h5/api/tj.php?";
	/**
	 * Same URL as ENTER_DATA and DATA_ACTIVE; only the parameters a caller sends can tell these
	 * reports apart.
	 */
	public static String PAY_DATA = BASE_URL + "h5/api/tj.php?";
	
	/**
	 * This is the only endpoint not built from BASE_URL or the secondary SDK host.
	 */
	public static String CUSTOMER_SERVICE = "http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1";
	/** 获取用户信息 */
	public static String GET_USER_INFO = BASE_URL + "api/user_info_jsonp.php";
	/** 是否打开七游 */
	public static boolean IS_QIYOU = true;
	/** 退出登录的地址 */
	public static String URL_LOGOUT = BASE_URL + "h5/login.php?do=logout";
	/** 账号列表  */
	public static String ACCOUNT_LIST = BASE_URL + "api/openid_imei.php?";
	
}
