/*
 * Builds one animation set that carries the animated view across the tutorial's target views in
 * order, with one translation per view. Growing start offsets keep the translations running one
 * after another. Each step starts from the previous view's centre shifted up and left by 20 dp.
 * The first step instead starts from the screen's bottom-right corner, less the dragged image's
 * minimum size. When a step ends, the listener receives that step's view so it can act on it. The
 * listener is kept only when setAnimationListener is given an AnimationTutorialListener, and this
 * must happen before the first step ends.
 */
package com.ls.animations;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.ls.interfaces.AnimationTutorialListener;
import com.ls.view.ImageItemView;

import java.util.List;

public class TutorialAnimation extends AnimationSet{
    private static final String TAG = TutorialAnimation.class.getName();
    /**
     * Duration in ms of a step whose target has the same rect as the previous one.
     */
    private static final int TIME_OF_NOT_ANIMATION = 300;
    private static final int TIME_OF_ANIMATION = 1500;
    /**
     * The first step starts this many ms after the set starts.
     */
    private static final int DALAY_BEFOR_ANIMATION = 1200;

    private Context context;
    private Drawable draggedImage;
    private AnimationTutorialListener listener;

    public TutorialAnimation(List<View> theAllViews, Context theContext, Drawable theImageDragged) {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        super(false);
        context = theContext;
        draggedImage = theImageDragged;
        // Running start time: views at A, B, B get offsets 1200, 2700 and 2700, and a following
        // step would start at 3000.
        int timeStartOffset = DALAY_BEFOR_ANIMATION;
        for (int i=0; i<theAllViews.size(); i++){

            if (theAllViews.get(i) instanceof ImageItemView) {
                final ImageItemView view = (ImageItemView) theAllViews.get(i);
                Rect prevRect = null;
                if (i>0){
                    prevRect = ((ImageItemView) theAllViews.get(i -1)).getPosition();
                }
                Animation animation = generateAnimation(prevRect, view.getPosition(), timeStartOffset);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listener.getViewForClick(view);
                    }
                });
                super.addAnimation(animation);
                if (prevRect != null && prevRect.equals(view.getPosition())){
                    timeStartOffset += TIME_OF_NOT_ANIMATION;
                }else {
                    timeStartOffset += TIME_OF_ANIMATION;
                }
            } else {
                // A view that is not an ImageItemView ends construction; steps built so far stay
                // in the set and later views are skipped.
                return;
            }
        }
    }

    @Override
    public void setAnimationListener(AnimationListener theListener) {
        super.setAnimationListener(theListener);
        // Any listener still receives the set's own events through super; only an
        // AnimationTutorialListener also gets per-step views.
        if (theListener instanceof  AnimationTutorialListener){
            listener = (AnimationTutorialListener) theListener;
        }
    }

    private Animation generateAnimation(Rect prevRect, Rect rect, int timeStartOffset){
        Point pointOld;
        final float scale = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, e.g. 40 px at density 2.0.
        final int y = (int) (20 * scale);
        final int x = (int) (20 * scale);
        if (prevRect != null){
            pointOld = new Point(prevRect.centerX()-x, prevRect.centerY()-y);
        }else {
            pointOld = getStartPositionView();
        }
        final Point pointNew = new Point(rect.centerX(), rect.centerY());
        // The end delta is the new centre minus the start point minus the offset. With a previous
        // centre of (100,100), a new centre of (300,100) and a 40 px offset, the start point is
        // (60,60) and the step ends at (200,0).
        final TranslateAnimation animation = new TranslateAnimation(1.0f, (pointNew.x-pointOld.x-x), 1.0f, (pointNew.y-pointOld.y-y));
        if (prevRect != null && prevRect.equals(rect)){
            animation.setDuration(TIME_OF_NOT_ANIMATION);
        }else {
            animation.setDuration(TIME_OF_ANIMATION);
        }
        animation.setStartOffset(timeStartOffset);
        // fillAfter holds the view at the step's end offset once the step finishes.
        animation.setFillAfter(true);
        return animation;
    }

    private Point getStartPositionView(){
        final int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        // E.g. a 1080x1920 display and a 100x100 image give (980,1820).
        return new Point(windowWidth - draggedImage.getMinimumWidth(),windowHeight-draggedImage.getMinimumHeight());
    }
}
