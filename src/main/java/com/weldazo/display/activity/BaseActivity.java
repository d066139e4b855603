/*
 * Hosts the sharing dialog and the night-mode switch for the activities that extend it. onCreate
 * loads two parallel string arrays of package and activity names, indexed by share type, and
 * builds the dialog so that its button clicks come back into onEventTouch. A share runs like this:
 * callers store the content with prepareShareData, then a dialog button or doShareByType sets
 * shareType, and shareByType launches a text-share intent for that index. onResume applies the
 * saved night setting and registers a receiver for later night-mode broadcasts, and onDestroy
 * unregisters it. Platform result callbacks become handler messages that show toasts.
 */
package com.weldazo.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cnisg.autochat.R;
import com.weldazo.display.component.DialogShare;
import com.weldazo.util.BrightnessUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.ShareTools;
import com.weldazo.util.StatusBarStyleUtils;
import com.weldazo.util.ToastUtils;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 保存夜间模式值 */
    public static final String SHAREPREF_VALUE = "share_value";

    /** 设置夜间模式 */
    public static final String INTENT_SETNIGHTMODE = "intent_set_night_mode";
    /**
     * Intent extra that carries the night value; it is read only when the INTENT_SETNIGHTMODE
     * extra is true.
     */
    public static final String INTENT_SETNIGHTMODE_VALUE = "intent_set_night_mode_value";
    /**
     * Broadcast action the receiver is registered for.
     */
    public static final String RECEIVE_SETNIGHTMODE = "receive_set_night_mode";
    /**
     * Non-null exactly while the receiver is registered; onResume and onDestroy rely on this to
     * register once and unregister once.
     */
    protected NightMobeReceiver mNightMobeReceiver;

    /**
     * Parallel to mActivitys: index i of both arrays describes share target i, so the two resource
     * arrays need the same length and order as the share types.
     */
    private String[] mPackages = {};
    private String[] mActivitys = {};

    private DialogShare mDialogShareMethod;
    /**
     * Index into mPackages and mActivitys; it is set from a button tag or from doShareByType just
     * before shareByType reads it.
     */
    private int shareType = 0;
    private String shareTitle = "";
    private String shareText = "";
    private String sharePicPath = "";
    private String shareLink = "";
    boolean mFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resouces = getResources();
        mPackages = resouces.getStringArray(R.array.share_package_names);
        mActivitys = resouces.getStringArray(R.array.share_activity_names);
        // The dialog gets a listener that forwards to onEventTouch, so the dialog's own buttons go
        // through the same switch as the activity's views.
        mDialogShareMethod = new DialogShare(this, R.style.DialogShareStyle, new DialogShare.OnEventTouchListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onEventTouch(v);
            }
        });

        //修改状态栏颜色
        StatusBarStyleUtils.StatusBarLightMode(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取是否为夜间模式，设置主题
        if((Boolean) PreferenceUtis.getParam(this, SHAREPREF_VALUE, false)) {
            BrightnessUtils.setNight(this, true);
        }

        // onResume runs on every return to the foreground, so the null check keeps to a single
        // registration. The receiver stays registered while paused, until onDestroy.
        if(mNightMobeReceiver == null) {
            IntentFilter filter = new IntentFilter(RECEIVE_SETNIGHTMODE);
            mNightMobeReceiver = new NightMobeReceiver();
            registerReceiver(mNightMobeReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // is guarded by the same null state that onResume sets.
        if(mNightMobeReceiver != null) {
            unregisterReceiver(mNightMobeReceiver);
            mNightMobeReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        onEventTouch(v);
    }

    /**
     * 点击时间处理
     *
     * @param v
     */
    public void onEventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_tabbar_share:
            case R.id.iv_topbar_right:
                mDialogShareMethod.show();
                break;
            case R.id.btn_share_0:
            case R.id.btn_share_1:
            case R.id.btn_share_2:
            case R.id.btn_share_3:
            case R.id.btn_share_4:
            case R.id.btn_share_5:
            case R.id.btn_share_6:
            case R.id.btn_share_7:
                // Each share button's tag must be a decimal string, for example "3", which gives
                // shareType 3 and selects mPackages[3]. A non-numeric tag throws
                // NumberFormatException, and a missing tag throws NullPointerException.
                shareType = Integer.parseInt(v.getTag().toString());
                shareByType();
                break;
            case R.id.btn_share_cancel:
                mDialogShareMethod.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 点击分享前准备数据
     * @param shareTitle
     * @param shareText
     * @param sharePicPath
     * @param shareLink
     */
    public void prepareShareData(String shareTitle, String shareText, String sharePicPath, String shareLink) {
        // Stores the content for the next share. shareByType builds its message from shareTitle
        // and shareLink, so this must be called first or the message falls back to the empty
        // defaults.
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.sharePicPath = sharePicPath;
        this.shareLink = shareLink;
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        mDialogShareMethod.show();
    }

    /**
     * 根据点击执行分享
     * @param shareType 分享对应的类型
     */
    public void doShareByType(int shareType) {
        // Lets callers share without the dialog; shareType must be a valid index into the package
        // arrays.
        this.shareType = shareType;
        shareByType();
    }

    /**
     * 根据类型选择分享
     */
    private void shareByType() {
        // Dismisses first so the dialog closes on every path, including the early returns below.
        mDialogShareMethod.dismiss();

        //分享内容
        String content = shareTitle + "(分享自：汽车行业关注)" + shareLink;
        //类型5不检查应用是否安装
        if (shareType == DialogShare.ShareTypeEmail) {
            startActivity(ShareTools.getTextShareIntent(mPackages[shareType], mActivitys[shareType], content));
            return;
        }
        // Every other type needs its package installed. If it is missing, the user gets a toast
        // and no intent is started; for example, shareType 2 checks mPackages[2].
        if (!ShareTools.checkInstallation(this, mPackages[shareType])) {
            ToastUtils.showToast(this, R.string.share_sns_not_install, ToastUtils.LENGTH_SHORT);
            return;
        }
        startActivity(ShareTools.getTextShareIntent(mPackages[shareType], mActivitys[shareType], content));
    }

    /**
     * 分享结束后显示的Toast
     */
    private PlatformActionListener shareActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Each callback only posts a code (0 for complete, 1 for cancel, 2 for error), and
            // mHandlerShare shows the toast on the looper it was created on.
            mHandlerShare.sendEmptyMessage(2);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            mHandlerShare.sendEmptyMessage(0);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            mHandlerShare.sendEmptyMessage(1);
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// success
                    // A success toast appears only when mFeedback is true, while cancel and
                    // failure always show one.
                    if (mFeedback) {
                        ToastUtils.showToast(BaseActivity.this, R.string.share_result_success, ToastUtils.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    ToastUtils.showToast(BaseActivity.this, R.string.share_result_cancel, ToastUtils.LENGTH_SHORT);
                    break;
                case 2:
                    ToastUtils.showToast(BaseActivity.this, R.string.share_result_failed, ToastUtils.LENGTH_SHORT);
                    break;
                default:
            }
        }
    };

    /**
     * 接收夜间模块广播，设置是否为夜间模式
     */
    private class NightMobeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the gate extra set to true are ignored. When the gate is on, the
            // value extra picks night or day, and it defaults to day (false) if absent.
            if(intent.getBooleanExtra(INTENT_SETNIGHTMODE, false)) {
                boolean isNight = intent.getBooleanExtra(INTENT_SETNIGHTMODE_VALUE, false);
                BrightnessUtils.setNight(BaseActivity.this, isNight);
            }
        }
    }

}
