/*
 * ListView with a pull-down header and a load-more footer, both driven from onTouchEvent. The
 * header is added as the first header view, and its content height follows the drag. Releasing
 * past mHeaderHeight sets mPullRefreshing and calls onRefresh, and the header then stays open
 * until stopRefresh collapses it. Upward drags at the end of the list add to mPullUp. Releasing
 * past mPullLoadDelta, or tapping the footer, goes through startLoadMore, which calls onLoadMore
 * once until stopLoadMore or setPullLoadEnable clears mPullLoading. The footer is attached by the
 * first setAdapter call.
 */
package com.garvavia.any.shaoyang.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;

/**
 * 可下拉刷新、上拉(或点击底部)加载更多的ListView。下拉区是列表的第一个header，所以列表项的position从1开始
 */
public class XListView extends ListView {

	/** 下拉刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与下拉区高度变化之比 */
	private static final float OFFSET_RADIO = 1.8f;
	private IXListViewListener mListViewListener;
	/**
	 * -1 means no position is being tracked; onTouchEvent seeds it from the first event it sees
	 * and resets it on release.
	 */
	private float mLastY = -1;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/** 下拉超过这个高度松手即刷新 */
	private int mHeaderHeight;
	/**
	 * Current header content height in pixels, kept non-negative by setVisibleHeight and mirrored
	 * into the content's layout height.
	 */
	private int mVisibleHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	/** 上拉超过这个距离松手即加载更多 */
	private int mPullLoadDelta;
	/**
	 * Upward finger travel in pixels at the end of the list during the current gesture; reset on
	 * down and on release.
	 */
	private float mPullUp;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Guards setAdapter so the footer is added only on its first call.
	 */
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		float density = getResources().getDisplayMetrics().density;
		// Both thresholds are in dp converted to pixels; at a density of 2.0 the refresh trigger
		// is 120 px and the load trigger 100 px.
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);
		// Starts collapsed, so the header takes no space until it is pulled.
		setVisibleHeight(0);
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Only the footer's content is hidden; the footer view stays clickable, and startLoadMore
		// ignores taps while loading is disabled.
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只添加一次，且在setAdapter之前
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the hint but keeps the space that setVisibleHeight gives the content.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any load in progress, so a re-enabled footer accepts the next load-more.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** 刷新完成，收起下拉区 */
	public void stopRefresh() {
		// Acts only while a refresh is showing, so an extra call does nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
			showHeaderState(false, R.string.xlistview_header_hint_normal);
		}
	}

	/** 加载更多完成 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterProgress.setVisibility(View.GONE);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when no down was recorded, so the first move is not measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mVisibleHeight > 0 || deltaY > 0)
					&& mEnablePullRefresh && !mPullRefreshing) {
				// Dividing by 1.8 makes the header grow slower than the finger: a 90 px drag adds
				// 50 px. Upward moves shrink it, clamped at zero.
				setVisibleHeight((int) (mVisibleHeight + deltaY / OFFSET_RADIO));
				showHeaderState(false, mVisibleHeight > mHeaderHeight
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Consuming the move keeps the list from scrolling while the header is resized.
				return true;
			}
			// getCount includes the header and the footer, so this holds when the last row is on
			// screen; a negative deltaY is an upward move, added to mPullUp as a positive
			// distance.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
				if (mEnablePullLoad && !mPullLoading) {
					mFooterHint.setText(mPullUp > mPullLoadDelta
							? R.string.xlistview_footer_hint_ready
							: R.string.xlistview_footer_hint_normal);
				}
			}
			break;
		default:
			// Any action other than down or move, including up and cancel, ends the gesture.
			mLastY = -1;
			// Released past the trigger: the header snaps to exactly mHeaderHeight and stays there
			// until stopRefresh.
			if (mVisibleHeight > mHeaderHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				setVisibleHeight(mHeaderHeight);
				showHeaderState(true, R.string.xlistview_header_hint_loading);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				// Otherwise it collapses, unless a refresh is already holding it open.
				setVisibleHeight(0);
			}
			// Checked apart from the refresh; startLoadMore itself refuses when loading is
			// disabled or already running.
			if (mPullUp > mPullLoadDelta) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		// Passing the event on keeps normal scrolling and clicks for everything not consumed
		// above.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Shared by the release and the footer tap; this guard makes repeat calls do nothing until
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void showHeaderState(boolean refreshing, int hint) {
		mHeaderArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(hint);
	}

	private void setVisibleHeight(int height) {
		// Negative heights from upward drags become 0. When the content has no layout params, only
		// the field changes.
		mVisibleHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		if (lp != null) {
			lp.height = mVisibleHeight;
			mHeaderContent.setLayoutParams(lp);
		}
	}
}
