/*
 * A grid cell holding one or two centered square images for a game item, sized from the game type
 * and the screen width. The grid writes the cell's window rectangle through setPosition, callers
 * set the index and the item, and equality follows the item rather than the view. Only cells for
 * the two-identical game get a second image stacked over the first, and flipImage animates between
 * the two.
 */
package com.ls.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.ls.GameType;
import com.ls.animations.FlipAnimator;
import com.ls.level.ImageItemVO;

import java.util.Objects;

public class ImageItemView extends RelativeLayout{
	
	private static final String TAG = ImageItemView.class.getName();
	
	public static final int SIDE_SMALL  = 120;
	public static final int SIDE_BIG  = 166;
	
	private static final float DISPLAY_WIDHT_DEFAULT = 400f;

	private ImageItemVO imageItemVO;
	private Rect position;
	private int indexInGrid;
	
	private final GameType gameType;
	private ImageView firstImageView;
	private ImageView secondImageView;
	
	private int sideCurrent;
	
	public ImageItemView(Context context, GameType theGameType) {
		super(context);
		
		// Mathematics games use the smaller side, the other listed games the larger one.
		switch (theGameType) {
		case MATHEMATICS_ASSEMBLAGE:  sideCurrent = SIDE_SMALL; break;
		case MATHEMATICS_DECOMPOSITION: sideCurrent = SIDE_SMALL; break;
		case TWO_IDENTICAL: sideCurrent = SIDE_BIG; break;
		case SELECT_TRUE: sideCurrent = SIDE_BIG; break;
		case SELECT_FALSE: sideCurrent = SIDE_BIG; break;
		}
		
		gameType = theGameType;
		init();
	}

	public void setIdexInGrid(int theIndex) {
		indexInGrid = theIndex;
	}
	
	public int getIndexInGrid() {
		return indexInGrid;
	}

	public void setPosition(Rect thePosition) {
		position = thePosition;
	}
	
	public Rect getPosition() {
		return position;
	}

	public ImageItemView(Context context, GameType theGameType, int theSide) {
		super(context);
		
		gameType = theGameType;
		sideCurrent = theSide;
		init();
	}
	
	public void flipImage() {
		if (firstImageView!=null && secondImageView!=null) {
			// Pivot is the centre of the first image; the animation runs only when both images
			// exist, which only the two-identical game creates.
			FlipAnimator animator = new FlipAnimator(secondImageView, firstImageView, firstImageView.getWidth() / 2, firstImageView.getHeight() / 2);
			// When the second image is hidden the animation is played reversed.
			if(secondImageView.getVisibility() == View.GONE) { 		 
				animator.reverse();
			}
			startAnimation(animator);
		} 
	}

	private void init() {

		// Side scales with screen width against a 400-pixel reference: on a 1080-pixel-wide screen
		// a side of 166 becomes 1080 / 400 * 166 = 448.2, truncated to 448.
		int side = (int)(getContext().getResources().getDisplayMetrics().widthPixels / DISPLAY_WIDHT_DEFAULT * sideCurrent);
		setGravity(Gravity.CENTER);

		firstImageView = new ImageView(getContext());
		firstImageView.setScaleType(ScaleType.FIT_CENTER);
		LayoutParams layoutParams = new LayoutParams(side, side);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		firstImageView.setLayoutParams(layoutParams);
		addView(firstImageView);

		if (gameType == GameType.TWO_IDENTICAL) {
			secondImageView = new ImageView(getContext());
			secondImageView.setScaleType(ScaleType.FIT_CENTER);
			// Both images share one layout params object, so they occupy the same centered square.
			secondImageView.setLayoutParams(layoutParams);
			addView(secondImageView);
		}
		
		if (GameType.MATHEMATICS_DECOMPOSITION == gameType) {
			// Decomposition cells show the empty field until an item is set.
			firstImageView.setImageDrawable(ImageItemVO.getEmptyField(getContext()));
		}
	}

	public void setImageItem(ImageItemVO theImageItemVO) {
		firstImageView.setImageDrawable(theImageItemVO.getImage(getContext()));
		if (secondImageView!=null) {
			// In the two-identical game the second image gets the empty field while the first gets
			// the item's image.
			secondImageView.setImageDrawable(ImageItemVO.getEmptyField(getContext()));
		}
		imageItemVO = theImageItemVO;
	}

	public ImageItemVO getImageItem() {
		return imageItemVO;
	}
	
	public ImageItemVO getImageItemVO() {
		return imageItemVO;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof ImageItemView) {
			ImageItemView other = (ImageItemView) o;
			// Two cells are equal when their items are equal or both items are null.
			equal = Objects.equals(imageItemVO, other.imageItemVO);
		} 
		return equal;
	}
}
