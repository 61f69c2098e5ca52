/*
 * Animation listener that is also handed a view to click.
 */
package com.ls.interfaces;

import android.view.View;
import android.view.animation.Animation;

public interface AnimationTutorialListener extends Animation.AnimationListener {
	void getViewForClick(View view);
}
