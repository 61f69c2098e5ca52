/*
 * Records the window rectangle of each grid child on its first draw and, once as many children
 * have reported as the adapter holds items, hands the collected views to the registered
 * InitWidgets listener. addViewInLayout attaches one pre-draw listener per added child, and
 * setAdapter detaches those listeners and resets the count and lists. Drags are turned into
 * presses so the grid never scrolls.
 */
package com.ls.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ls.interfaces.InitWidgets;

import java.util.LinkedList;
import java.util.List;

public class GridWithImages extends GridView {

	private static final String TAG = GridWithImages.class.getName();

	private final boolean isScrollEnabled = false;

	private InitWidgets initWidgetsListener;

	private final List<View> allViews = new LinkedList<View>();
	/**
	 * Kept so setAdapter can detach each listener from its child's ViewTreeObserver.
	 */
	private final List<LocationssListener> allListeners = new LinkedList<LocationssListener>();

	public GridWithImages(Context context) {
		super(context);
	}

	public GridWithImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridWithImages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int countViews = 0;

	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		
		ViewTreeObserver obs = child.getViewTreeObserver();
		LocationssListener locationssListener = new LocationssListener (child);
		obs.addOnPreDrawListener( locationssListener ); 
		allListeners.add(locationssListener);
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	private class LocationssListener implements ViewTreeObserver.OnPreDrawListener {
		private boolean animate = true;
		private final View child;

		LocationssListener(View theView) {
			child = theView;
		}

		@Override
		public boolean onPreDraw() {
			// The body runs once per listener; later pre-draws pass straight through, so each
			// listener adds its child to allViews at most once.
			if ( animate ) {
				int[] loc = new int[2];
				child.getLocationInWindow(loc);
				int x = loc[0];
				int y = loc[1];			
				((ImageItemView)child).setPosition(new Rect( x, y, x + child.getWidth(), y + child.getHeight()));
				allViews.add(child);
				// Fires only when the count matches, so the listener must be set before the last
				// child is first drawn.
				if (countViews == allViews.size() && initWidgetsListener!=null) {
					initWidgetsListener.initedAllViews(allViews);
				}
				animate= false;
			}

			return true;
		}
	}
	
	public void setOnInitWidgetsListener(InitWidgets theInitWidgets) {
		initWidgetsListener = theInitWidgets;
	}
	
	@Override
	public void setAdapter (ListAdapter adapter) {
		for (int i=0; i< allListeners.size(); i++) {
			ViewTreeObserver obs = allListeners.get(i).child.getViewTreeObserver();
			obs.removeOnPreDrawListener(allListeners.get(i));
		}
		// Resetting before super.setAdapter makes the children laid out for the new adapter count
		// from zero.
		countViews = adapter.getCount();
		allListeners.clear();
		allViews.clear();
		super.setAdapter(adapter);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// isScrollEnabled is always false, so every ACTION_MOVE is rewritten as ACTION_DOWN and
		// consumed, which keeps the grid still while taps still arrive.
		if (!isScrollEnabled && ev.getAction()==MotionEvent.ACTION_MOVE) {
			ev.setAction(MotionEvent.ACTION_DOWN);
			super.dispatchTouchEvent(ev);
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
