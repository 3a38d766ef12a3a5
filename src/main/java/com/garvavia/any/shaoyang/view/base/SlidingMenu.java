/*
 * Stacks two full-size frames, the menu below and the content above, and opens a menu by
 * translating the content frame sideways. slideTo and the touch handlers both end in setAboveX,
 * which keeps mAboveX, the content offset, the menu's parallax, its fade and its visibility in
 * step. menuWidth is the fully open distance, and mMode limits which side can open.
 */
package com.garvavia.any.shaoyang.view.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单(behind)在下层，内容(above)在上层；打开时内容向一侧滑开，只留behindOffset宽的一条，
 * 内容边缘画阴影，菜单随滑动按fadeDegree淡入、按behindScrollScale视差移动
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private float mBehindScrollScale;
	/** 内容当前的水平位置，正数为左菜单打开，负数为右菜单打开 */
	private float mAboveX;
	private boolean mMenuShowing;
	private ValueAnimator mAnimator;
	private float mDownX;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		if (mMode != RIGHT) {
			slideTo(menuWidth(), animate);
		}
	}

	public void showSecondaryMenu() {
		if (mMode != LEFT) {
			slideTo(-menuWidth(), true);
		}
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		slideTo(0, animate);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else if (mMode == RIGHT) {
			showSecondaryMenu();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		// With a width of 480 and a behindOffset of 120, the menu opens 360 pixels. An offset
		// wider than the view clamps the result to 0.
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void slideTo(float x, boolean animate) {
		// mMenuShowing flips at once, before any animation ends. A running animation is cancelled
		// so two never fight over the position, and the new one starts from the current mAboveX.
		mMenuShowing = x != 0;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (!animate) {
			setAboveX(x);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mAboveX, x);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAboveX((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.setDuration(250);
		mAnimator.start();
	}

	private void setAboveX(float x) {
		mAboveX = x;
		mAbove.setTranslationX(x);
		int width = menuWidth();
		// Example with menuWidth 360, x 180, behindScrollScale 0.25 and fadeDegree 0.35: open is
		// 0.5, the menu shifts 45 pixels left, and alpha is 1 - 0.35 * 0.5 = 0.825. At x 0 the
		// menu is hidden.
		float open = width == 0 ? 0 : Math.abs(x) / width;
		mBehind.setTranslationX(Math.signum(x) * -(width - Math.abs(x)) * mBehindScrollScale);
		mBehind.setAlpha(mFadeEnabled ? 1 - mFadeDegree * (1 - open) : 1);
		mBehind.setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After a resize, an open menu is re-snapped to the new full width on the same side.
		if (mMenuShowing) {
			setAboveX(Math.signum(mAboveX) * menuWidth());
		} else {
			setAboveX(0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow is painted after the children so it lies on top. It sits left of the
		// content's left edge for the left menu, and right of its right edge for the right menu.
		int left = (int) mAboveX;
		if (mAboveX > 0 && mShadowDrawable != null) {
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		} else if (mAboveX < 0 && mSecondaryShadowDrawable != null) {
			int right = left + getWidth();
			mSecondaryShadowDrawable.setBounds(right, 0, right + mShadowWidth, getHeight());
			mSecondaryShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// 菜单打开时点在露出的内容上，或在允许的边缘开始拖动
			mDragging = mMenuShowing ? onAbove(mDownX) : canOpenFrom(mDownX);
			// Taking ACTION_DOWN only when the menu is open and the touch lands on the exposed
			// content strip keeps the views in that strip from reacting.
			return mMenuShowing && mDragging;
		}
		// Otherwise the gesture is taken over once the finger has moved more than mShadowWidth
		// pixels, which also serves as the drag threshold.
		return mDragging && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > mShadowWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging starts from the fully open or fully closed position and adds the finger's
			// travel. LEFT clamps to 0..menuWidth, RIGHT to -menuWidth..0, and LEFT_RIGHT is not
			// clamped.
			float base = mMenuShowing ? Math.signum(mAboveX) * menuWidth() : 0;
			float x = base + dx;
			if (mMode == LEFT) {
				x = Math.max(0, Math.min(x, menuWidth()));
			} else if (mMode == RIGHT) {
				x = Math.min(0, Math.max(x, -menuWidth()));
			}
			setAboveX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Released past half the width, the menu snaps open on that side; otherwise it closes.
			// With menuWidth 360, a release at 200 opens and one at 150 closes.
			if (Math.abs(mAboveX) > menuWidth() / 2f) {
				slideTo(Math.signum(mAboveX) * menuWidth(), true);
			} else {
				showContent();
			}
			break;
		}
		return true;
	}

	private boolean onAbove(float x) {
		// The visible content starts at mAboveX for the left menu, or ends at width + mAboveX for
		// the right menu. For example, a width of 480 and mAboveX of -360 leave 0..120.
		return mAboveX > 0 ? x > mAboveX : x < getWidth() + mAboveX;
	}

	private boolean canOpenFrom(float x) {
		if (mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		// The edge zone is 48 dp, which is 96 pixels at density 2. LEFT accepts only the left
		// zone, RIGHT only the right, and LEFT_RIGHT either.
		int margin = (int) (48 * getResources().getDisplayMetrics().density);
		return (mMode != RIGHT && x < margin) || (mMode != LEFT && x > getWidth() - margin);
	}
}
