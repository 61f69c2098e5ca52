/*
 * Shows a row of tally slots for the mathematics games, each pairing an item's icon with a running
 * count. setCountInfoItem must run first, since it creates the slots every other method reads.
 * addCounter and subtractCounter adjust the slot whose pattern equals the given item, with
 * addCounter claiming the first empty slot for an unseen item; the query methods read counts and
 * patterns back, walk cyclically to the next slot, or compare against a list of grid cells. In the
 * decomposition game the slot animations are skipped.
 */
package com.ls.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls.Consts;
import com.ls.GameType;
import com.ls.level.ImageItemVO;
import com.ls.memory.R;
import com.ls.utils.DisplayUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InfoByMathematics extends LinearLayout {

	private static final String TAG = InfoByMathematics.class.getName();

	private GameType gameType;
	
	public void setGameType(GameType theGameType) {
		gameType = theGameType;
	}


	/**
	 * One slot: an image taking 0.7 of its length and a count taking 0.3, laid out along the given
	 * orientation.
	 */
	private class InfoItemView extends LinearLayout {

		private static final float IMAGE_WEIGHT = 0.7f;
		private static final float TEXT_WEIGHT = 0.3f;
		
		private static final float TEXT_SIZE_NORMAL = 16.0f;
		private static final float TEXT_SIZE_LARGE = 30.0f;
		private static final float TEXT_SIZE_XLARGE = 40.0f;
		
		private int counter;
		TextView text;
		ImageView image;
		
		private ImageItemVO imageItemVOPattern;
		
		private final Typeface typeFont = Typeface.createFromAsset(getContext().getAssets(), Consts.Fonts.BOLD_FONT);
		private final float density;
		public InfoItemView(Context context, int theOrientation) {
			super(context);
			density = context.getResources().getDisplayMetrics().density;
			setOrientation(theOrientation);
			setGravity(Gravity.CENTER);
			setWeightSum(1.0f);
			addImage(theOrientation);
			addText(theOrientation);
		}

		public void addCounter() {
			counter++;
			if (getOrientation() == LinearLayout.VERTICAL) {
				// Vertical slots show the bare number, horizontal ones prefix it with x, e.g. x3.
				text.setText(""+counter);	
			} else {
				text.setText("x"+counter);	
			}
			
			if (GameType.MATHEMATICS_DECOMPOSITION != gameType) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
			startAnimation(animation);
			}
			
		}

		public void setImageItemVOPattern(ImageItemVO theImageItemVO) {
			imageItemVOPattern = theImageItemVO;
			// Setting the pattern both records which item the slot counts and shows that item's
			// icon.
			image.setImageDrawable(imageItemVOPattern.getIcon(getContext()));
		
			if (GameType.MATHEMATICS_DECOMPOSITION != gameType) {
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
				startAnimation(animation);
			}
		}

		
		
		private void addImage(int theOrientation) {
			LayoutParams layoutParams;
			if (theOrientation == LinearLayout.HORIZONTAL) {
				// The 1-pixel base along the orientation is grown by weight, so image and text
				// split the slot 0.7 to 0.3 of the weight sum 1.
				layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			}

			layoutParams.weight = IMAGE_WEIGHT;
			
			image = new ImageView(getContext());
			image.setScaleType(ScaleType.FIT_CENTER);
			image.setLayoutParams(layoutParams); 
			addView(image);
		}

		private void addText(int theOrientation) {
			LayoutParams layoutParams;
			if (theOrientation == LinearLayout.HORIZONTAL) {
				layoutParams = new LayoutParams(1,LayoutParams.WRAP_CONTENT);
			} else {
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,1);
			}
			layoutParams.weight = TEXT_WEIGHT;
			text = new TextView(getContext());
			text.setTypeface(typeFont);		
			switch (DisplayUtils.getDisplayType(getContext())) {
			case NORMAL:
				// Sizes are in pixels, density times 16, 30 or 40 by screen class.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * TEXT_SIZE_NORMAL);
			break;
			case LARGE:
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * TEXT_SIZE_LARGE);
			break;
			case XLARGE:
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * TEXT_SIZE_XLARGE);
			break;
			}
			
			text.setTextColor(Color.WHITE);
			text.setLayoutParams(layoutParams);
			addView(text);
		}

		public void subtractCounter() {
			// The pattern stays when the count drops, so the slot keeps its item.
			counter--;
			if (getOrientation() == LinearLayout.VERTICAL) {
				text.setText(""+counter);	
			} else {
				text.setText("x"+counter);	
			}
		}

	}


	private final LinearLayout linearLayoutRootInfo;

	private InfoItemView[] infoItems;

	public InfoByMathematics(Context context, AttributeSet attrs) {
		super(context, attrs);
		initXML();
		
		linearLayoutRootInfo = (LinearLayout)findViewById(R.id.linearLayoutRootInfo);
	}
	
	public void setCountInfoItem(int theCount) {
		// Weight sum equals the slot count and each slot has weight 1, so slots share the width
		// equally.
		linearLayoutRootInfo.setWeightSum(theCount);
		linearLayoutRootInfo.removeAllViews();
		infoItems  = new InfoItemView[theCount];
		for (int i = 0; i< infoItems.length; i++){
			// Three or more slots stack image over number; one or two put the number beside the
			// image.
			if (theCount >= 3) {
				infoItems[i] = new InfoItemView(getContext(), LinearLayout.VERTICAL);
			} else {
				infoItems[i] = new InfoItemView(getContext(), LinearLayout.HORIZONTAL);
			}

			LayoutParams layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			infoItems[i].setLayoutParams(layoutParams);

			linearLayoutRootInfo.addView(infoItems[i]);
		}
	}

	private void initXML() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_by_mathematics, this, true);
	}
	
	
	/**
	 * Returns the count of the first slot whose pattern equals the item, or 0 when none does.
	 */
	public int getCounter(ImageItemVO theImageItemVO) {
		int result = 0;
		for (InfoItemView infoItemView: infoItems) {
			if (theImageItemVO.equals(infoItemView.imageItemVOPattern)) {
				result = infoItemView.counter;
				break;
			}
		}
		return result;
	}
	
	public String getCounterString(ImageItemVO theImageItemVO) {
		int counter = getCounter(theImageItemVO);
		String result = "";
		// Only counts 1 to 3 have a word; any other count gives the empty string.
		switch (counter) {
		case 1: result = "one"; break;
		case 2: result = "two"; break;
		case 3: result = "three"; break;
		}
		return result;
	}

	public void addCounter(ImageItemVO theImageItemVO) {
		// An item already in a slot increments that slot; otherwise the first slot without a
		// pattern takes it with a count of 1. When every slot holds another item, nothing changes.
		for (int i=0; i< infoItems.length; i++) {
			if (infoItems[i].imageItemVOPattern!=null && infoItems[i].imageItemVOPattern.equals(theImageItemVO)) {
				infoItems[i].addCounter();
				return;
			}
		}
		
		for (int i = 0; i< infoItems.length; i++) {
			if(infoItems[i].imageItemVOPattern==null) {
				infoItems[i].addCounter();
				infoItems[i].setImageItemVOPattern(theImageItemVO);
				return;
			}
		}
	}
	
	/**
	 * With two slots, items A, A, B leave slot 0 as A with 2 and slot 1 as B with 1.
	 */
	public void setAllInfo(List<ImageItemVO> allItemsData) {
		for (ImageItemVO item : allItemsData) {
			addCounter(item);
		}
	}

	public void subtractCounter(ImageItemVO theImageItemVO) {
		// Every matching slot is decremented, not just the first.
		for (int i=0; i< infoItems.length; i++) {
			if (infoItems[i].imageItemVOPattern!=null && infoItems[i].imageItemVOPattern.equals(theImageItemVO)) {
				infoItems[i].subtractCounter();
			}
		}
	}
	
	public ImageItemVO  getNextInfo(ImageItemVO theImageItemVO) {
		int position = 0;
		
		// With no current item, returns the first slot with a positive count, or null when all
		// counts are zero.
		if (theImageItemVO == null) {
			for (int i=0; i<infoItems.length; i++) {
				if (infoItems[i].counter>0) {
					return infoItems[i].imageItemVOPattern;
				}
			}
			return null;
		}
		
		// An item found in no slot is treated as sitting in slot 0.
		for (int i=0; i<infoItems.length; i++) {
			if (theImageItemVO.equals(infoItems[i].imageItemVOPattern)) { 
				position = i; break;
			}
			
		}
		
		// Slots after the current one, then those before it, so the walk wraps: with three slots
		// and the item in slot 2 the result comes from slot 0. The count is not checked, so an
		// unfilled slot yields null.
		List <InfoItemView> infoItemsNext = new  LinkedList<InfoItemView> ();
		for (int i=position+1; i < infoItems.length; i++) {
			infoItemsNext.add(infoItems[i]);
		}
		for (int i=0; i < position; i++) {
			infoItemsNext.add(infoItems[i]);	
		}
		
		ImageItemVO result;
		Iterator<InfoItemView> iterator = infoItemsNext.iterator();
		if (iterator.hasNext())
		{
			result = iterator.next().imageItemVOPattern;
		}  else  {
			// With a single slot there is no other, so its own pattern is returned.
			result = infoItems[position].imageItemVOPattern;
		}
		
		return result;
	}
	
	/**
	 * Patterns of slots with a positive count, in slot order.
	 */
	public List<ImageItemVO> getAllInfo() {
	    List <ImageItemVO>list = new LinkedList<ImageItemVO>();
		
	    for (InfoItemView infoItemView: infoItems) {
	    	if (infoItemView.counter > 0) {
	    		list.add(infoItemView.imageItemVOPattern);
	    	}
	    }
	    return list;
	}
	
	
	/**
	 * True when, for every slot, the number of cells whose item equals its pattern matches its
	 * count; a cell without an item makes the result false once any slot is checked, and with no
	 * slots the result is true.
	 */
	public boolean equelsList(List<ImageItemView> theList) {
		for (InfoItemView infoItemView: infoItems) {
			int counter = 0;
			for (int i=0; i< theList.size(); i++) {
				if (theList.get(i).getImageItemVO() == null) {
					return false;
				}
				if (theList.get(i).getImageItemVO().equals(infoItemView.imageItemVOPattern)) {
					counter ++;
				}
			}
			if (infoItemView.counter != counter) {
				return false;
			}
		}
		return true;
	}
}
