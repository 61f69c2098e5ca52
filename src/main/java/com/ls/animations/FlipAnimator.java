/*
 * Turns a pair of views over around a vertical axis through a given point in 400 ms, and swaps
 * which one is visible half way. initialize creates the Camera, so it must run before
 * applyTransformation. reverse swaps the views and the direction, so the card can be turned back.
 */
package com.ls.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over around its centre: from half way the other image view is shown.
 * 
 */
public class FlipAnimator extends Animation {

	private static final String TAG = FlipAnimator.class.getName();

	private static final int DURATION = 400;

	private Camera camera;

	private View fromView;

	private View toView;

	private final float centerX;

	private final float centerY;

	private boolean forward = true;

	public FlipAnimator(View theFromView, View theToView, int theCenterX, int theCenterY) {
		fromView = theFromView;
		toView = theToView;
		centerX = theCenterX;
		centerY = theCenterY;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/**
	 * Turns the card the other way: the first view comes back.
	 */
	public void reverse() {
		forward = false;
		View view = toView;
		toView = fromView;
		fromView = view;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// From half way the angle drops by 180, so the second view is drawn edge-on and turning
		// flat rather than mirrored: at 0.75 it is 135 - 180 = -45, negated to 45 when going
		// forward.
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		if (forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin first and back afterwards makes the rotation pivot on
		// the centre, not on the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
