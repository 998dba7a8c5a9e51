/*
 * Shows a web page in an embedded WebView set up for zooming, fit-to-width layout and no caching.
 * The page address may arrive before or after the fragment's first load. loadUrl stores it and
 * loads at once only after onFirstLoad has cleared isFirst; otherwise onFirstLoad loads the stored
 * address. The WebViewClient keeps link navigation inside this view, runs the page's reload()
 * script after each page finishes, cancels on certificate errors and shows a bundled error page on
 * load errors. The chrome client shows or hides the loading indicator from the load progress.
 */
package com.ant.healthbaod.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.zenvitor.library.util.LogUtil;

public class XRayFilmDetailJianChaYingXiangFragment extends BaseFragment {

    @BindView(R.id.wv)
    WebView wv;

    /**
     * Last address passed to loadUrl, kept so onFirstLoad can load it when loadUrl ran before the
     * first load.
     */
    private String url;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_x_ray_film_detail_jian_cha_ying_xiang, null);
        // Binding must come before initView, because initView configures the bound wv.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView() {
        WebSettings webset = wv.getSettings();
        webset.setDefaultTextEncodingName("utf-8");
        webset.setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webset.setDomStorageEnabled(true);/*h5 本地储存 */
        webset.setSupportMultipleWindows(true);
        webset.setJavaScriptCanOpenWindowsAutomatically(true);

        wv.setHorizontalScrollBarEnabled(false); //水平不显示
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // File URLs can neither read other file URLs nor make cross-origin requests.
        webset.setAllowFileAccessFromFileURLs(false);
        webset.setAllowUniversalAccessFromFileURLs(false);

        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The later white background replaces the transparent one set above.
        wv.setBackgroundColor(Color.parseColor("#ffffff"));
        webset.setAppCacheEnabled(false);
        webset.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote debugging is enabled only when the app's flags mark the build as debuggable.
        if ((wv.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //缩放
        webset.setSupportZoom(true);
        webset.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode start the page zoomed out to the screen width.
        webset.setUseWideViewPort(true);
        webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webset.setLoadWithOverviewMode(true);    //缩放至屏幕的大小

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps clicked links in this view
                // instead of handing them to another app.
                view.loadUrl(url);
                LogUtil.print(TAG, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls the page's global reload() function after every finished page; this relies
                // on JavaScript being enabled above.
                view.loadUrl("javascript:reload();");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failed page is replaced by the error page from the app's assets.
                view.loadUrl("file:///android_asset/www/ErrorPage.htm");
            }
        });

        /**
         * 进度条
         */
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means the page is fully loaded, so the indicator is hidden; any
                // lower value shows it.
                if (newProgress == 100) {
                    // 网页加载完成
                    dismissCustomLoading();
                } else {
                    // 加载中
                    showCustomLoading();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void loadUrl(String url) {
        this.url = url;
        // Before the first load the address is only stored; for example, loadUrl("a") on a hidden
        // fragment loads nothing until onFirstLoad. An empty address is never loaded.
        if (!isFirst && !TextUtils.isEmpty(url)) {
            wv.loadUrl(url);
        }
    }

    @Override
    public void onFirstLoad() {
        // Clearing isFirst first lets later loadUrl calls load directly.
        isFirst = false;
        if (!TextUtils.isEmpty(this.url)) {
            wv.loadUrl(this.url);
        }
    }
}
