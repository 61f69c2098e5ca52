/*
 * Callback receiving the list of views once all are initialised.
 */
package com.ls.interfaces;

import android.view.View;

import java.util.List;

public interface InitWidgets {
	
	void initedAllViews(List<View> views);

}
