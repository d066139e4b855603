/*
 * Lets the user view, reorder and pick subscribed news categories in a draggable grid. Categories
 * are read through ManageCategory from the subscribe database into an AdapterDrag. Tapping a
 * category broadcasts its position on the receive_update action and then leaves through
 * onBackPressed. onBackPressed writes the adapter's current list back to the database. MoveAnim
 * and its helpers fly a view across the window in an overlay on the decor view, and isMove blocks
 * taps while that animation runs.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cnisg.autochat.R;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.widget.subscribe.AdapterDrag;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.widget.subscribe.WidgetDragGridView;

import java.util.ArrayList;

public class NewsCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Replaced in initData by the list from ManageCategory, and the adapter is built on that same
	 * list.
	 */
	ArrayList<NewsCategory> newsCategories = new ArrayList<NewsCategory>();	//已添加的对象
	
	AdapterDrag categoryAdapter;
	
	private WidgetDragGridView userGridView;
	
	/**
	 * Set when the move animation starts and cleared when it ends. While it is true, grid taps are
	 * ignored.
	 */
	boolean isMove=false;	//是否正在移动
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_category_manager);
		// initView must run first so that userGridView is found before initData sets its adapter
		// and click listener.
		initView();
		initData();
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void initData() {

		// The cast requires getNewsCategories to return an ArrayList at runtime. Any other List
		// type throws ClassCastException.
		newsCategories = (ArrayList<NewsCategory>) ManageCategory.getManage(
				AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();

		categoryAdapter = new AdapterDrag(this,newsCategories);

		userGridView.setAdapter(categoryAdapter);
		userGridView.setOnItemClickListener(this);
	}

	private void initView() {
		ImageView ib =(ImageView) findViewById(R.id.iv_topbar_left);
		ib.setImageResource(R.drawable.topbar_btnicon_close);
		ib.setOnClickListener(this);											//左边的按钮监听
		userGridView = (WidgetDragGridView) findViewById(R.id.userGridView);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isMove) {
			return;
		}
		// Receivers of receive_update get setCurrent=true and an index equal to the tapped grid
		// position; tapping the third cell sends index 2.
		Intent intent = new Intent("receive_update");
		intent.putExtra("setCurrent", true);
		intent.putExtra("index", position);
		sendBroadcast(intent);
		// Leaving through onBackPressed saves the possibly reordered list before the activity
		// closes.
		onBackPressed();

	}

	
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,final NewsCategory category, final GridView clickGridView) {
		 int[] initLocation = new int[2];
		 // Window coordinates of the view before it moves. They become its margins inside the
		 // overlay.
		 moveView.getLocationInWindow(initLocation);
		 final ViewGroup moveViewGroup = getMoveViewGroup();
		 final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		 TranslateAnimation moveAnimation = new TranslateAnimation(
		  startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		 moveAnimation.setDuration(300L);
		 AnimationSet moveAnimationSet = new AnimationSet(true);
		 moveAnimationSet.setFillAfter(false);
		 moveAnimationSet.addAnimation(moveAnimation);
		 mMoveView.startAnimation(moveAnimationSet);
		 moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
		  
		  @Override
		  public void onAnimationStart(Animation animation) {
			  isMove = true;	//正在移动

		  }
		  
		  @Override
		  public void onAnimationRepeat(Animation animation) {}
		  
		  @Override
		  public void onAnimationEnd(Animation animation) {

			  moveViewGroup.removeView(mMoveView);
			  // categoryAdapter.remove is called only after the flight ends. Taps are re-enabled
			  // only after that call.
			  categoryAdapter.remove();
			  isMove=false;

		  }
		 });
	}

	/**
	  * 获取移动的VIEW，放入对应ViewGroup布局容器
	  * 
	  * @param viewGroup
	  * @param view
	  * @param initLocation
	  * @return
	  */
	 private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
	  int x = initLocation[0];
	  int y = initLocation[1];
	  // addView needs a view that has no parent yet, such as a newly created ImageView.
	  viewGroup.addView(view);
	  LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
	    LinearLayout.LayoutParams.WRAP_CONTENT,
	    LinearLayout.LayoutParams.WRAP_CONTENT);
	  // Because the overlay fills the decor view, these margins place the view at the window
	  // position it started from.
	  mLayoutParams.leftMargin = x;
	  mLayoutParams.topMargin = y;
	  view.setLayoutParams(mLayoutParams);
	  return view;
	 }

	/**
	  * 创建移动的ITEM对应的ViewGroup布局容器
	  */
	 private ViewGroup getMoveViewGroup() {
	  // The overlay is added on top of the whole window so the moving view can travel outside the
	  // grid's bounds.
	  ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
	  LinearLayout moveLinearLayout = new LinearLayout(this);
	  moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
	    LinearLayout.LayoutParams.FILL_PARENT,
	    LinearLayout.LayoutParams.FILL_PARENT));
	  moveViewGroup.addView(moveLinearLayout);
	  return moveLinearLayout;
	 }

	 /**
	  * 获得所点击的条目的Bitmap
	  */
	 private ImageView getView(View view) {
	  view.destroyDrawingCache();
	  view.setDrawingCacheEnabled(true);
	  // The bitmap is copied before the drawing cache is disabled, because disabling the cache
	  // releases the cached bitmap.
	  Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
	  view.setDrawingCacheEnabled(false);
	  ImageView iv = new ImageView(this);
	  iv.setImageBitmap(cache);
	  return iv;
	 }

	/**
	 * 数据库更新
	 */
	private void saveChannel() {
		// Deleting all rows before saving leaves the table holding exactly the adapter's list, in
		// its current order.
		ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).deleteAllNewsCategories();
		ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).saveNewsCategories(categoryAdapter.getChannnelLst());
	}

	@Override
	public void onBackPressed() {    	
		saveChannel();
	    super.onBackPressed();
		// The returning screen gets no enter animation, and this screen leaves with
		// anim_bottommenu_out.
		overridePendingTransition(0, R.anim.anim_bottommenu_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top-left close icon exits the same way as the back key, so it also saves the
			// category order.
			case R.id.iv_topbar_left:
				onBackPressed();
				break;			
		}
	}

}
