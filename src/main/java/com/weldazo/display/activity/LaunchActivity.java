/*
 * Shows the launch layout for 500 ms, then opens MainActivity. After that it finishes itself so it
 * is not left in the back stack. The delayed post calls run, which calls jump.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cnisg.autochat.R;
import com.weldazo.util.ActivityUtils;
import com.weldazo.util.HandlerUtils;

/**
 * 启动页面
 * 
 */
public class LaunchActivity extends BaseActivity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		HandlerUtils.postDelayed(this, 500L);
	}

	@Override
	public void run() {
		jump();
	}

	/**
	 * 跳转至首页
	 */
	private void jump() {
		// The delayed post still fires if the screen was closed during the 500 ms, so this check
		// decides whether the jump happens.
		if (!ActivityUtils.isAlive(this)) {
			return;
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
