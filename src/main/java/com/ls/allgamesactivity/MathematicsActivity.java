/*
 * Runs the mathematics game, which switches between assemblage and decomposition by a fixed table
 * indexed by the star count. In assemblage, each item is tapped once; it shrinks away and adds to
 * the info panel's counter while its number is spoken, and the level is solved when the number of
 * tapped positions equals the grid size. In decomposition, each tap replaces an item with the next
 * value from the panel, and the level is solved when the grid matches the panel. initData rebuilds
 * the adapter and panel for the current star count.
 */
package com.ls.allgamesactivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.ls.Consts;
import com.ls.GameType;
import com.ls.language.LanguageDAO;
import com.ls.level.ImageItemVO;
import com.ls.level.LevelAdapter;
import com.ls.level.LevelAdapterFactory;
import com.ls.memory.R;
import com.ls.utils.LanguageUtils;
import com.ls.view.ImageItemView;
import com.ls.view.InfoByMathematics;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MathematicsActivity extends BaseGameActivity
{
	private static final String TAG = MathematicsActivity.class.getName();
	
	/**
	 * Looked up again in each initData; it counts tapped items and supplies the next value in
	 * decomposition.
	 */
	private InfoByMathematics infoByMathematics;
	
	/**
	 * Assemblage positions already tapped, cleared when the level is solved.
	 */
	private final Set<Integer> clickedItems = new HashSet<Integer>();
	
	private LevelAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mathematics);
		
		initWidgets();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> theAdapter, final View theView, int thePosition,
							long id)
	{
		if (getGameType() == GameType.MATHEMATICS_DECOMPOSITION)
		{
			ImageItemVO oldImageItemVO = ((ImageItemView) theView).getImageItem();
			ImageItemVO newImageItemVO = infoByMathematics.getNextInfo(oldImageItemVO);

			((ImageItemView) theView).setImageItem(newImageItemVO);
			checkSolveLevel();
			
		} else if (getGameType() == GameType.MATHEMATICS_ASSEMBLAGE)
		{ 
			// A repeat tap returns early, so it is not counted twice and also skips the click
			// sound at the end.
			for (int i: clickedItems) // Validation on already click view
				if (i == thePosition)
					return;
			
			clickedItems.add(thePosition);
			final Animation in = AnimationUtils.loadAnimation(this, R.anim.scale_in);
			theView.startAnimation(in);
			in.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					// The counter is increased before its text is read, so the spoken number
					// includes this tap.
					ImageItemVO imageItemVO = ((ImageItemView) theView).getImageItemVO();
					infoByMathematics.addCounter(imageItemVO);
					String path = LanguageDAO.getLanguage(infoByMathematics.getCounterString(imageItemVO), LanguageUtils.getCurrentLocale())
									.getPathForSound();
					soundEffects.playSound(path); // Sound of the number
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Checked only after the shrink ends, so the last item is hidden before
					// solved() shows the big star.
					theView.setVisibility(View.INVISIBLE);
					checkSolveLevel();
				}
			});
		}
		soundEffects.puzzleClick();
	}
	
	@Override
	protected void initData()
	{
		adapter = LevelAdapterFactory.getMathematicsAdapter(this,
				starBarView.getStarsCount(),
				starBarView.getMaxCountStars(), getGameType());
		infoByMathematics = (InfoByMathematics) findViewById(R.id.infoPanelByMathematics);
		infoByMathematics.setGameType(getGameType());
		// Per-level tables are indexed by the star count, e.g. zero stars reads the first entry of
		// each.
		infoByMathematics.setCountInfoItem(Consts.CountDifferentImages.MATHEMATICS[starBarView.getStarsCount()]);
		
		if (getGameType() == GameType.MATHEMATICS_DECOMPOSITION)
		{
			infoByMathematics.setAllInfo(adapter.getAllItemsData());
		}

		// More than six items use three columns, e.g. 9 items give a 3 by 3 grid; otherwise two
		// columns are used.
		if (Consts.CountItemInGrid.MATHEMATICS[starBarView.getStarsCount()] > 6)
			gridViewWithImages.setNumColumns(3);
		else
			gridViewWithImages.setNumColumns(2);
		gridViewWithImages.setAdapter(adapter);
		// Restores the listener that solved() or the tutorial cleared.
		gridViewWithImages.setOnItemClickListener(this);
	}
	
	/**
	 * Check solved level or not solved.
	 * If level is solved than animated displays results, after animations displays a star.
	 */
	@Override
	protected void checkSolveLevel()
	{
		if (getGameType() == GameType.MATHEMATICS_ASSEMBLAGE)
		{
			// Solved when every grid position has been tapped once, e.g. 6 distinct taps on a
			// 6-item level.
			if (clickedItems.size() == Consts.CountItemInGrid.MATHEMATICS[starBarView.getStarsCount()])
			{
				clickedItems.clear();
				solved();
			}
		} else if (getGameType() == GameType.MATHEMATICS_DECOMPOSITION)
		{
			List<ImageItemView> listAllViews = new LinkedList<ImageItemView>();
			// Collects item views by child index up to the adapter count, so every item must be a
			// laid-out child of the grid.
			int countViews = gridViewWithImages.getCount();
			for (int i = 0; i < countViews; i++)
				listAllViews.add((ImageItemView) gridViewWithImages.getChildAt(i));
			if (infoByMathematics.equelsList(listAllViews)) // Level is solved
			{
				solved();
			}
		}
	}

	@Override
	protected List<View> getFilteredView(List<View> theAllView)
	{
		// Assemblage
		if (getGameType() == GameType.MATHEMATICS_ASSEMBLAGE)
		{
			return theAllView;
		} else // Decomposition
		{
			List<View> filteredView = new LinkedList<View>();
			// The hand taps item 0 once, item 1 twice, item 2 three times and item 3 four times,
			// ten taps in all; with fewer than four views the path is empty.
			if (theAllView.size() >= 4)
			{
				filteredView.add(theAllView.get(0));
				
				filteredView.add(theAllView.get(1));
				filteredView.add(theAllView.get(1));
				
				filteredView.add(theAllView.get(2));
				filteredView.add(theAllView.get(2));
				filteredView.add(theAllView.get(2));

				filteredView.add(theAllView.get(3));
				filteredView.add(theAllView.get(3));
				filteredView.add(theAllView.get(3));
				filteredView.add(theAllView.get(3));
			}
			return filteredView;
		}
	}

	@Override
	protected GameType getGameType()
	{
		// The game type for a level is the entry at the star count: entries 0 to 3 are assemblage,
		// 4 to 7 decomposition, and after that the types alternate in pairs.
		final GameType [] QUEUE_GAME = {GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_ASSEMBLAGE,
									GameType.MATHEMATICS_DECOMPOSITION,
									GameType.MATHEMATICS_DECOMPOSITION
									};
		return QUEUE_GAME[starBarView.getStarsCount()];
	}
	
	@Override
	protected View getInfoView()
	{
		return infoByMathematics;
	}
}
