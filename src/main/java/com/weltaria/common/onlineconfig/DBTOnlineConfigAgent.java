/*
 * Fetches remote configuration from an ops server on a background Timer and serves it through a
 * static lookup. init stores the context, request queue, a fresh timer and an in-memory cache on
 * the singleton. An updateOnlineConfig overload then builds request parameters and schedules a
 * SyncTask. That task posts them, waits for the reply, decrypts it and lets parseResultData store
 * opsContents in SharedPreferences and clear the cache. getConfigParams reads the cache, then that
 * stored JSON, then OnlineConfigAgent once a sync has switched it on; each start cancels the
 * previous task, so at most one task is live.
 */
package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.TypeUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 *
 * 联网参数获取，每半个小时获取一次，若发现没有成功以5秒时间间隔获取，
 * 若成功以半个小时获取一次
 */
public class DBTOnlineConfigAgent {
    /**
     * Name of the SharedPreferences file; the next key holds the last opsContents JSON written by
     * parseResultData.
     */
    public static String ONLINE_SP_KEY_NAME="onlineSp";
    public static String ONLINE_SP_KEY_JSON="onlineJson";
    public static final String TAG = "OnlineParams";
    public static final String webUrlBase = "http://ops.example/";
    public static final String actionUrl = "/OpsServ/query.do";
    /**
     * Milliseconds syncGetOnlineData waits on the response future before a TimeoutException.
     */
    public static final int TIME_OUT = 10 * 1000;

    /**
     * Failed attempts, counted per SyncTask, after which polling backs off to DELAY.
     */
    public  final static int  RETRY_NUM=10;

    /**
     * 间隔30分钟后再次同步
     */
    public static final long DELAY = 1000 * 60*30;
    /**
     * 不成功以5秒进行一次重试
     */
    public static final long TRY_PERIOD = 5 * 1000;

    /**
     * Set by SyncTask the first time a reply parses to "-1", and never reset to false here; from
     * then on getConfigParams may fall back to OnlineConfigAgent.
     */
    public  boolean initedUMManager=false;

    private static DBTOnlineConfigAgent instance;
    private static Object lock = new Object();
    private RequestQueue requestQueue;
    private Timer timer;
    /**
     * Key-to-value cache filled lazily by getConfigParams and emptied whenever a new opsContents
     * is saved.
     */
    private ConcurrentHashMap<String,String> cashMap;
    /**
     * The one currently scheduled task, kept so clearRun can cancel it before another is
     * scheduled.
     */
    private SyncTask task;
    private Context context;

    private DBTOnlineConfigAgent() {}

    /**
     * Lazily creates the singleton with double-checked locking on lock; it has no timer, queue or
     * context until init runs.
     */
    public static DBTOnlineConfigAgent instance() {
        if(instance==null){
            synchronized (lock) {
                if(instance==null){
                    instance = new DBTOnlineConfigAgent();
                }
            }
        }
        return instance;
    }

    public static DBTOnlineConfigAgent init(Context context){
        return init(context,Volley.newRequestQueue(context));
    }

    /**
     * Must run before any updateOnlineConfig overload, since startRun needs timer and the shorter
     * overloads use the stored context and queue. Each call replaces the timer and empties the
     * cache but keeps the same singleton and initedUMManager.
     */
    public static DBTOnlineConfigAgent init(Context context, RequestQueue requestQueue){
        instance=instance();
        instance.timer=new Timer("onlineSycTimer");
        instance.requestQueue=requestQueue;
        instance.context=context;
        instance.cashMap=new ConcurrentHashMap<>();
        return instance;
    }

    /****
     * 使用给定的默认参数启动获取数值
     */
    public DBTOnlineConfigAgent updateOnlineConfig(){
        // Empty strings make createRequstBean take the app key, channel and version from the app
        // itself; the first attempt runs at once (delay 0), then every TRY_PERIOD until a reply
        // reschedules it.
        startRun(context,requestQueue,createRequstBean(context,"","",""),0,TRY_PERIOD);
        return instance();
    }

    /****
     * 使用给定的参数启动获取数值
     */
    public DBTOnlineConfigAgent updateOnlineConfig(String umID,String channel,String version){
        startRun(context,requestQueue,createRequstBean(context,umID,channel,version),0,TRY_PERIOD);
        return instance();
    }

    /****
     * 直接提供参数构建进行查询
     */
    public DBTOnlineConfigAgent updateOnlineConfig(Context context, RequestQueue requestQue, Map<String, String> paramsMap){
        // paramsMap is used as-is in place of createRequstBean's output.
        startRun(context,requestQue,paramsMap,0,TRY_PERIOD);
        return instance();
    }

    /**
     * 先读取缓存，再读取SP中保存的json数据；
     * 若SP中没有数据且已启动友盟，则使用友盟的数值
     */
    public static String getConfigParams(String key) {
        String result="";
        try {
            // Covers use before init; with context still null, the SharedPreferences lookup below
            // throws, the catch logs it and "" is returned.
            if(instance().cashMap==null){
                instance().cashMap=new ConcurrentHashMap<>();
            }
            // A value read from the SP JSON is cached even when that JSON lacks the key, so new
            // server values only show after parseResultData clears cashMap.
            if (instance().cashMap.containsKey(key)) {
                return instance().cashMap.get(key);
            } else{
                String jsonData = getSharedPreferences(instance().context).getString(ONLINE_SP_KEY_JSON, "");
                UserApp.LogD(TAG, "获取SP数据:" + jsonData);
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONParser parser = new JSONParser();
                    JSONObject jsonObj = (JSONObject) parser.parse(jsonData);
                    if(jsonObj!=null){
                        UserApp.LogD(TAG, "获取自己服务器上的数据");
                        result = TypeUtil.ObjectToString(jsonObj.get(key));
                        instance().cashMap.put(key,result);
                        return result;
                    }
                }
                // Reached when SP holds no data; if the fallback is off too, nothing is cached and
                // the next call reads SP again.
                if(instance().initedUMManager){
                    UserApp.LogD(TAG, "启动友盟的获取数据");
                    result = OnlineConfigAgent.getInstance().getConfigParams(instance().context, key);
                    instance().cashMap.put(key,result);
                    return result;
                }
            }
        }catch(Exception e){
            UserApp.LogD(TAG, "获取数据报错"+e);
        }
        return "";
    }

    ///////////////////////内部实现方法///////////////////////
    private void saveJsonToSP(Context context,String onlieJsonKey, String resultValue) {
        // commit writes synchronously on the calling Timer thread, so the data is stored before
        // parseResultData clears the cache.
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(onlieJsonKey, resultValue);
        editor.commit();
    }

    /**
     * Each empty or null argument falls back to the UMENG_APPKEY manifest meta-data, the app
     * channel or the package versionName; devType is fixed at "1" and osVer is the SDK level.
     */
    private Map<String, String> createRequstBean(Context context,String umId, String channel, String version) {
        Map<String, String> requstBean = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appUmKey = appInfo.metaData.getString("UMENG_APPKEY");
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVerName = pi.versionName;
            String appCHL = UserApp.getAppChannelStatic();
            if (!TextUtils.isEmpty(umId)) {
                appUmKey = umId;
            }
            if (!TextUtils.isEmpty(channel)) {
                appCHL = channel;
            }
            if (!TextUtils.isEmpty(version)) {
                appVerName = version;
            }
            requstBean = new HashMap<>();
            requstBean.put("umengId", appUmKey);
            requstBean.put("pkg", context.getPackageName());
            requstBean.put("chnl", appCHL);
            requstBean.put("appVer",appVerName);
            requstBean.put("devType", "1");
            requstBean.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info becomes an unchecked exception that propagates out of
            // updateOnlineConfig.
            throw new RuntimeException("没有UMENG_APPKEY");
        }
        return requstBean;
    }

    /**
     * Volley reads getParams to build the form-encoded body of a POST; with paramsMap null it
     * falls back to StringRequest's default.
     */
    class HeaderRequest extends StringRequest {
        private HashMap<String,String> paramsMap;

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if(paramsMap!=null){
                return paramsMap;
            }
            return super.getParams();
        }

        public HeaderRequest(int method, String url, HashMap<String,String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap=paramsMap;
        }
    }

    /**
     * One scheduled poll. A cancelled TimerTask cannot be scheduled again, so every reschedule
     * builds a new SyncTask and retryCount starts at 0 in each.
     */
    class SyncTask extends TimerTask {

        private Context ctx;
        private RequestQueue queue;
        private Map<String, String> requstBean;
        private int retryCount;

        public SyncTask(Context context, RequestQueue requestQueue, Map<String, String> requstBean) {
            this.ctx = context;
            this.queue=requestQueue;
            this.requstBean=requstBean;
        }

        @Override
        public void run() {
            try{
                // Blocks the single Timer thread for up to TIME_OUT; no other timer task runs
                // meanwhile.
                String jsonData=syncGetOnlineData(ctx, queue,requstBean);
                String resStatus=parseResultData(ctx,jsonData);
                // Bad or unreadable reply: the fallback is started once, then the next attempt
                // waits DELAY instead of retrying every 5 seconds.
                if("-1".equals(resStatus)){
                    if(!initedUMManager){
                        UserApp.LogD(TAG, "json获取解密解析状态值为-1,启动友盟的获取数据");
                        initedUMManager=true;
                        OnlineConfigAgent.getInstance().updateOnlineConfig(ctx);
                    }
                    retryCount=0;
                    restartRun(ctx,queue,requstBean,DELAY,TRY_PERIOD);
                }else if("0".equals(resStatus)){
                    UserApp.LogD(TAG,"同步成功，"+String.valueOf(DELAY)+"后尝试下一次:"+System.currentTimeMillis());
                    retryCount=0;
                    restartRun(ctx,queue,requstBean,DELAY,TRY_PERIOD);
                }else{
                    UserApp.LogD(TAG,"json解析数据为空，准备重试");
                }
            }catch (InterruptedException e) {
                UserApp.LogD(TAG,"同步失败，err:"+e.getMessage());
                retryCount++;
                UserApp.LogD(TAG,"同步失败，重试runCount:"+retryCount+"--当前时间:"+System.currentTimeMillis());
                if(retryCount>=RETRY_NUM){
                    UserApp.LogD(TAG,"同步失败，重复"+retryCount+"次，然后间隔"+String.valueOf(DELAY)+"毫秒在开始同步");
                    retryCount=0;
                    restartRun(ctx,queue,requstBean,DELAY,TRY_PERIOD);
                }
            } catch (ExecutionException e) {
                UserApp.LogD(TAG,"同步失败，err:"+e.getMessage());
                retryCount++;
                UserApp.LogD(TAG,"同步失败，重试runCount:"+retryCount+"--当前时间:"+System.currentTimeMillis());
                if(retryCount>=RETRY_NUM){
                    UserApp.LogD(TAG,"同步失败，重复"+retryCount+"次，然后间隔"+String.valueOf(DELAY)+"毫秒在开始同步");
                    retryCount=0;
                    restartRun(ctx,queue,requstBean,DELAY,TRY_PERIOD);
                }
            } catch (TimeoutException e) {
                UserApp.LogD(TAG,"同步失败，err:"+e.getMessage());
                retryCount++;
                UserApp.LogD(TAG,"同步失败，重试runCount:"+retryCount+"--当前时间:"+System.currentTimeMillis());
                if(retryCount>=RETRY_NUM){
                    UserApp.LogD(TAG,"同步失败，重复"+retryCount+"次，然后间隔"+String.valueOf(DELAY)+"毫秒在开始同步");
                    retryCount=0;
                    restartRun(ctx,queue,requstBean,DELAY,TRY_PERIOD);
                }
            } catch(Exception e){
                UserApp.LogD(TAG,"同步程序异常，err:"+e);
                stopRun();
            }
        }
    }

    /**
     * 解析json数据，code为0时保存opsContents到SP
     * @return  若为-1，则解析没有正确返回,进行友盟获取数据;若为0，说明解析成功，
     * 若为""，则不进行任何保存操作:存的Json数据不符合约定
     */
    private String parseResultData(Context ctx,String jsonData){
        // Outcomes: code "0" with opsContents gives "0" after saving, code "1" gives "", any other
        // or missing code gives "-1", and any parse or cast failure is caught as "-1".
        String result="0";
        try{
            JSONParser parser = new JSONParser();
            JSONObject resObj= (JSONObject) parser.parse(jsonData);
            Object value=null;
            value =resObj.get("code");
            // If opsContents is absent, the toJSONString call throws and the catch turns it into
            // "-1".
            if(value!=null && "0".equals(TypeUtil.ObjectToString(value))){
                JSONObject opsContents= (JSONObject) resObj.get("opsContents");
                UserApp.LogD(TAG, "json解析opsContents:"+opsContents.toJSONString());
                if(!TextUtils.isEmpty(opsContents.toJSONString())){
                    UserApp.LogD(TAG, "json写人SP："+opsContents.toJSONString());
                    saveJsonToSP(ctx,ONLINE_SP_KEY_JSON,opsContents.toJSONString());
                    // Cleared after the save so getConfigParams rereads values from the new JSON.
                    if(instance().cashMap!=null){
                        instance().cashMap.clear();
                    }
                }else{
                    result="-1";
                }
            }else if(value!=null && "1".equals(TypeUtil.ObjectToString(value))){
                result="";
            }else{
                result="-1";
            }
        }catch(Exception e){
            UserApp.LogD(TAG, "同步程序异常，返回数据解析异常:"+e);
            result="-1";
        }
        return result;
    }

    /**
     * 同步获取服务器上的联网数据并解密
     */
    private String syncGetOnlineData(Context context,RequestQueue queue,Map<String, String> requstBean) throws InterruptedException, ExecutionException, TimeoutException {
        // RequestFuture is both listener and error listener, so a Volley error surfaces from get
        // as an ExecutionException and a slow reply as a TimeoutException.
        RequestFuture<String> future = RequestFuture.newFuture();
        String url=getFullUrl(actionUrl);
        HeaderRequest req = new HeaderRequest(Request.Method.POST, url, getParamsMapSimple(context,requstBean),future, future);

        //加入请求队列开启请求
        queue.add(req);
        //获得请求返回值,超时时间为10S
        String jsonReturnValue = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        // The response body is decrypted before the caller parses it as JSON.
        String decryptedJson= AESCrypt.decrypt(jsonReturnValue, "AES_KEY_16_BYTES", "0000000000000000");
        UserApp.LogD(TAG,"json解密成功："+decryptedJson);
        return decryptedJson;
    }

    /**
     * delay applies to the first run only; later runs repeat every period until the task is
     * cancelled.
     */
    private void startRun(Context context,RequestQueue requestQueue,Map<String, String> requstBean,long delay,long period){
        clearRun();
        task=new SyncTask(context,requestQueue,requstBean);
        timer.schedule(task,delay,period);
    }

    /**
     * Called from inside SyncTask.run; clearRun cancels the running task, which then finishes its
     * current pass and never runs again.
     */
    private void restartRun(Context context,RequestQueue requestQueue,Map<String, String> requstBean,long delay,long period){
        clearRun();
        startRun(context,requestQueue,requstBean,delay,period);
    }

    private void stopRun(){
        clearRun();
    }

    /**
     * Cancels only the current task; purge drops cancelled tasks from the timer queue while the
     * timer thread stays alive for the next schedule.
     */
    private void clearRun(){
        if(task!=null){
            task.cancel();
        }
        if(timer!=null){
            timer.purge();
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(ONLINE_SP_KEY_NAME, Context.MODE_PRIVATE);
    }

    private String getFullUrl(String path){
        return webUrlBase + path;
    }

    /**
     * The request map is serialised to JSON and passed to jniCall with "3"; the returned value is
     * sent as the ENCODE_DATA form field next to scVer=1.
     */
    private HashMap<String, String > getParamsMapSimple(Context context,Map<String, String> requstBean){
        String jsonText=JSONObject.toJSONString(requstBean);
        return getHttpHeardToJson(context,jsonText,"1", "scVer");
    }

    private HashMap<String,String> getHttpHeardToJson(Context context,String jsonText,String val,String key) {
        HashMap<String,String> params = new HashMap<>();
        params.put(key, val);
        params.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonText)));
        return params;
    }

}
