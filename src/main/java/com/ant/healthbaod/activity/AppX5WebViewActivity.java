/*
 * Shows a web page in an X5 WebView inside the app and bridges that page to native features.
 * onCreate binds the views, initView sets up the WebView settings, the clients and the NativeObj
 * JavaScript bridge, and then initData either builds a URL from intent extras or loads raw HTML.
 * When building a URL, initData adds the user's token and any extra params unless the URL type is
 * ONLY_URL. File uploads from the page open a dialog that leads to the camera or the Matisse
 * picker, and the permission and activity-result callbacks complete the shared mValueCallback. The
 * page can take over the loading spinner and back navigation through the bridge, and each new
 * navigation gives that control back to the native side.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalDoctorIndexActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.OperationParams;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoDto;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetWorkUtil;
import com.ant.healthbaod.util.network.StringRequestUtil;
import com.zenvitor.library.entity.ScanResult;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.zxing.CaptureActivity;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * app 公用WebView
 */
public class AppX5WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the SERVICE_TYPE and URL_TYPE extras. initData only checks whether the service
     * type is DEFAULT_SERVICE and whether the URL type is ONLY_URL, so the other named values all
     * take the default path.
     */
    public static final int PEIZHEN_SERVICE = 0;
    public static final int SERVER_GUAHAO_URL = 0;
    public static final int ACCOMPANY_DIAGNOSIS_URL = 1;
    public static final int HOSPITAL_MANAGEMENT_URL = 2;
    public static final int ONLY_URL = 3;

    /**
     * Values for the OPEN_TYPE extra. TEXT_HTML_OPEN renders the CONTENT extra as HTML, and
     * DEFAULT_OPEN builds a URL from the URL extra.
     */
    public static final int TEXT_HTML_OPEN = 0;
    public static final int DEFAULT_SERVICE = -1;
    public static final int DEFAULT_URL = -1;
    public static final int DEFAULT_OPEN = -1;

    /**
     * Intent extra keys read in initView and initData, and written by the bridge's openActivity
     * when it starts a new instance of this activity.
     */
    public static final String URL_TYPE = "UrlType";
    public static final String OPEN_TYPE = "OpenType";
    public static final String SERVICE_TYPE = "ServiceType";
    public static final String FULL_URL = "FullUrl";


    public static final String CONTENT = "Content";
    public static final String URL = "Url";
    public static final String TITLE = "Title";
    //    支持传参
    public static final String PARAMS = "Params";
    public final static String ACCESS_TOKEN = "AccessToken";
    /**
     * Message codes that mHandler switches on. Bridge methods send UPDATE_TITLE and SET_BUTTON so
     * the toolbar is only changed on the handler's thread.
     */
    public final int UPDATE_TITLE = 0;
    public final int SET_BUTTON = 1;
    public final int GO_BACK = 2;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv)
    TextView tv;
    Intent intent;
    /**
     * Starts as the bundled error page, and initData replaces it. onReceivedError also overwrites
     * it with the failing URL, so the retry button reloads the page that failed rather than the
     * first one.
     */
    String url = "file:///android_asset/www/ErrorPage.htm";
    /**
     * While true, onProgressChanged shows and hides the native spinner. The page's
     * controlLoading() call clears it, and shouldOverrideUrlLoading sets it back to true on the
     * next navigation.
     */
    boolean controlLoading = true;
    /**
     * While true, back steps through WebView history natively. When the page clears it, back is
     * handed to the page's goback() JavaScript function instead.
     */
    boolean controlBack = true;
    int OpentType = DEFAULT_OPEN;
    int ServiceType = DEFAULT_SERVICE;
    /**
     * Holds the page's file-chooser callback through the dialog, the permission request and the
     * activity result. Each path answers it with chosen URIs, or with null when nothing is chosen,
     * because WebView waits for an answer.
     */
    private ValueCallback<Uri[]> mValueCallback;
    /**
     * Where the camera is told to write its photo. onActivityResult treats an existing file as
     * proof that a photo was taken.
     */
    private File cameraFile;
    /**
     * Written by onPageStarted on the UI thread and read by getUserInfo on the JavaScript bridge
     * thread, so volatile makes the latest value visible across the two threads.
     */
    private volatile String currentPageUrl;

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom dialog is set up before the layout because later code shows loading and
        // chooser dialogs through it.
        initCustomDialog();
        setContentView(R.layout.activity_app_x5_web_view);
        ButterKnife.bind(this);
        intent = getIntent();
        // initView must come before initData: initData may call loadUrl right away, and the
        // clients, the settings and the NativeObj bridge need to be in place before the first page
        // loads.
        initView();
        initData();
    }

    private void initData() {
        OpentType = intent.getIntExtra(OPEN_TYPE, DEFAULT_OPEN);
        switch (OpentType) {
            case DEFAULT_OPEN:
                String url1 = intent.getStringExtra(URL);
                StringBuilder sb = new StringBuilder();

                // Any service type other than the default uses the same "url?" plus params form,
                // so the URL type is only consulted when no service type is given.
                ServiceType = intent.getIntExtra(SERVICE_TYPE, DEFAULT_SERVICE);
                if (ServiceType != DEFAULT_SERVICE) {
                    sb.append(url1).append("?");
                } else {
                    int urlType = intent.getIntExtra(URL_TYPE, DEFAULT_URL);
                    if (urlType == DEFAULT_URL) {
                        sb.append(url1).append("?");
                    } else if (urlType == ONLY_URL) {
                        url = url1;
                        ifelse();
                        return;
                    } else {
                        sb.append(url1).append("?");
                    }
                }

                // Token entries are only added when a user is logged in with a non-empty access
                // token. Otherwise only the PARAMS entries, if any, end up in the query.
                HashMap paramMap = new HashMap();
                UserInfo userinfo = UserInfoUtil.getUserinfo();
                if (userinfo != null && !TextUtils.isEmpty(userinfo.getAccess_token())) {
                    //Authorization
                    try {
                        // URLEncoder encodes a space as "+", so the replace turns that into %20.
                        // For example, "Bearer abc" becomes "Bearer+abc" and then "Bearer%20abc".
                        // If encoding throws, only the Authorization entry is skipped.
                        String authorization = URLEncoder.encode("Bearer " + userinfo.getAccess_token(), "utf-8").replaceAll("\\+", "%20");
                        paramMap.put("Authorization", authorization);
                    } catch (Exception e) {
                    }
                    //access_token
                    paramMap.put("access_token", userinfo.getAccess_token());
                    //dpim_access_token
                    paramMap.put("dpim_access_token", userinfo.getAccess_token());
                }
                // PARAMS is a JSON object whose entries are merged in after the token entries. A
                // key that matches a token key overwrites it, and every value is turned into a
                // string with toString.
                String params = intent.getStringExtra(PARAMS);
                if (!TextUtils.isEmpty(params)) {
                    HashMap hashMap = GsonUtil.fromJson(params, HashMap.class);
                    if (hashMap != null && hashMap.size() != 0) {
                        Set<Map.Entry> entries = hashMap.entrySet();
                        for (Map.Entry entry : entries) {
                            paramMap.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                sb.append(StringRequestUtil.HashMap2String(paramMap));
                url = sb.toString();
                ifelse();
                break;
            // Raw HTML is loaded with a null base URL. An empty CONTENT leaves the WebView blank
            // and skips both the network check and logging.
            case TEXT_HTML_OPEN:
                String content = intent.getStringExtra(CONTENT);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                LogUtil.print(TAG, content);
                break;
        }
    }

    /**
     * Loads url only when a network is connected. Otherwise it swaps the WebView for the ll error
     * layout, whose tv button retries the same url.
     */
    private void ifelse() {
        //无网络
        if (NetWorkUtil.isNetWorkConnected()) {
            wv.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            wv.loadUrl(url);
            // The query string is stripped before logging because it can carry the access token.
            LogUtil.print(TAG, withoutQuery(url));
        } else {
            wv.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            showToast("无网络");
        }
    }

    // 日志中去掉查询参数，避免输出 token
    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Returns null for a null URL, and also for strings Uri.parse finds no host in, such as file
     * or about: URLs.
     */
    private static String hostOf(String u) {
        return u == null ? null : Uri.parse(u).getHost();
    }

    static boolean sameHost(String a, String b) {
        String ha = hostOf(a);
        String hb = hostOf(b);
        return ha == null ? hb == null : ha.equalsIgnoreCase(hb);
    }

    /**
     * Sets up the toolbar, the WebView settings, both clients and the retry button. Nothing here
     * loads a page; that is left to initData.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView() {
        ctb.setTitleText(intent.getStringExtra(TITLE));
        ctb.setCloseOnClickListener(this);
        ctb.setBackOnClickListener(this);
        WebSettings ws = wv.getSettings();

        // Appends a fixed token to the default user agent, so pages can see that they are running
        // in this app.
        ws.setUserAgentString(ws.getUserAgentString() + " " + "Hangyu");
        ws.setAllowFileAccess(true);//
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//
        //是否让WebView接受对网页大小进行缩放
        ws.setSupportZoom(true);
        //是否让WebView 显示方大缩小按钮
        ws.setBuiltInZoomControls(true);
        //是否使用WebSettings.setLoadWithOverviewMode方法规定的宽度
        ws.setUseWideViewPort(true);
        // 设置支持JavaScript弹出新窗口
        ws.setSupportMultipleWindows(true);
        //是否开启AppCache
        ws.setAppCacheEnabled(false);
        ws.setDomStorageEnabled(true); // 使用localStorage则必须打开
        ws.setJavaScriptEnabled(true);//支持js
        ws.setGeolocationEnabled(true);//允许定位
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);//
        //默认文本编码
        ws.setDefaultTextEncodingName("utf-8");//
        // The transparent background set here is overridden by the white background set after the
        // bridge, so the later call is the one that takes effect.
        wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // js调用原生
        wv.addJavascriptInterface(new JavaScriptObject(), "NativeObj");
        wv.setBackgroundColor(Color.parseColor("#ffffff"));
        // js可以弹出窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        //隐藏横向的滚动条
        wv.setHorizontalScrollBarEnabled(false);
        //滚动条覆盖在内容之上
        wv.setScrollBarStyle((WebView.SCROLLBARS_INSIDE_OVERLAY));
        // File URLs stay loadable, but scripts in them may not reach content from other origins.
        ws.setAllowUniversalAccessFromFileURLs(false);
        // Every load goes to the network, which keeps freshly appended tokens and server changes
        // from being hidden by stale copies.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote debugging is turned on only when the installed app has the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//debug
        //使页面自适应屏幕
        ws.setLoadWithOverviewMode(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page runs any script, so getUserInfo checks the host of the
                // page that is actually loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation hands the spinner and back handling back to native code until
                // the new page asks for them again. Returning false lets the WebView load the URL
                // itself.
                controlBack = true;
                controlLoading = true;
                LogUtil.print(TAG, url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner and shows the error layout in place of the WebView, keeping
                // the failing URL so the retry button reloads it.
                dismissCustomLoading();
                AppX5WebViewActivity.this.url = failingUrl;
                wv.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A TITLE extra always wins. Without one, the page title is used, and the app name
                // is the fallback when the page title is empty.
                if (TextUtils.isEmpty(intent.getStringExtra(TITLE))) {
                    if (TextUtils.isEmpty(title)) {
                        ctb.setTitleText(R.string.app_name);
                    } else {
                        ctb.setTitleText(title);
                    }
                } else {
                    ctb.setTitleText(intent.getStringExtra(TITLE));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the spinner and 100 hides it. Once the page has called
                // controlLoading(), neither happens.
                if (controlLoading) {
                    if (newProgress == 100) {
                        dismissCustomLoading();
                    } else {
                        showCustomLoading();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                LogUtil.print("fileChooserParams", fileChooserParams.createIntent());
                fileChooserParams.createIntent();
                // Resets the shared custom dialog before showing it with two buttons. The switch
                // below matches on these string resource ids as the button view ids.
                hideBtns();
                hideTitle();
                showTitle("上传图片");
                showBtns(new int[]{
                        R.string.pic_select_from_camera,
                        R.string.pic_select_from_picker
                });
                setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
                    @Override
                    public void back() {
                        // Dismissing the dialog with back answers the page with null, meaning no
                        // file.
                        mValueCallback = valueCallback;
                        mValueCallback.onReceiveValue(null);
                    }
                });
                setBtnsListener(new CustomDialog.BtnsListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is stored before any permission request, because
                        // onRequestPermissionsResult and onActivityResult finish the upload later
                        // and use only this field.
                        mValueCallback = valueCallback;
                        dismissCustomDialog();
                        switch (view.getId()) {
                            case R.string.pic_select_from_camera:
                                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    showToast(R.string.sd_card_does_not_exist);
                                    return;
                                }
                                // On Android 6.0 and above, permissions are requested one at a
                                // time: camera first, then write storage. Each request returns
                                // here through onRequestPermissionsResult, which carries on the
                                // same chain.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上
                                    if (ContextCompat.checkSelfPermission(AppX5WebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(AppX5WebViewActivity.this, new String[]{Manifest.permission.CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                                        return;
                                    }
                                    if (ContextCompat.checkSelfPermission(AppX5WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(AppX5WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                        return;
                                    }
                                    // The photo file is named after the current time in
                                    // milliseconds, so each capture gets a new name. The
                                    // FileProvider authority must match the provider declared for
                                    // this package, or getUriForFile throws.
                                    cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");//相机拍照图片的地址
                                    File parentFile = cameraFile.getParentFile();
                                    parentFile.mkdirs();
                                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)   //打开相机的Intent
                                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod" + ".provider", cameraFile)), ReqResConstant.CAMERA);//这里就将文件的存储位置给传递过去了
                                } else {
                                    cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");//相机拍照图片的地址
                                    File parentFile = cameraFile.getParentFile();
                                    parentFile.mkdirs();
                                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)   //打开相机的Intent
                                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod.provider", cameraFile)), ReqResConstant.CAMERA);//这里就将文件的存储位置给传递过去了
                                }
                                break;
                            // Opens Matisse allowing any media type, up to 8 items, with countable
                            // selection. The result comes back as ReqResConstant.ALBUM.
                            case R.string.pic_select_from_picker:
                                if (ContextCompat.checkSelfPermission(AppX5WebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AppX5WebViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                                    return;
                                }
                                Matisse.from(AppX5WebViewActivity.this)
                                        .choose(MimeType.ofAll(), false)
                                        .countable(true)
                                        .maxSelectable(8)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.5f)
                                        .imageEngine(new GlideEngine())
                                        .forResult(ReqResConstant.ALBUM);
                                break;
                        }
                    }
                });
                showCustomDialog();
                // Returning true tells the WebView that the app owns this chooser and will answer
                // valueCallback later.
                return true;
            }
        });
        // Retry shows the WebView again and reloads url, which is either the built URL or the last
        // failing one, without checking the network first.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wv.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                wv.loadUrl(url);
                LogUtil.print(TAG, withoutQuery(url));
            }
        });
    }

    /**
     * Each request asks for a single permission, so only grantResults[0] is read. A denial answers
     * the pending upload with null so the page is not left waiting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Once the camera is granted, write storage is still checked. If it is missing, that
            // request is chained, and the photo is taken once the next result arrives.
            case ReqResConstant.PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");//相机拍照图片的地址
                    File parentFile = cameraFile.getParentFile();
                    parentFile.mkdirs();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)   //打开相机的Intent
                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod.provider", cameraFile)), ReqResConstant.CAMERA);//这里就将文件的存储位置给传递过去了
                } else {
                    showToast("相机权限禁用了,请开启相机权限。");
                    mValueCallback.onReceiveValue(null);
                }
                break;
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");//相机拍照图片的地址
                    File parentFile = cameraFile.getParentFile();
                    parentFile.mkdirs();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)   //打开相机的Intent
                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod.provider", cameraFile)), ReqResConstant.CAMERA);//这里就将文件的存储位置给传递过去了
                } else {
                    showToast("内存权限禁用了,请开启内存权限。");
                    mValueCallback.onReceiveValue(null);
                }
                break;
            // After the read permission is granted, the picker is limited to images only. The path
            // taken when the permission was already held allows all media types.
            case ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage(), false)
                            .showSingleMediaType(true)
                            .countable(true)
                            .maxSelectable(8)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.5f)
                            .imageEngine(new GlideEngine())
                            .forResult(ReqResConstant.ALBUM);
                } else {
                    showToast("内存权限禁用了,请开启内存权限。");
                    mValueCallback.onReceiveValue(null);
                }
                break;
            // Request codes not used by the chooser flow go to the base activity.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's JavaScript timers while the screen is hidden. onResume resumes
        // them, so the two calls have to stay paired.
        wv.pauseTimers();
        if (isFinishing()) {
            // When the activity is finishing, loading about:blank replaces the page so its scripts
            // stop running.
            wv.loadUrl("about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.resumeTimers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button follows the same controlBack rule as the hardware back key
            // in onKeyDown.
            case R.id.ctb_fl_back:
                if (controlBack) {
                    if (wv.canGoBack()) {
                        wv.goBack();
                    } else {
                        finish();
                    }
                } else {
                    goback();
                }
                break;
            case R.id.ctb_fl_close:
                finish();
                break;
            case R.id.ctb_fl_menu:
                // Calls the page's save() function. The menu only becomes visible after the page
                // has called setButton with a non-empty label.
                wv.loadUrl("javascript:save();");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the activity is closed only through finish().
        // Other keys return false unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controlBack) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            } else {
                goback();
            }
            return true;
        }
        return false;
    }

    /**
     * When the page has taken over back, its goback() function is called only if there is history.
     * When offline, or on the first page, the activity closes instead.
     */
    private void goback() {
        if (!NetWorkUtil.isNetWorkConnected()) {
            finish();
        } else if (wv.canGoBack()) {
            wv.loadUrl("javascript:goback();");
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // When an activity started with request code 107 returns result code 101, history is
            // cleared and this screen closes as well.
            case 107:
                if (resultCode == 101) {
                    wv.clearHistory();
                    finish();
                }
                break;
            case ReqResConstant.SCAN_FOR_WEB:
                if (data == null) {
                    return;
                }
                final ScanResult scanResult = data.getParcelableExtra("ScanResult");
                if (scanResult == null) {
                    return;
                }
                // The scan result is serialized to JSON and passed as an object literal. For
                // example, the call becomes javascript:nativeScanResult({...}); and goes to the
                // page's nativeScanResult function.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder sb = new StringBuilder("javascript:nativeScanResult(");
                        sb.append(GsonUtil.toJson(scanResult));
                        sb.append(");");
                        LogUtil.print(TAG, sb);
                        wv.loadUrl(sb.toString());
                    }
                });
                break;
            case ReqResConstant.CAMERA:
                // The camera gives no data for EXTRA_OUTPUT captures, so the file's existence
                // decides the result. The page receives the same FileProvider URI that was given
                // to the camera.
                if (cameraFile != null && cameraFile.exists()) {
                    mValueCallback.onReceiveValue(new Uri[]{
                            FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod.provider", cameraFile)
                    });
                } else {
                    showToast("未拍照");
                    mValueCallback.onReceiveValue(null);
                    return;
                }
                break;
            // The Matisse result list is copied into the Uri[] form that the file chooser callback
            // expects. A missing intent or an empty selection answers null.
            case ReqResConstant.ALBUM:
                if (data == null) {
                    showToast("未选择图片");
                    mValueCallback.onReceiveValue(null);
                    return;
                }
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris == null || uris.size() == 0) {
                    showToast("未选择图片");
                    mValueCallback.onReceiveValue(null);
                    return;
                }
                int size = uris.size();
                Uri[] uri = new Uri[size];
                for (int i = 0; i < size; i++) {
                    uri[i] = uris.get(i);
                }
                mValueCallback.onReceiveValue(uri);
                break;
        }
        // The early returns above skip the base handler, but every other case reaches it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Bridge methods call finish() from the JavaScript thread, so the WebView cleanup is
        // posted to the UI thread. super.finish() does not wait for that cleanup to run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCustomLoading();
                wv.clearHistory();
                wv.clearCache(true);
            }
        });
        super.finish();
    }

    /**
     * Bridge object exposed as NativeObj. Its methods are invoked on the WebView's JavaScript
     * thread, so toolbar changes go through mHandler and history navigation through runOnUiThread.
     */
    public class JavaScriptObject {
        public JavaScriptObject() {
        }

        @JavascriptInterface
        public void controlLoading() {//loading animation
            // Hides the spinner now and stops onProgressChanged from showing it again until the
            // next navigation.
            dismissCustomLoading();
            controlLoading = false;
        }

        @JavascriptInterface
        public void controlBack() {//Physical back key
            // From now until the next navigation, back presses call the page's goback() through
            // goback() instead of walking history natively.
            controlBack = false;
        }

        @JavascriptInterface
        public void updateTitle(String title) {//change H5 title
            // mHandler is created with the activity on the main thread, so the title is set there
            // rather than on the bridge thread.
            Message msg = new Message();
            msg.what = UPDATE_TITLE;
            msg.obj = title;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setButton(String button) {
            Message msg = new Message();
            msg.what = SET_BUTTON;
            msg.obj = button;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openActivity(String url, String title, int requestCode) {
            Intent intent = new Intent(getApplicationContext(), AppX5WebViewActivity.class);
            intent.putExtra(URL, url);
            intent.putExtra(TITLE, title);
            if (!sameHost(url, AppX5WebViewActivity.this.intent.getStringExtra(URL))) {
                intent.putExtra(URL_TYPE, ONLY_URL);
            }
            startActivityForResult(intent, requestCode);
        }

        @JavascriptInterface
        public void finishLoading() {
            dismissCustomLoading();
        }

        @JavascriptInterface
        public void closeActivity() {//close activity
            finish();
        }

        /**
         * true sets RESULT_OK for the caller before closing. false closes without setting a result
         * here.
         */
        @JavascriptInterface
        public void closeActivity(boolean flag) {
            if (flag) {
                setResult(RESULT_OK);
            }
            finish();
        }

        @JavascriptInterface
        public void gotoLogin() {
            // Opens login and closes this screen, so the page is not shown again when returning
            // from login.
            Intent mIntent = new Intent(getApplicationContext(), AppLoginActivity.class);
            startActivity(mIntent);
            finish();
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL only fills in the dialer. No call is placed and no call permission
                // is needed. An empty number does nothing.
                Intent phoneIntent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        }

        /**
         * Same decision as goback(), but it walks the WebView history directly instead of calling
         * back into the page.
         */
        @JavascriptInterface
        public void nativeGoBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!NetWorkUtil.isNetWorkConnected()) {
                        finish();
                    } else if (wv.canGoBack()) {
                        wv.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public String getUserInfo() {
            JSONObject object = new JSONObject();
            UserInfo userinfo = UserInfoUtil.getUserinfo();
            // Returns "{}" when the current page's host differs from the launch URL's host. A page
            // reached by navigating to another site therefore gets no user data.
            if (!sameHost(currentPageUrl, intent.getStringExtra(URL))) {
                return object.toString();
            }
            // With no logged-in user, the exception from the first field is caught, and the object
            // built up to that point is returned.
            try {
                object.put("user_id", userinfo.getUser_id());
                object.put("name", userinfo.getName());
                object.put("contact", userinfo.getPhone());
                // A gender code of "2" is sent as "1", and any other code, including null, is sent
                // as "2".
                object.put("sex", "2".equals(userinfo.getGender_code()) ? "1" : "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.print("getUserInfo", object.toString());
            return object.toString();
        }

        @JavascriptInterface
        public void nativeScan(String scanParams) {
            // Starts the scanner unless the JSON's scanType field is the literal text "scanType".
            // The result returns through ReqResConstant.SCAN_FOR_WEB to nativeScanResult.
            if (TextUtils.isEmpty(scanParams)) {
                startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), ReqResConstant.SCAN_FOR_WEB);
            } else {
                String scanType = GsonUtil.fromJson(scanParams, "scanType", String.class);
                if (!"scanType".equals(scanType)) {
                    startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), ReqResConstant.SCAN_FOR_WEB);
                }
            }
        }

        @JavascriptInterface
        public void openPage(String data) {
            LogUtil.print("openPage", data);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Parses the operation field. For "rentitu", the operation_params name is
                    // changed from either limb value to "四肢" on the parsed object. Any parse
                    // failure shows a failure toast.
                    String operation = GsonUtil.fromJson(data, "operation", String.class);
                    if (!TextUtils.isEmpty(operation)) {
                        if ("rentitu".equals(operation)) {
                            OperationParams operationParams = GsonUtil.fromJson(data, "operation_params", OperationParams.class);
                            if ("上肢".equals(operationParams.getName()) || "下肢".equals(operationParams.getName())) {
                                operationParams.setName("四肢");
                            }
                        }
                    }
                } catch (Exception e) {
                    showToast("请求失败");
                }
            }
        }

        @JavascriptInterface
        public void nativeEvent(String event) {
            if (TextUtils.isEmpty(event)) {
                return;
            }
            String eventType = GsonUtil.fromJson(event, "eventType", String.class);
            if (CustomEnum.RECOMMEND_PACKAGE_SERVICE.equals(eventType)) {
                // Each recommend or send event closes this screen with its own result code and
                // passes the raw event JSON to the caller under the "string" extra.
                setResult(ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE, new Intent().putExtra("string", event));
                finish();
            } else if (CustomEnum.RECOMMEND_DOCTOR.equals(eventType)) {
                setResult(ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR, new Intent().putExtra("string", event));
                finish();
            } else if (CustomEnum.DOCTOR_DETAIL_INDEX.equals(eventType)) {
                // Doctor detail reads the HospitalUserInfoDto from eventContent and opens that
                // doctor's page by id, leaving this screen open.
                HospitalUserInfoDto dto = GsonUtil.fromJson(event, "eventContent", HospitalUserInfoDto.class);
                if (dto == null) {
                    return;
                }
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalDoctorIndexActivity.class).putExtra("id", dto.getId()));
            } else if (CustomEnum.SEND_TABLE_QUESTION.equals(eventType)) {
                setResult(ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION, new Intent().putExtra("string", event));
                finish();
            }
        }
    }

    /**
     * Built on the main thread along with the activity, so its messages are handled there. GO_BACK
     * runs the same goback() as the toolbar.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITLE:
                    // A null title is passed on as null instead of the text "null".
                    ctb.setTitleText(msg.obj == null ? null : msg.obj.toString());
                    break;
                case SET_BUTTON:
                    String result = msg.obj == null ? null : msg.obj.toString();
                    if (TextUtils.isEmpty(result)) {
                        ctb.hideMenuText();
                    } else {
                        ctb.setMenuText(result);
                        ctb.setMenuOnClickListener(AppX5WebViewActivity.this);
                    }
                    break;
                case GO_BACK:
                    goback();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
