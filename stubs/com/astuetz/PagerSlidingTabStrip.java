/*
 * Stand-in for the PagerSlidingTabStrip library: written for this app from its calls only. The served
 * com.astuetz:pagerslidingtabstrip 1.0.1 can't take its place, since its IconTabProvider has only
 * getPageIconResId, and MyPagerAdapter overrides getPageIconDOWNResId as well. A horizontal strip
 * with one icon tab per pager page and a line under the selected tab.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** The pager's adapter gives each tab's icon, and the selected (DOWN) form of it. */
	public interface IconTabProvider {
		int getPageIconResId(int position);

		int getPageIconDOWNResId(int position);
	}

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		indicatorPaint.setColor(0xFF666666);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// A pager without an adapter fails here with a NullPointerException in
		// notifyDataSetChanged, while the library checks first and throws IllegalStateException.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		indicatorPaint.setColor(indicatorColor);
		invalidate();
	}

	/** Builds the tabs anew from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			ImageView tab = new ImageView(getContext());
			tab.setAdjustViewBounds(true);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		currentPosition = pager.getCurrentItem();
		updateTabIcons();
	}

	private void updateTabIcons() {
		IconTabProvider provider = (IconTabProvider) pager.getAdapter();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			ImageView tab = (ImageView) tabsContainer.getChildAt(i);
			tab.setImageResource(i == currentPosition ? provider.getPageIconDOWNResId(i)
					: provider.getPageIconResId(i));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// In this stub the line is drawn under the selected tab only and jumps when the page
			// changes; the library slides it between tabs as the pager scrolls.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
					indicatorPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			updateTabIcons();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
