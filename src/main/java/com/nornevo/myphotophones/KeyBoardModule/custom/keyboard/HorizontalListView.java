/*
 * Places every adapter item in one row. Each item is measured at its natural width and the view's
 * full height, then shifted left by a scroll offset that touch moves change. Every layout pass
 * removes all children and builds them again from the adapter, and the data observer resets the
 * offset to 0 on any data change. dispatchDraw paints the divider in the gaps, and an up event
 * with no drag clicks the item under the finger.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A list whose items stand side by side; drag to scroll, tap to pick an item. */
public class HorizontalListView extends AdapterView<ListAdapter> {
	public ListAdapter adapter;
	public Drawable divider;
	public int dividerWidth;
	/**
	 * offset is the scroll in pixels and stays between 0 and maxOffset, which onLayout works out
	 * from the content width.
	 */
	public int offset, maxOffset;
	public float downX, lastX;
	public boolean dragged;
	public DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			offset = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		observer.onChanged();
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int x = -offset, height = b - t;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView rebuilds every item view on each layout, including every
			// layout requested by a drag move.
			View child = adapter.getView(i, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth() + dividerWidth;
		}
		// x ends past the last item plus one divider, so adding offset back and removing that
		// divider gives the content width. For example, three 100px items with 10px dividers in a
		// 250px view give 330 - 10 - 250 = 70 of scroll.
		maxOffset = Math.max(0, x + offset - dividerWidth - (r - l));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider != null) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				int right = getChildAt(i).getRight();
				divider.setBounds(right, 0, right + dividerWidth, getHeight());
				divider.draw(canvas);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true takes every event, including touches on children, so taps are found by
		// position in onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				dragged = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				// A move counts as a drag only once it is more than 10px from the down point, and
				// after that the up event selects nothing.
				dragged |= Math.abs(event.getX() - downX) > 10;
				// Moving the finger left raises the offset, and the clamp holds it between 0 and
				// maxOffset.
				offset = Math.max(0, Math.min(maxOffset, offset + (int) (lastX - event.getX())));
				lastX = event.getX();
				requestLayout();
				return true;
			case MotionEvent.ACTION_UP:
				for (int i = 0; !dragged && i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
