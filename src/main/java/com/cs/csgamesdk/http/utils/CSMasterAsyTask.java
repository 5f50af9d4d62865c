/*
 * Sends one form-encoded POST in the background and hands the body back to a single callback on
 * the UI thread. doPost stores the callback and starts the task. doInBackground tries the request
 * up to three times and stops at the first HTTP 200 reply. The result then reaches onPostExecute,
 * which calls onResponse, or onCancel if every attempt failed. A cancelled task reports through
 * onCancelled instead. An AsyncTask can run only once, so each request needs a fresh instance from
 * newInstance.
 */
package com.cs.csgamesdk.http.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求的异步类
 *
 */
public class CSMasterAsyTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = "task";

    /**
     * This is the total number of attempts, not the number of retries after the first try.
     */
    private static final int MAX_RETRY_TIME = 3;
    private static final String SERVLET_POST = "POST";
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Only the connect timeout is set from this value, and no read timeout is set.
     */
    private static final int TIME_OUT = 50 * 1000;// 50秒超时

    private CSMasterHttpCallBack callBack;
    /**
     * Counts attempts for this instance and is never reset, which is one more reason an instance
     * serves only one request.
     */
    private int retryCount;

    /**
     * 返回CSMasterAsyTask的实例
     *
     * @return CSMasterAsyTask
     */
    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    /**
     * post请求
     *
     * @param url      请求url
     * @param paramMap 请求参数
     * @param cb       接口回调
     */
    public void doPost(String url, Map<String, Object> paramMap, CSMasterHttpCallBack cb) {
        this.callBack = cb;
        if (paramMap == null) {
            // A null map is replaced so that prepareParam receives an empty map and sends an empty
            // body.
            paramMap = new HashMap<String, Object>();
        }
        // The URL becomes params[0] and the map becomes params[1]. doInBackground casts params[1]
        // to HashMap.
        execute(url, paramMap);
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        // Each attempt that gets a non-200 reply or throws leaves result null and uses up one
        // attempt. For example, a 500 reply followed by a 200 reply ends the loop with retryCount
        // at 2 and returns the second body.
        while (result == null && retryCount < MAX_RETRY_TIME) {
            // Cancellation is checked only at the start of each attempt, so a request already in
            // progress runs until it finishes.
            if (isCancelled()) { // 如果任务已经取消，停止读取数据
                break;
            }
            HttpURLConnection urlConn = null;
            try {
                URL url = new URL((String) params[0]);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(TIME_OUT);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod(SERVLET_POST);
                urlConn.setInstanceFollowRedirects(true);
                // The fixed referer header is added only when Constant.REGISTER_TAG equals 2.
                if(Constant.REGISTER_TAG == 2){
                    urlConn.setRequestProperty("referer", "http://www.baidu.com");
                }

                urlConn.setRequestProperty("Charset","UTF-8");
                urlConn.connect();

                //发送时的参数，可能包含中文，需要处理
                String body = prepareParam((HashMap)params[1]);
                Log.e("tag", "请求参数：" + body);

                //创建输入输出流,用于往连接里面输出携带的参数
                DataOutputStream dos = new DataOutputStream(urlConn
                        .getOutputStream());
                // The body is written as UTF-8 bytes, matching the encoding prepareParam uses for
                // the values.
                dos.write(body.getBytes("UTF-8"));
                dos.flush();
                dos.close();
                //连接发起请求,处理服务器响应
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] data = readStream(urlConn.getInputStream());
                    result = new String(data,"UTF-8");
                    Log.e("tag", "Post请求方式成功，返回数据如下：" + result);
                } else {
                    Log.i("tag", "Post方式请求失败");
                    result = null;
                }
            } catch (ProtocolException e) {
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                result = null;
            } catch (IOException e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-IOException");
            } catch (Exception e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            retryCount++;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // callBack is cleared after it is called, so it fires at most once. A null result here
        // means every attempt failed, and that is reported through onCancel, the same as a
        // cancellation.
        if (null != callBack && !isCancelled()) {
            Log.e("tag", "网络请求:onPostExecute：" + result);
            if (result != null) {
                callBack.onResponse(result);
            } else {
                callBack.onCancel();
            }
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("tag", "onCancelled的callBack不为空");
        // After cancel, AsyncTask calls this instead of onPostExecute, so the caller still
        // receives onCancel.
        if (null != callBack) {
            Log.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 解析请求参数为String
     *
     * @param paramMap 请求参数
     * @return String
     */
    private static String prepareParam(Map<String, Object> paramMap) throws IOException {

        StringBuffer sb = new StringBuffer();
        // Builds key=value pairs joined by '&'. Only the values are URL-encoded, and the order of
        // the pairs follows the map's iteration order.
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                // A null value becomes the text "null". For example, the value "a b" is encoded as
                // a+b, so the pair reads k=a+b.
                String value = URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8");
                // Only the first pair is written without a leading '&'.
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 获取响应流
     *
     * @param inputStream 响应输入流
     * @return byte[]
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1 KB chunks until the end of the stream, so the whole response is kept in
        // memory.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }
}
