/*
 * Runs the game where the player must find the single item whose data marks it as the true
 * position. A correct tap blocks further clicks, shrinks that item and then calls solved(); a
 * wrong tap shakes the item and vibrates. The tutorial hand visits one wrong item and then the
 * right one.
 */
package com.ls.allgamesactivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.ls.GameType;
import com.ls.level.LevelAdapter;
import com.ls.level.LevelAdapterFactory;
import com.ls.memory.R;
import com.ls.view.ImageItemView;

import java.util.LinkedList;
import java.util.List;

public class SelectFalseActivity extends BaseGameActivity
{
	private LevelAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_fase);
		
		initWidgets();
	}
	
	/**
	 * Either uses a correct view on which we first press, and then run the logic go on to the next level.
	 * In case of incorrect shake the view and vibrate.
	 */
	@Override
	public void onItemClick(AdapterView<?> theAdapter, View theView,
			int thePosition, long id)
	{
		if (((ImageItemView) theView).getImageItemVO().isTruePosition()) // True
		{
			soundEffects.puzzleClick();
			// Clicks are blocked at once, so no second tap can start another solve while the item
			// shrinks.
			gridViewWithImages.setOnItemClickListener(null);
			// Only the index equal to the tapped position is animated, using the view the adapter
			// returns for it.
			for (int i = 0; i < theAdapter.getCount(); i++)
			{
				if (thePosition == i)
				{
					final Animation in = AnimationUtils.loadAnimation(this, R.anim.scale_in_long);
					final View view = theAdapter.getChildAt(i);
					view.startAnimation(in);
					in.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							view.setVisibility(View.INVISIBLE);
							solved();
						}
					});
				}
			}
		} else // False
		{
			Animation shakeIndicator = AnimationUtils.loadAnimation(this, R.anim.left_right);
			theView.startAnimation(shakeIndicator);
			startVibration();
		}
	}
	
	@Override
	protected void initData()
	{
		adapter = LevelAdapterFactory.getSelectFalseAdapter(this, starBarView.getStarsCount(), starBarView.getMaxCountStars());

		gridViewWithImages.setAdapter(adapter);
		gridViewWithImages.setOnItemClickListener(this);
	}
	
	@Override
	protected void checkSolveLevel()
	{
		
	}
	
	@Override
	protected List<View> getFilteredView(List<View> theAllView)
	{
		// The hand path is the first false item and then the first true item, at most two views; a
		// kind with no item is left out.
		List<View> filteredView = new LinkedList<View>();
		// First add false
		for (View view: theAllView)
		{
			if ( ! ((ImageItemView) view).getImageItemVO().isTruePosition())
			{
				filteredView.add(view);
				break;
			}
		}

		for (View view: theAllView)
		{
			if (((ImageItemView) view).getImageItemVO().isTruePosition())
			{
				filteredView.add(view);
				break;
			}
		}
		return filteredView;
	}
	
	@Override
	protected GameType getGameType()
	{
		return GameType.SELECT_FALSE;
	}
	
	@Override
	protected View getInfoView()
	{
		// This game has no info panel.
		return null;
	}
}
