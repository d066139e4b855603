/*
 * Finds a playable video address for a page link by loading it in an offscreen WebView and
 * watching the page's console output. startService clears the last result, rewrites YouTube and
 * Youku links to their embed players with autoplay, and loads the page. The first console message
 * beginning with "src=" is cleaned, passed to the listener's getVideoUrlSuccess, and ends loading
 * through stopService. The listener must be set before startService to hear the result. The
 * WebView is made in the constructor, so the object must be created and used on the UI thread.
 */
package com.weldazo.util.exoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cnisg.autochat.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class UTAVideoURLService {

    /**
     * Sent as the WebView's user agent on every request, so sites see an iPhone mobile browser.
     */
    private static final String USER_AGENT_PHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13E238";
    private static final String TAG = "UTAVideoURLService";

    private WebView webView;
    private Context mContext;
    private OnVideoURLServiceListener mOnVideoURLServiceListener;

    /**
     * mVideoLink holds the link actually loaded after any embed rewrite. mOriginLink is the
     * resolved address; it stays null until found and is reset by each startService.
     */
    private String mVideoLink = null, mOriginLink = null;

    @SuppressLint("NewApi")
	public UTAVideoURLService(Context context) {

        mContext = context;

        webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(USER_AGENT_PHONE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists from API 17, and turning it off lets embed
        // pages autoplay without a tap in this WebView that is never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "youku" are loaded here and let through. Returning true for
                // every other link stops the WebView from following it.
                if (url.contains("youku") || url.contains("youkuhd")) {
                    Log.e(TAG, "shouldOverrideUrlLoading:" + url);
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load waits on the user: continue calls proceed and cancel calls cancel on
                // the handler. mContext must be able to show a dialog, such as an Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(mContext.getString( R.string.notification_error_ssl_continue) , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.notification_error_ssl_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch every request itself.
                return null;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.e(TAG, String.format("[onConsoleMessage] message=%s", cm.message()));
                final String message = cm.message();
                if (mOriginLink == null && message != null && message.startsWith("src=")) {
                    mOriginLink = message.substring(4);
                    // 优酷播放地址中这多个垃圾
                    mOriginLink = mOriginLink.replaceAll("auto = undefined", "");
                    Log.e(TAG, String.format("[播放原地址] videourl=%s", mOriginLink));
                    // 通知设置播放地址
                    if (mOnVideoURLServiceListener != null) {
                        mOnVideoURLServiceListener.getVideoUrlSuccess(mOriginLink);
                    }
                    // 停止加载视频地址
                    stopService();
                }

                return super.onConsoleMessage(cm);
            }
        });
    }

    public void setOnVideoURLServiceListener(OnVideoURLServiceListener OnVideoURLServiceListener) {
        mOnVideoURLServiceListener = OnVideoURLServiceListener;
    }

    /**
     * 启动服务获取视频地址
     */
    public void startService(String videoLink) {
        // 重置原地址
        mOriginLink = null;
        // 赋值视频地址
        mVideoLink = videoLink;

        // A null or empty link fails at once without loading anything.
        if (mVideoLink == null || mVideoLink.length() == 0) {
            if (mOnVideoURLServiceListener != null) {
                mOnVideoURLServiceListener.getVideoUrlFailed();
            }
        } else {
            // A youtu.be short link lacks "youtube.com", and a Youku link must contain
            // "youku.com"; any other link is loaded unchanged.
            if (mVideoLink.contains("youtube.com")) {
                String vid = getYouTuBeVidWithLink(mVideoLink);
                Log.e(TAG, String.format("[YouTuBe-vid]=%s", vid));
                // If no video id is found, the empty id still goes into the embed URL.
                mVideoLink = String.format("https://www.youtube.com/embed/%s?autoplay=1", vid);
                webView.loadUrl(mVideoLink);
            } else if (mVideoLink.contains("youku.com")) {
                String vid = getYouKuVidWithLink(mVideoLink);
                Log.e(TAG, String.format("[YouKu-vid]=%s", vid));
                mVideoLink = String.format("http://player.youku.com/embed/%s?autoplay=1", vid);
                webView.loadUrl(mVideoLink);
                Log.e(TAG, String.format("[YouKu-playLink]=%s", mVideoLink));
            } else {
                webView.loadUrl(mVideoLink);
            }
        }
    }

    public void stopService() {
        if (webView != null) {
            // Only stops the current load; the WebView stays and later startService calls reuse
            // it.
            webView.stopLoading();
        }
    }

    private String getYouKuVidWithLink(String link) {
        // The lookbehind keeps only the id after one of the three prefixes, and the id stops at
        // the first character that is not a letter or digit, e.g. ".../id_XMzA1.html" gives
        // "XMzA1".
        String regex = "(?<=(id_|player.youku.com/embed/|player.youku.com/player.php/sid/))([a-zA-Z0-9]+)";
        Matcher matcher = Pattern.compile(regex).matcher(link);
        return matcher.find() ? matcher.group() : "";
    }

    private String getYouTuBeVidWithLink(String link) {
        // Matches after embed/, youtu.be/ or v=. For example, "watch?v=ab-C_1&t=3" gives "ab-C_1".
        String regex = "(?<=(youtube.com/embed/|youtu.be/|v=))([a-zA-Z0-9_-]+)";
        Matcher matcher = Pattern.compile(regex).matcher(link);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * getVideoUrlSuccess is called from the console callback with the cleaned address, and
     * getVideoUrlFailed is called from startService when the link is empty.
     */
    public interface OnVideoURLServiceListener {
        void getVideoUrlSuccess(String playLink);

        void getVideoUrlFailed();

        void getVideoUrlCancel();
    }

}
