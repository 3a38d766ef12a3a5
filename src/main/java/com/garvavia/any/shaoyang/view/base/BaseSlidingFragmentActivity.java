/*
 * Wraps every content view into a SlidingMenu created in onCreate and forwards menu commands to
 * it. Subclasses must call super.onCreate before any setContentView or setBehindContentView, since
 * both use mSlidingMenu.
 */
package com.garvavia.any.shaoyang.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧滑菜单的FragmentActivity：setContentView的内容放在SlidingMenu上层，setBehindContentView的视图为菜单
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements
		SlidingActivityBase {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent means the layout root's own layout attributes are not
		// applied.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		// The menu frame, not the given view, becomes the window content. The view sits in its
		// upper layer and replaces any earlier content.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		// Calling this again replaces the previous menu view.
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		setBehindContentView(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// 本应用的界面没有ActionBar，标题栏在各自的布局里，不随菜单滑动的部分也就不存在
	}
}
