/*
 * Shows one news article in a WebView, with share, favourite, read-later and text-size actions
 * around it. Each instance adds itself to Controller's list of detail activities in onCreate and
 * hands itself to Controller on back. The size of that list decides whether the close-all button
 * is shown. Favourite and read-later state lives in the database, keyed by title, link, mark type
 * and catid. onResume re-reads that state to set the icons, and the click handlers toggle it.
 * Clicks from the activity and from the font dialog all lead into eventTouch.
 */
package com.weldazo.display.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.app.Controller;
import com.weldazo.display.component.DialogFontSet;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak") 
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	final String TAG = "NewsDetailActivity";

	public static final String INTENT_ARRAY="array";
	public static final String INTENT_MODEL="model";
	/**
	 * Fixed mobile user agent sent with every page load in this WebView.
	 */
	private static final String mobile_mode = "Mozilla/5.0 (Linux; U;"
		    + " Android 4.4; en-us;"
		    + " Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML,"
		    + " like Gecko) Version/4.0 Mobile Safari/534.30";
	
	private DialogFontSet mDialogFontSet;
	private ImageView mIvFav;
	private ImageView mIvReadAfter;

	private News mNewsModel;					//新闻

	private WebView mWebView = null ;
	
	private RelativeLayout mLayoutWebView = null;                //加载webview的layout
	
	private Button mBtnCloseAll = null;                         //关闭所有界面按钮
	
	private View mViewTabBar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before the views are built because initViews reads the list size to set the
		// close-all button's visibility. For example, opening a second detail screen gives a size
		// of 2 and shows the button.
		Controller.getInstance().getDetailActivities().add(this);
		setContentView(R.layout.activity_news_detail);
		// The intent must carry a News under INTENT_MODEL, because initViews uses it without a
		// null check.
		mNewsModel = getIntent().getParcelableExtra(INTENT_MODEL);  
		initViews();
	}

	
	@Override
	public void onClick(View v) {
		eventTouch(v);
	}


	/**
	 * 收藏事件
	 */
	private void eventCollect() {
		
		// Favourite toggle on the collect mark. The same title, link and catid key is used for find,
		// delete and add.
		boolean find = AppContext.getInstance().getDBManager().findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());
		if(find){
			AppContext.getInstance().getDBManager().deleteRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());
		}else{
			AppContext.getInstance().getDBManager().addRecord(mNewsModel, DBHelper.MARK_COL, mNewsModel.getCatid());
		}
		
		// find holds the state before the toggle. A found record that was just deleted therefore
		// shows the _0 icon, and a newly added one shows _1, which matches onResume.
		mIvFav.setImageResource(find? R.drawable.detailbar_btnicon_collected_0: R.drawable.detailbar_btnicon_collected_1);
		ToastUtils.showToast(this,find?R.string.collect_delete_success:R.string.collect_add_success, Toast.LENGTH_SHORT);
		
	}

	/**
	 * 稍后阅读事件
	 */
	private void eventReadAfter(){
		
		// Same toggle as eventCollect, but under the MARK_AFTER mark with its own icons and
		// messages.
		boolean find = AppContext.getInstance().getDBManager().findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER, mNewsModel.getCatid());
		if(find){
			AppContext.getInstance().getDBManager().deleteRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER, mNewsModel.getCatid());
		}else{
			AppContext.getInstance().getDBManager().addRecord(mNewsModel, DBHelper.MARK_AFTER, mNewsModel.getCatid());
		}
		
		mIvReadAfter.setImageResource(find? R.drawable.detailbar_btnicon_readafter_0: R.drawable.detailbar_btnicon_readafter_1);
		ToastUtils.showToast(this,find?R.string.readafter_delete_success:R.string.readafter_add_success , Toast.LENGTH_SHORT);
	}
	
	public void eventTouch(View v) {
		switch (v.getId()) {
			case R.id.iv_topbar_left:
							onBackPressed();
				break;
			case R.id.iv_tabbar_share:
							showShareDialog();
				break;
			case R.id.iv_tabbar_collect:
							eventCollect();
							break;
			case R.id.iv_tabbar_readafter:
							eventReadAfter();
				break;
			case R.id.iv_topbar_right:
				// The dialog's buttons come back to this method through the listener set in
				// initViews.
				mDialogFontSet.prepareAndShow();
				break;
			case R.id.detailmore_rbt_larger:
							// Each size button applies its zoom at once and stores it under
							// spf_fontsize, so the next article opens at the same size: 110
							// larger, 95 normal, 85 small.
							mWebView.getSettings().setTextZoom(110);
							PreferenceUtis.setParam(this, "spf_fontsize", 110);
							break;
			case R.id.detailmore_rbt_normal:
							mWebView.getSettings().setTextZoom(95);
							PreferenceUtis.setParam(this, "spf_fontsize", 95);
							break;
			case R.id.detailmore_rbt_small:
							mWebView.getSettings().setTextZoom(85);
							PreferenceUtis.setParam(this, "spf_fontsize", 85);
							break;
            case R.id.newsdetail_btn_close_all:
				// Closing all detail screens is delegated to Controller.
				Controller.getInstance().closeAllDetailActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		//分享数据准备
		prepareShareData(mNewsModel.getTitle().trim(), mNewsModel.getDescr().trim(), mNewsModel.getImage().trim(),
				mNewsModel.getLink().trim());
		
		TextView textView = (TextView) findViewById(R.id.tv_topbar_title);
		textView.setText(mNewsModel.getTitle());
		ImageView iv = (ImageView) findViewById(R.id.iv_topbar_right);
		iv.setImageResource(R.drawable.topbar_btnicon_more);
		iv.setOnClickListener(this);

		findViewById(R.id.iv_topbar_left).setOnClickListener(this);
		
		//更多设置对话框的初始化
		mDialogFontSet = new DialogFontSet(this, R.style.DialogShareStyle, new DialogFontSet.OnEventTouchListener() {
			@Override
			public void onClick(View v) {
				// Sends each dialog click into eventTouch, so the font buttons share the
				// activity's handling.
				NewsDetailActivity.this.eventTouch(v);
			}
		});   

		mViewTabBar = findViewById(R.id.layout_newsdetail_tabbar);
		findViewById(R.id.iv_tabbar_share).setOnClickListener(this);

		
		//是否已经收藏
		mIvFav = (ImageView) findViewById(R.id.iv_tabbar_collect);
		mIvFav.setOnClickListener(this);

		//是否已经稍后阅读
		mIvReadAfter = (ImageView) findViewById(R.id.iv_tabbar_readafter);
		mIvReadAfter.setOnClickListener(this);

        //关闭全部界面按钮
		mBtnCloseAll = (Button) findViewById(R.id.newsdetail_btn_close_all);
		mBtnCloseAll.setOnClickListener(this);
		// Visible only when more than one detail screen is registered. INVISIBLE keeps the
		// button's space in the layout.
		mBtnCloseAll.setVisibility(Controller.getInstance().getDetailActivities().size()>1? View.VISIBLE:View.INVISIBLE);

		//WebView初始化设置
		mWebView=   (WebView)findViewById(R.id.webview_detail);
		// The cast requires the stored value to be an Integer. When nothing has been saved yet, 95
		// is used.
		int fontsize =(Integer)PreferenceUtis.getParam(this, "spf_fontsize", 95);
		mWebView.getSettings().setTextZoom(fontsize);
		WebViewClient client =	new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the progress wheel when a page finishes loading. Nothing in this class
				// shows it again.
				findViewById(R.id.progress_wheel_detail).setVisibility(View.INVISIBLE);
			}	
		};
		mWebView.setWebViewClient(client);
		mWebView.getSettings().setJavaScriptEnabled(true);  
		// A wide viewport together with overview mode lays the page out at its own width and then
		// zooms out to fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setUserAgentString(mobile_mode);
		mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小    
		// Clears the WebView cache, including disk files, before loading, so the article is
		// fetched fresh.
		mWebView.clearCache(true);
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.loadUrl(mNewsModel.getLink());

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// 是否已收藏
		boolean find = AppContext.getInstance().getDBManager().findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());
		mIvFav.setImageResource(find ? R.drawable.detailbar_btnicon_collected_1 : R.drawable.detailbar_btnicon_collected_0);
		
		boolean find_readafter = AppContext.getInstance().getDBManager().findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER, mNewsModel.getCatid());
		mIvReadAfter.setImageResource(find_readafter ? R.drawable.detailbar_btnicon_readafter_1 : R.drawable.detailbar_btnicon_readafter_0);
		
		// The page start is reported before the session resume, and onPause ends them in the same
		// order.
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent("receive_update");
		// Broadcasts update=true on receive_update when the screen is destroyed, so listeners can
		// refresh.
		intent.putExtra("update", true);
		sendBroadcast(intent);
		// Frees Universal Image Loader's memory cache and requests a garbage collection.
		ImageLoader.getInstance().clearMemoryCache();//清除内存缓存 
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		// Hands this instance to Controller before finishing. The size of Controller's detail list
		// decides whether the close-all button is visible.
		Controller.getInstance().closeDetailActivity(this);
		finish();
	}


	/**
	 * 设置透明度渐变动画
	 */
	public void setAlphaAnim(View view,boolean show) {
		
		// Fades from 0 to 1 when show is true and from 1 to 0 otherwise, over 350 ms. The view's
		// visibility is not changed, only the animation's alpha.
		AlphaAnimation alp = new AlphaAnimation (show? 0.0f :1.0f, show ? 1.0f:0.0f );  
		alp.setDuration(350);
		view.startAnimation(alp);
				
	}
	
}
