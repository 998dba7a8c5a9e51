/*
 * Hosts a WebView that loads a page built from intent extras, appending the stored user's access
 * token and caller-supplied JSON parameters as a query string unless the URL type asks for the raw
 * URL. initView installs settings, the page clients and the NativeObj bridge before initData
 * issues the first load. Page scripts call back through JavaScriptObject, which clears the shared
 * controlLoading and controlBack flags or posts toolbar changes through mHandler to the main
 * thread. Back presses, toolbar buttons and results from the camera, the gallery or child pages
 * are all routed through those flags and the pending file-chooser callback.
 */
package com.ant.healthbaod.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetWorkUtil;
import com.ant.healthbaod.util.network.StringRequestUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppWebViewActivity extends BaseActivity implements View.OnClickListener {
    /********************define********************/
    public static final String TITLE = "Title", URL = "Url", PARAMS = "Params", FULL_URL = "FullUrl", SERVICE_TYPE = "ServiceType", URL_TYPE = "UrlType";

    public static final String ACCESS_TOKEN = "AccessToken";

    //服务类型
    public static final int DEFAULT_SERVICE = -1, PEIZHEN_SERVICE = 0;

    //URL类型
    public static final int DEFAULT_URL = -1, SERVER_GUAHAO_URL = 0, ACCOMPANY_DIAGNOSIS_URL = 1, HOSPITAL_MANAGEMENT_URL = 2, ONLY_URL = 3;

    /********************variable********************/
    public final int UPDATE_TITLE = 0, SET_BUTTON = 1, GO_BACK = 2;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.wv)
    WebView wv;
    Intent it;
    /**
     * Starts as the bundled error page and is replaced in initData by the URL actually loaded.
     */
    String url = "file:///android_asset/www/ErrorPage.htm";
    /**
     * controlLoading lets page progress drive the loading spinner and controlBack makes back pop
     * WebView history; the page clears either through the bridge, and each same-host navigation
     * sets both again.
     */
    boolean controlLoading = true, controlBack = true;
    /**
     * Capture target for the camera, checked in onActivityResult.
     */
    private File cameraFile;
    /**
     * Held from the picker dialog click until onActivityResult answers it with the chosen URI or
     * null.
     */
    private ValueCallback<Uri[]> mValueCallback;
    int ServiceType = DEFAULT_SERVICE;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCustomDialog();
        setContentView(R.layout.activity_app_web_view);

        //绑定
        ButterKnife.bind(this);

        //init
        it = getIntent();
        // initView has to run first so the clients and the bridge are in place before initData's
        // loadUrl.
        initView();
        initData();
    }

    private void initData() {
        String _url = it.getStringExtra(URL);
        StringBuilder sb = new StringBuilder();
        ServiceType = it.getIntExtra(SERVICE_TYPE, DEFAULT_SERVICE);
        // With the default service type and ONLY_URL the URL is loaded as is, without token or
        // params; openActivity uses this for pages on another host.
        if (ServiceType == DEFAULT_SERVICE) {
            switch (it.getIntExtra(URL_TYPE, DEFAULT_URL)) {
                case ONLY_URL:
                    url = _url;
                    wv.loadUrl(url);
                    LogUtil.print(TAG, url);
                    return;
            }
        }

        // Parameters follow a '?' appended without checking _url for a query of its own.
        sb.append(_url).append("?");

        HashMap<String, String> params = new HashMap<>();
        UserInfo row_info = UserInfoUtil.getUserinfo();
        // Token parameters are added only when a stored user has a non-empty token; it goes out
        // three times, once as an encoded Bearer value where URLEncoder's '+' for the space
        // becomes %20, so token abc gives Bearer%20abc.
        if (row_info != null && !TextUtils.isEmpty(row_info.getAccess_token())) {
            try {
                params.put("Authorization", URLEncoder.encode("Bearer " + row_info.getAccess_token(), "utf-8").replaceAll("\\+", "%20"));
            } catch (Exception e) {
            }
            params.put("access_token", row_info.getAccess_token());
            params.put("dpim_access_token", row_info.getAccess_token());
        }

        String stringExtra = it.getStringExtra(PARAMS);
        if (!TextUtils.isEmpty(stringExtra)) {
            // PARAMS is read as a JSON object; its entries are put after the token keys, so a key
            // with the same name replaces the token value.
            HashMap<String, Object> map = GsonUtil.fromJson(stringExtra, HashMap.class);
            if (map != null && map.size() != 0) {
                for (Map.Entry<String, Object> en : map.entrySet()) {
                    params.put(en.getKey(), en.getValue().toString());
                }
            }
        }
        // HashMap iteration order is unspecified, so the order of parameters in the query is not
        // fixed.
        url = sb.append(StringRequestUtil.HashMap2String(params)).toString();
        wv.loadUrl(url);
        // the full url carries the access token, so only the base url is logged
        LogUtil.print(TAG, _url);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initView() {
        //初始化标题
        ctb.setTitleText(it.getStringExtra(TITLE));
        ctb.setCloseOnClickListener(this);
        ctb.setBackOnClickListener(this);
        //获取设置
        WebSettings settings = wv.getSettings();

        // Keeps the platform user agent and appends a fixed token after a space.
        settings.setUserAgentString(new StringBuilder(settings.getUserAgentString()).append(" ").append("Medora").toString());
        settings.setDefaultTextEncodingName("utf-8");

        settings.setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Exposes JavaScriptObject to scripts as window.NativeObj; its @JavascriptInterface
        // methods are callable from whatever page this view loads.
        wv.addJavascriptInterface(new JavaScriptObject(), "NativeObj");
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // File URLs may read other file URLs but not content from other origins.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // This later call wins over the transparent background set above, so the view ends up
        // white.
        wv.setBackgroundColor(Color.parseColor("#ffffff"));

        settings.setAppCacheEnabled(false);
        // Nothing is served from cache; each load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Remote debugging of the page is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When sameHost rejects the link against the original URL extra, it opens outside
                // the app; otherwise it loads here and restores both flags, so a page that
                // disabled spinner or back handling must do so again.
                if (!AppX5WebViewActivity.sameHost(url, it.getStringExtra(URL))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                controlBack = true;
                controlLoading = true;
                view.loadUrl(url);
                LogUtil.print(TAG, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls the page's global reload() after every finished load, including the error
                // page.
                view.loadUrl("javascript:reload();");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors cancel the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors replace the page with the bundled error page.
                view.loadUrl("file:///android_asset/www/ErrorPage.htm");
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    ctb.setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Spinner shows below 100 percent and hides at 100, unless the page called
                // controlLoading.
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
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The shared dialog is reset, then shown with two buttons; returning true means
                // filePathCallback is answered later from onActivityResult.
                hideBtns();
                hideTitle();
                showTitle("上传图片");
                showBtns(new int[]{R.string.pic_select_from_camera, R.string.pic_select_from_picker});
                setBtnsListener(new CustomDialog.BtnsListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored so onActivityResult can answer it for either choice.
                        mValueCallback = filePathCallback;
                        dismissCustomDialog();
                        switch (v.getId()) {
                            case R.string.pic_select_from_camera:
                                String state = Environment.getExternalStorageState();
                                if (!state.equals(Environment.MEDIA_MOUNTED)){
                                    showToast(R.string.sd_card_does_not_exist);
                                    return;
                                }
                                // A timestamped name gives each capture its own file.
                                cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");
                                cameraFile.getParentFile().mkdirs();
                                Intent it_cemera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                startActivityForResult(it_cemera, ReqResConstant.CAMERA);
                                break;
                            case R.string.pic_select_from_picker:
                                AppUtil.createChooser(AppWebViewActivity.this);
                                break;
                        }
                    }
                });
                showCustomDialog();
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, hence the
        // matching resumeTimers in onResume.
        wv.pauseTimers();
        if (isFinishing()) {
            // When finishing, loading a blank page stops the current page's scripts.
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
            // Toolbar back follows the same rules as the hardware back key in onKeyDown.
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
                // The menu button exists only after the page called setButton; it runs the page's
                // save().
                wv.loadUrl("javascript:save();");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
            // Back is always consumed here; other keys return false without reaching super.
            return true;
        }
        return false;
    }

    /**
     * Used when the page took over back handling: offline or with no history it finishes,
     * otherwise the page's goback() script decides instead of popping history.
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
            case ReqResConstant.CAMERA:
                // The camera result code is ignored; success is judged only by whether the capture
                // file exists.
                if (cameraFile != null && cameraFile.exists()) {
                    mValueCallback.onReceiveValue(new Uri[]{Uri.fromFile(cameraFile)});
                } else {
                    showToast("上传图片失败");
                    mValueCallback.onReceiveValue(null);
                    return;
                }
                break;
            case ReqResConstant.ALBUM:
                if (data == null) {
                    showToast("上传图片失败");
                    mValueCallback.onReceiveValue(null);
                    return;
                } else {
                    mValueCallback.onReceiveValue(new Uri[]{data.getData()});
                }
                break;
            // A child page opened with request code 107 that returns 101 closes this page too;
            // openActivity lets pages pick that code.
            case 107:
                if (resultCode == 101) {
                    wv.clearHistory();
                    switch (ServiceType) {
                        case PEIZHEN_SERVICE:

                            break;
                    }
                    finish();
                }
                break;
        }
        // Skipped on the failure branches above, which return early.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        // finish can be reached from bridge methods on the bridge thread, so WebView cleanup is
        // posted; on the UI thread runOnUiThread runs it at once.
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
     * Methods here run on a WebView background thread, so the toolbar is changed through mHandler
     * and navigation through runOnUiThread.
     */
    public class JavaScriptObject {
        @JavascriptInterface
        public void controlLoading(){
            dismissCustomLoading();
            // Progress stops driving the spinner until the next same-host navigation sets the flag
            // again.
            controlLoading = false;
        }

        @JavascriptInterface
        public void controlBack() {
            // From now on back goes through goback(), letting the page's goback() script handle
            // history.
            controlBack = false;
        }

        @JavascriptInterface
        public void updateTitle(String s) {
            Message msg = new Message();
            msg.what = UPDATE_TITLE;
            msg.obj = s;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setButton(String s) {
            Message msg = new Message();
            msg.what = SET_BUTTON;
            msg.obj = s;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openActivity(String url, String title, int requestCode) {
            Intent it = new Intent(getApplicationContext(), AppWebViewActivity.class);
            it.putExtra(URL, url);
            it.putExtra(TITLE, title);
            if (!AppX5WebViewActivity.sameHost(url, getIntent().getStringExtra(URL))) {
                it.putExtra(URL_TYPE, ONLY_URL);
            }
            startActivityForResult(it, requestCode);
        }

        @JavascriptInterface
        public void finishLoading() {
            dismissCustomLoading();
        }

        @JavascriptInterface
        public void closeActivity() {
            finish();
        }

        @JavascriptInterface
        public void closeActivity(boolean refresh) {
            if (refresh) {
                // RESULT_OK tells the parent to refresh; without it the result stays
                // RESULT_CANCELED by default.
                setResult(RESULT_OK);
            }
            finish();
        }

        @JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(getApplicationContext(), AppLoginActivity.class));
            finish();
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        }

        @JavascriptInterface
        public void openPage(String json) {
            LogUtil.print("openPage", json);
            if (!TextUtils.isEmpty(json)) {
                try {
                    String operation = GsonUtil.fromJson(json, "operation", String.class);
                    if (!TextUtils.isEmpty(operation)) {
                        switch (operation) {
                            case "rentitu":
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Parse errors show a toast instead of escaping the bridge call.
                    showToast("请求失败");
                }
            }
        }

        @JavascriptInterface
        public void nativeGoBack() {
            // Unlike goback(), pops WebView history directly instead of calling back into the
            // page.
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
            JSONObject jsonObject = new JSONObject();
            UserInfo row_info = UserInfoUtil.getUserinfo();
            try {
                jsonObject.put("user_id", row_info.getUser_id());
                jsonObject.put("name", row_info.getName());
                jsonObject.put("contact", row_info.getPhone());
                jsonObject.put("sex", "2".equals(row_info.getGender_code()) ? "1" : "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.print("getUserInfo", jsonObject.toString());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void openHospital() {
        }

        @JavascriptInterface
        public void openPay(String json) {
        }
    }

    Handler mHandler;

    {
        // Built in an instance initializer, so it binds to the Looper of the thread constructing
        // the activity, the main thread, and handleMessage runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TITLE:
                        ctb.setTitleText(msg.obj == null ? null : msg.obj.toString());
                        break;
                    case SET_BUTTON:
                        String s = msg.obj == null ? null : msg.obj.toString();
                        // An empty or null text hides the menu; otherwise the menu shows it and
                        // its clicks reach onClick's ctb_fl_menu case.
                        if (TextUtils.isEmpty(s)) {
                            ctb.hideMenuText();
                        } else {
                            ctb.setMenuText(s);
                            ctb.setMenuOnClickListener(AppWebViewActivity.this);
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

}
