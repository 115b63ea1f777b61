/*
 * Bridges the Cocos2d-x JavaScript game to Android services: Facebook and Google sign-in, Google
 * Play billing, zip downloads with extraction, clipboard, sharing, brightness and device
 * identifiers. Script calls the public static methods, which all act through the static instance
 * set in onCreate. Results go back to script as JsGLTask strings such as cc.Utils.paySuccess(...),
 * queued on the GL thread with runOnGLThread. Download state lives in static fields: the latest
 * task, book id, chapter id and a busy flag. Billing and lifecycle events are also forwarded to
 * GoogleBillingUtil, SDKWrapper and AdManager.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Book and chapter of the chapter download in progress, plus a busy flag; getStatus reports
     * them, and every end path resets them to 0, 0 and false.
     */
    private static int mBookid = 0;
    private static int mChapterid = 0;
    private static boolean mIsDown = false;

    private boolean IsCanLogin = false;
    /**
     * oJson and signature hold the last purchase's JSON and signature, which onPurchaseSuccess
     * joins and sends to script.
     */
    private String oJson = "";
    private String signature = "";

    public GoogleBillingUtil googleBillingUtil = null;
    private MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
    private MyOnConsumeResponseListener mOnConsumeResponseListener = new MyOnConsumeResponseListener();
    public GoogleSignInClient mGoogleSignInClient = null;
    public  String AKai = "小明";
    /**
     * Purchase token waiting for consumeAsyncItem; the empty literal means there is nothing to
     * consume.
     */
    public String RecordpurchaseToken = "";
    public  String RecordFaceBookID = "";
    public String  FaceBookInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy that is not the task root returns here, before instance is set or any SDK
        // is set up.
        if (!isTaskRoot()) return;
        // Assigned first because every static bridge method and the callbacks below dereference
        // instance.
        instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化FacebookSDK
        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.setApplicationId("FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        mLogger = AppEventsLogger.newLogger(this);


        mLoginManager = LoginManager.getInstance();
        FileDownloader.setup(instance);

        // On each Facebook profile change, packs avatar, names and id into JSON and sends it to
        // script as Base64; the id goes under both "email" and "id".
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                //获取结果
                Log.d(instance.AKai, "facebook login");
                if(currentProfile != null){
                    JSONObject obj = new JSONObject();
                    try {
                        showToastMessage("facebook login");
                        Log.d(instance.AKai, "facebook login done  1");
                        obj.put("avatar", currentProfile.getProfilePictureUri(50, 50).toString());
                        obj.put("firstName", currentProfile.getFirstName());
                        obj.put("lastName", currentProfile.getLastName());
                        obj.put("email", currentProfile.getId());
                        obj.put("id",currentProfile.getId());
                        // NO_WRAP keeps the Base64 on one line, and its alphabet has no quote
                        // characters, so it can sit inside the single-quoted JS literal below.
                        String userInfo = Base64.encodeToString(obj.toString().getBytes("UTF-8"), Base64.NO_WRAP);

                        Log.d(instance.AKai, "facebook login done  1"+userInfo);
                        instance.FaceBookInfo = userInfo;
                        runOnGLThread(new JsGLTask("cc.Utils.setFaceBookUser('"+userInfo+"');"));
                    } catch (JSONException e1) {
                        Log.d(instance.AKai, "facebook错误1");
                        e1.printStackTrace();
                    } catch (UnsupportedEncodingException e2) {
                        Log.d(instance.AKai, "facebook错误输出2");
                        e2.printStackTrace();
                    }
                }else{
                    Log.d(instance.AKai, "facebook login  currentProfile is null");
                }
                if (oldProfile != null) {
                    Log.d(instance.AKai, "facebook login  oldProfile firstName : " + oldProfile.getFirstName());
                    Log.d(instance.AKai, "facebook login  oldProfile getLastName : " + oldProfile.getLastName());
                    Log.d(instance.AKai, "facebook login  oldProfile getId : " + oldProfile.getId());
                } else {
                    Log.d(instance.AKai, "facebook login  oldProfile is null");
                }
            }
        };

        // Registers ten in-app product ids and no subscription ids; these are the ids payItem may
        // buy.
        GoogleBillingUtil.setSkus(new String[]{"001", "002", "003", "004", "005", "006", "007", "008", "009", "android.test.purchased"},  new String[]{});
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .setOnConsumeResponseListener(mOnConsumeResponseListener)
                .build(instance);
        // Purchases are consumed automatically by default; payItem turns this off so
        // consumeAsyncItem can consume later with the recorded token.
        googleBillingUtil.setIsAutoConsumeAsync(true);

        SDKWrapper.getInstance().init(this);
        AdManager.getInstance().init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // alphaBits must be 0 for keeping parent background
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        AdManager.getInstance().onDestroy();
        if (profileTracker != null) profileTracker.stopTracking();

    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onStart() {
        // Unlike most forwarders here, SDKWrapper sees onStart before the superclass does.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    ///SDK接入与第三方交互代码>001
    //打印日志
    public static void showNativeLog(String str_message) {
        Log.e("明哥", str_message);

    }
    ///<<<SDK接入与第三方交互代码001



    ////获取IMSI
    public  static  String getPhoneIMSI() {
        // The fallback string is returned when getSubscriberId gives null or throws; the empty
        // catch leaves the initial value in place.
        String IMSI = "xxxsfdsfsfsde";
        try {
             IMSI = ((TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
            if(IMSI == null){
                IMSI = "xxxsfdsfsfsde";
            }
        } catch (Exception e) {

        }
        return  IMSI;
    }

    ////获取IMEI
    public  static  String getPhoneIMEI() {
       // Same pattern as getPhoneIMSI: null and any exception both lead to the fixed fallback.
       String IMEI = "1629992806665543";
        try {
            IMEI = ((TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            if(IMEI == null){
                IMEI = "1629992806665543";
            }
        } catch (Exception e) {
            IMEI = "1629992806665543";
        }
        return  IMEI;
    }

    ////获取devId
    public  static  String getPhoneDeviceID() {
        // Only an exception keeps the fallback; a null from Settings.Secure is returned as is.
        String deviceId = "xxxsfdsfsfsdc";
        try {
            deviceId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return  deviceId;
    }

    /**
     * 获得手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    /**
     * 获得设备硬件标识
     */
    public static String getSystemDevice() {
        return Build.DEVICE;
    }
    /**
     * 获得设备型号
     */
    public static String getSystemModel(){
        return Build.MODEL;
    }

    /** 设备信息 , 品牌,型号,系统做分割 */
    public static String getDeviceInfo() {
        // Joins brand, model and the literal "android" with commas, e.g. brand B and model M give
        // "B,M,android".
        return getDeviceBrand() + "," + getSystemModel() + "," + "android";
    }

    /**
     * Set only in onCreate on the task-root activity; static helpers fail with
     * NullPointerException if they run before that.
     */
    private static AppActivity instance = null;

    public static int getScreenBrightness() {
        return BrightnessTools.getScreenBrightness(instance);
    }

    public static void setScreenBrightness(int value) {
        WindowManager.LayoutParams layoutParams = instance.getWindow().getAttributes();
        // Script passes 0–255 and the window wants 0–1, so 255 gives 1.0 and 128 gives about
        // 0.502.
        layoutParams.screenBrightness = value / 255f;
        instance.getWindow().setAttributes(layoutParams);
    }

    public static String ImagePath;
    public static String VideoPath;


    /**
     * 分享
     */
    public static void share(String str) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        shareIntent.setType("text/plain");
        instance.startActivity(Intent.createChooser(shareIntent, "选择分享应用"));
    }

    /**
     * 复制
     */
    public static void copyMessage(final String message) {
        // The clipboard is set on the UI thread, which then posts a toast through
        // showToastMessage.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) instance.getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("copy", message);
                cm.setPrimaryClip(cd);
                showToastMessage("The Code is copied, paste to your friends");
            }
        });
    }

    /**
     * 土司
     */
    public static void showToastMessage(final String message) {
        // Posting to the main looper lets GL-thread and download callbacks show toasts safely.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
            }
        });
    }


    //登陆
    private static LoginManager mLoginManager = null;
    private static AppEventsLogger mLogger;
    CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    public AccessTokenTracker accessTokenTracker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs request and result codes before dispatch.
        Log.d("小明", "="+requestCode+"=="+resultCode);
        // 500 is the request code googleAuth uses, so only the Google sign-in result is parsed
        // here.
        if(requestCode == 500){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        // Every result, including the Google one, is also passed to the Facebook CallbackManager
        // and to SDKWrapper.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    ///SDK接入与第三方交互代码>001
    public static void logEvent(String eventName) {
        Log.d("logEvent", "=" + eventName);
        // mLogger is created in onCreate; this throws if that did not run.
        mLogger.logEvent(eventName);
    }
    ///<<<SDK接入与第三方交互代码001

    /**
     * 第三方登录
     */

    public static void googleAuth() {
        GoogleSignInOptions gso;
        // A new client is built on each call and replaces the old one; loginOut with a non-zero
        // code signs out through whichever client is stored last.
        instance.mGoogleSignInClient = null;
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

        instance.mGoogleSignInClient = GoogleSignIn.getClient(instance, gso);
        Intent signInIntent = instance.mGoogleSignInClient.getSignInIntent();
        // The result arrives in onActivityResult under request code 500.
        instance.startActivityForResult(signInIntent, 500);
    }

    /**
     * getResult throws ApiException when sign-in failed, so on failure script gets no callback and
     * only the status code is logged; on success the profile goes to cc.Utils.setGoogleUser as
     * Base64 JSON.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
           try {
               final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
               JSONObject obj = new JSONObject();
               try {
                   // getPhotoUrl gives a Uri object, not a String, and the JSONObject stores that
                   // object.
                   obj.put("avatar", account.getPhotoUrl());
                   obj.put("firstName", account.getGivenName());
                   Log.d(instance.AKai, "名字"+account.getGivenName()+"="+account.getFamilyName());
                   Log.d(instance.AKai, "头像"+account.getPhotoUrl());
                   obj.put("lastName", account.getFamilyName());
                   obj.put("email", account.getEmail());
                   obj.put("id",account.getId());
                   String userInfo = Base64.encodeToString(obj.toString().getBytes("UTF-8"),
                           Base64.NO_WRAP);
                   Log.d(instance.AKai, "获取数据成功"+userInfo);
                   runOnGLThread(new JsGLTask("cc.Utils.setGoogleUser('"+userInfo+"');"));
               } catch (JSONException e1) {
                   e1.printStackTrace();
                   Log.d(instance.AKai, "异常1");
               } catch (UnsupportedEncodingException e2) {
                   e2.printStackTrace();
                   Log.d(instance.AKai, "异常2");
               }

           } catch (ApiException e) {
               Log.d("小明", "signInResult:failed code = " + e.getStatusCode());
               Log.d("小明", "登录错误1: " + e.getStatusCode());
           }
       }

    public static void facebookAuth() {
        Log.d(instance.AKai, "facebookAuth登录");
        // WEB_ONLY makes Facebook login run in a web dialog, not the Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        // A new callback is registered on each call; results reach it through callbackManager in
        // onActivityResult.
        LoginManager.getInstance().registerCallback(instance.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancelled login logs out of Facebook, since loginOut(0) takes the Facebook
                // branch.
                loginOut(0);
            }
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The success path only logs; user details reach script through the profile
                // tracker set up in onCreate.
                Log.d(instance.AKai, "facebookAuth登录 done 1");
            }
            @Override
            public void onError(FacebookException e) {
                Log.d(instance.AKai, "登录异常"+e.toString());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(instance, Arrays.asList("public_profile"));
    }

    /**
     * 退出第三方登录
     */
    public static void loginOut(int code) {
        // 0 means Facebook; any other value means Google, which needs googleAuth to have run first
        // so mGoogleSignInClient is not null.
        if(code == 0) {
            Log.d("小明", "退出登陆facebook");
            LoginManager.getInstance().logOut();
        }else{
            Log.d("小明", "退出登陆google");
            instance.mGoogleSignInClient.signOut();
        }
    }

    /**
     * Facebook发请求
     */
    public void graphRequest( AccessToken token) {
        // Sends a Graph "me" request for the listed fields; the completion callback is empty, so
        // the response is not used.
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    ////判断文件是否存在
    public static String fileIsExists(String strFile) {
        Log.d(instance.AKai, "判断文件是否存在");
        try
        {
            File f=new File(strFile);
            if(f.exists())
            {
                return "true";
            }
            else
            {
                return  "false";
            }
        }
        catch (Exception e)
        {
            return "false";
        }

    }
    ///下载
    private static BaseDownloadTask singleTask;
    private static int singleTaskId;

    ////下载负载文件
    public static void executeDownLoad(final String path, String url, final int bookid,
                                       String itemId){
        Log.e("Reader","存储路径:"+path);
        Log.d(instance.AKai, "获取下载路径"+url);
        // For bookid 12 and itemId "a" the zip is saved as path + "12_a.zip" and extracted into
        // path + "12"; path is joined without a separator, so it must end with one.
        final String name = bookid+"_"+itemId+".zip";
        final String savePath = path + name;
        final String releasePath = path + bookid;
        singleTask = FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e("Reader","块下载完成");
                    }
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("Reader","加入到下载队列");
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("Reader","下载错误");
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Converts bytes to a percentage, e.g. 512 of 2048 gives 25.0, sent to
                        // script as '25'; with totalBytes 0 the result is NaN or infinity, which
                        // the int cast turns into 0 or Integer.MAX_VALUE.
                        float  pro = (float) (soFarBytes * 1.00 /totalBytes * 100.00);
                        Log.e("Reader","文件下载中, 进度"+pro+"%");
                        instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadProgress('"+(int)pro+"');"));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        showToastMessage("Download Completed");
                        // The zip at savePath is extracted into releasePath, then deleted.
                        decompression(savePath, releasePath, name, path);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("Reader","暂停下载");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("Reader","下载异常");
                    }
                });
        // start() queues the download; the listener methods above are called as it progresses.
        singleTaskId = singleTask.start();
    }

    ////下载负载章节
    public static void executeDownLoadChapter(final String path, String url, final int bookid,
                                              String itemId, final int chapterid){
        Log.e("Reader","存储路径:"+path);
        Log.d(instance.AKai, "获取下载路径"+url);
        // Adds the chapter to the zip name, e.g. book 12, item "a", chapter 3 gives "12_a_3.zip",
        // extracted into the same book folder path + "12".
        final String name = bookid + "_" + itemId + "_"+ chapterid + ".zip";
        final String bookChapter = bookid + "," + chapterid;
        // Published before the task starts so getStatus reports this book and chapter at once.
        mBookid = bookid;
        mChapterid = chapterid;
        final String savePath = path + name;
        final String releasePath = path + bookid;
        singleTask = FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e("Reader","块下载完成");
                    }
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("Reader","加入到下载队列");
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("Reader","下载错误");
                        showToastMessage("Download Error");

                        // On error, the state is reset before script is told, so a later getStatus
                        // returns "0,0,0".
                        mBookid = 0;
                        mChapterid = 0;
                        mIsDown = false;
                        instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadError();"));
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        float  pro = (float) (soFarBytes * 1.00 /totalBytes * 100.00);
                        Log.e("Reader","文件下载中, 进度"+pro+"%");
                        instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadProgress('"+(int)pro+"');"));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // State is cleared before extraction, so getStatus already reports idle
                        // while the zip is being unpacked.
                        mBookid = 0;
                        mChapterid = 0;
                        mIsDown = false;
                        decompression(savePath, releasePath, name, path);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("Reader","暂停下载");
                        instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadPaused();"));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("Reader","下载异常");
                        instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadWarn();"));
                    }
                });
        singleTaskId = singleTask.start();

        // Set after start(); a callback that runs before this line and resets the state is undone
        // here.
        mIsDown = true;
    }

    ///获取当前的下载id，和status状态

    public static String getStatus(){
        // Comma-separated book, chapter and busy flag, e.g. "12,3,1" while chapter 3 of book 12
        // downloads.
        return mBookid+","+mChapterid+","+(mIsDown?1:0);
    }

    ///执行暂停下载

    public static void pauseDownLoad(){
        // Needs a download to have been started first; singleTask is null until then.
        singleTask.pause();
        mBookid = 0;
        mChapterid = 0;
        mIsDown = false;
    }

    //// 执行取消下载
    public static void cancelDownLoad(){
        // Same precondition as pauseDownLoad; cancelling also resets the reported state.
        singleTask.cancel();
        mBookid = 0;
        mChapterid = 0;
        mIsDown = false;
    }

    //下载文件后执行解压
//解压逻辑:
//    1.解压到本地根目录/+图书id的目录下
//注意解压后删除原文件
    public static void decompression(String path, String outPath, String name, String root){
        // Does nothing when the zip at path is missing, and then script gets neither completion
        // nor error.
        Log.e("Reader","解压文件:"+path);
        Log.e("Reader","解压目录:"+outPath);
        File f = new File(path);
        if(f.exists()){
            ZipInputStream zis = null;
            BufferedOutputStream os = null;
            ZipEntry entry     = null;
            File    file       = null;
            try {
                zis = new ZipInputStream(new FileInputStream(f));
                // The trailing separator stops a sibling such as ".../123" from passing as inside
                // ".../12".
                String outCanonical = new File(outPath).getCanonicalPath() + File.separator;
                while ((entry = zis.getNextEntry()) != null) {
                    file = new File(outPath, entry.getName()) ;
                    // 跳过会写到解压目录之外的条目
                    if(entry.isDirectory() || !file.getCanonicalPath().startsWith(outCanonical)){
                        continue;
                    }
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // 以指定的文件创建一个新的OutputStream文件输出流
                    os =  new BufferedOutputStream(new FileOutputStream(file));
                    int length;
                    byte[] bytes = new byte[10240];
                    while ((length = zis.read(bytes,0, bytes.length)) != -1) {
                        os.write(bytes, 0, length);
                    }
                    os.close();
                }
                zis.closeEntry();
                // root + name is the same file as the downloaded savePath, so this removes the
                // zip; it runs only if extraction finished without an exception.
                delFile(root, name);
                instance.runOnGLThread(new JsGLTask("cc.Utils.uncompressCompile();"));
            } catch (Exception e) {
                Log.e("Reader","解压失败", e);
                // On failure the zip stays on disk and script receives the same error callback as
                // a failed download.
                instance.runOnGLThread(new JsGLTask("cc.Utils.downLoadError();"));
            } finally {
                // Closing the already-closed last entry stream again is harmless for
                // BufferedOutputStream.
                closeQuietly(zis,os );
            }

        }
    }

    public static void closeQuietly(Closeable...close){
        try {
            if(close != null && close.length > 0){
                // Null entries are skipped; an IOException from one close ends the loop and is
                // swallowed.
                for(Closeable closeable:close){
                    if(closeable != null){
                        closeable.close();
                    }
                }
            }
        }catch (IOException e){

        }
    }

    /**
     * Deletes direct children of baseDir whose name exactly equals needDel; returns false only
     * when baseDir is missing, and true even when nothing matched.
     */
    public static boolean delFile(String baseDir,String needDel) {
        Log.d(instance.AKai, "执行1"+needDel);
        File file = new File(baseDir);
        if(!file.exists()) {
            Log.d(instance.AKai, "执行2");
            return false;
        }
        Log.d(instance.AKai, "执行3");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for(File subFile:files){
                Log.d(instance.AKai, "执行4" + subFile.getName());
                if(subFile.getName().equals(needDel)){
                    Log.d(instance.AKai, "删除成功");
                    subFile.delete();
                }
            }
        }
        return true;
    }

    //支付模块通信
    public static void payItem(final String itemId,String price){
        //先开启不自动的消耗
        instance.googleBillingUtil.setIsAutoConsumeAsync(false);
        /////商品ID写在里面  :   001, 002, 003, 004, 005, 006, 007, 008, 009
        instance.googleBillingUtil.purchaseInApp(instance, itemId);
    }

    public  class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
        public MyOnQueryFinishedListener() {
        }

        @Override
        public void onQuerySuccess(String itemType, List<SkuDetails> inventoryList) {
            Log.d("小明", "查询商品信息成功");
        }

        @Override
        public void onQueryFail(int responseCode) {
            Log.d("小明", "查询商品信息失败");
        }

        @Override
        public void onQueryError() {
            Log.d("小明", "查询商品信息异常");
        }
    }

    public  class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        public MyOnPurchaseFinishedListener() {
        }

        /**
         * With several purchases, the loop keeps only the last one's JSON, signature and token;
         * script gets them as one "json____signature" string.
         */
        @Override
        public void onPurchaseSuccess(List<Purchase> purchaseList) {
            Log.d("小明", "购买成功商品");
            for (int i = 0; i < purchaseList.size(); i++) {
                Purchase purchase = purchaseList.get(i);
                instance.oJson = purchase.getOriginalJson();
                instance.signature = purchase.getSignature();
                instance.RecordpurchaseToken = purchase.getPurchaseToken();
            }
            String str = instance.oJson.toString() + "____" + instance.signature.toString();
            Log.d("小明", "purchase data received");
            instance.runOnGLThread(new JsGLTask("cc.Utils.paySuccess('"+str+"');"));
        }

        @Override
        public void onPurchaseFail(int responseCode) {
            Log.d("小明", "购买商品失败");
            // Script hears only about failure; onPurchaseError just logs and does not notify
            // script.
            instance.runOnGLThread(new JsGLTask("cc.Utils.payFail();"));

        }

        @Override
        public void onPurchaseError() {
            Log.d("小明", "购买商品异常");
        }
    }

    public  class MyOnStartSetupFinishedListener implements  GoogleBillingUtil.OnStartSetupFinishedListener {
        public MyOnStartSetupFinishedListener() {
        }

        @Override
        public void onSetupSuccess() {
            Log.d("小明", "初始化成功");
        }

        @Override
        public void onSetupFail(int responseCode) {
            Log.d("小明", "初始化失败");
        }

        @Override
        public void onSetupError() {
            Log.d("小明", "初始化异常");
        }
    }

    /**
     * Consume results are only logged and not reported to script.
     */
    public  class MyOnConsumeResponseListener implements GoogleBillingUtil.OnConsumeResponseListener {
        public MyOnConsumeResponseListener() {
        }

        @Override
        public void onConsumeSuccess(String purchaseToken) {
            Log.d("小明", "消耗商品成功");
        }

        @Override
        public void onConsumeFail(int responseCode) {
            Log.d("小明", "消耗商品失败");
        }
    }

    ///执行消耗的api
    public static void consumeAsyncItem() {
        // != compares references; it works because the field starts as, and is reset to, the same
        // "" literal, while a purchase token is a different object.
        if (instance.RecordpurchaseToken != "") {
            instance.googleBillingUtil.consumeAsync(instance.RecordpurchaseToken);
            // Cleared after the request, so repeated calls do nothing until another purchase
            // records a token.
            instance.RecordpurchaseToken = "";
            Log.d(instance.AKai, "consumeAsyncItem");
        }
    }



}
