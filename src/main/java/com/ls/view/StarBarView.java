/*
 * Shows a 24-star progress bar in two rows of twelve, inflated from the star_bar layout, where
 * stars numbered from 1 up to the active count use the active picture and the rest the inactive
 * one. The constructors inflate the layout and then build the ImageView grid once; after that only
 * the pictures change. setGameType, addStar and resetStars change activeStarsNow and then call
 * updateView, which walks the grid in the same row-major order used at construction and asks
 * imageFactory for each star's picture. imageFactory also picks normal or large pictures, using
 * the display type read once at construction.
 */
package com.ls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ls.GameType;
import com.ls.memory.R;
import com.ls.utils.DisplayUtils;


/**
 * 
 * Bar of stars laid out in two rows. Active stars are drawn with the active picture, the rest with the not active one.
 * 
 *
 */
public class StarBarView extends RelativeLayout
{
	// consts

    /**
     * Name of preference.
	*/
	private static final String PREFERENCE = "preference";

	/**
	 * Name of property of info about the stars.
	 * 
	 * @see android.content.SharedPreferences
	 */
	private static final String STARS_COUNT = "stars.count";

	/**
	 * Default stars count value.
	 * 
	 * @see android.content.SharedPreferences
	 */
	private static final int COUNT_STARS_DEFAULT = 0;

    /**
     * TAG
     *
     */
    private static final String TAG = StarBarView.class.getName();

	/**
	 * Number of rows (layers) of stars.
	 */

	private static final int COUNST_LAYERS = 2;

	/**
	 * Number of stars in one row.
	 */

	private static final int COUNST_STARS_IN_LAYER = 12;

	
	// fields

	/**
	 * The current number of active stars.
	 * <p>
	 * Each call of {@link #addStar()} increases it by one.
	 */

	private int activeStarsNow;

	/**
	 * Rows of stars. Each element is a LinearLayout taken from the XML layout, which is then filled
	 * with the star images, see {@link #imageViewStars}.
	 */
	private final LinearLayout[] layers = new LinearLayout[COUNST_LAYERS];

	/**
	 * Grid of star images: as many lines as layers and as many columns as stars in a layer.
	 * <p>
	 * Can not be changed after creating the object.
	 * 
	 * @see #initWidgets()
	 */
	private final ImageView[][] imageViewStars = new ImageView[COUNST_LAYERS][COUNST_STARS_IN_LAYER];

	/**
	 * ID resource pictures for active stars in the normal resolution.
	 */
	private final int activeStar = R.drawable.star_active;

	/**
	 * ID resource pictures for not active star in the normal resolution.
	 */
	private final int notActiveStar = R.drawable.star_not_active;

	/**
	 * ID  resource pictures for active stars in high resolution.
	 */
	private final int activeStarLarge = R.drawable.star_active_large;

	
	/**
	 * ID resource pictures for not active star in Large resolution.
	 */
	private final int notActiveStarLarge = R.drawable.star_not_active_large;

	/**
	 * Type of game.
	 * 
	 * @see GameType
	 */
	private GameType gameType;

	/**
	 * The current resolution. Depending on it the images are selected.
	 * 
	 * @see DisplayUtils
	 */
	private DisplayUtils.DisplayType displayType;

	
	/**
	 * Initializes its inherited constructors.
	 * 
	 * @param context - An Android Activity
	 */

	public StarBarView(final Context context, final AttributeSet attrs)
	{
		// Inflation must come before initWidgets, which looks up the two row layouts among the
		// inflated children.
		super(context, attrs);
		initXML();
		initWidgets();
	}

	
	/**
	 * Initializes its inherited constructors.
	 * 
	 * @param context
	 *            that is Android Activity.
	 */

	public StarBarView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		initXML();
		initWidgets();

	}


	/**
	 * The initialization of the visual design, in other words while the init views.
	 */
	private void initXML()
	{

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the star_bar children are added under this view, so findViewById
		// on this view can reach the rows.
		inflater.inflate(R.layout.star_bar, this, true);

	}

	
	/**
	 * Set the type of game.
	 * @param theGameType type of the game
	 */
	public void setGameType(final GameType theGameType)
	{
		this.gameType = theGameType;
		// Whatever the game type, the count becomes 20, so after the redraw stars 1 to 20 show
		// active and 21 to 24 inactive.
		activeStarsNow = 20;
		updateView();
	}

	
	/**
	 * Update the view of the grid, that is, look for the active and non-active stars.
	 */
	private void updateView()
	{
		// Numbering starts at 1 and runs row by row, so row i, column j is star i * 12 + j + 1.
		// For example, row 1, column 0 is star 13, matching the numbering in initWidgets.
		int counter = 1;

		for (int i = 0; i < COUNST_LAYERS; i++)
        {
            for (int j = 0; j < COUNST_STARS_IN_LAYER; j++)
            {
                imageViewStars[i][j].setImageResource(imageFactory(counter));
                counter++;
            }
        }

	}

	
	/**
	 * Creates the star images and places them into the rows.
	 */
	private void initWidgets()
	{
        // displayType has to be set before the loop below, because imageFactory reads it for every
        // star.
        this.displayType = DisplayUtils.getDisplayType(getContext());
		// Index 0 is the top row, so stars 1 to 12 go on top and 13 to 24 on the bottom.
		this.layers[1] = (LinearLayout) findViewById(R.id.linearLayoutBottomStars);
		this.layers[0] = (LinearLayout) findViewById(R.id.linearLayoutTopStars);

		// With a weight sum of 12 and twelve children of weight 1, each star gets one twelfth of
		// the row width; the weights widen the base width of 1.
		layers[0].setWeightSum(COUNST_STARS_IN_LAYER);
		layers[1].setWeightSum(COUNST_STARS_IN_LAYER);

		int counter = 1;
        for (int i = 0; i < COUNST_LAYERS; i++)
        {
            for (int j = 0; j < COUNST_STARS_IN_LAYER; j++)
            {
                final ImageView imageView = new ImageView(getContext());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);

                layoutParams.weight = 1.0f;

                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // activeStarsNow is still 0 here, so every star starts with the inactive picture.
                imageView.setImageResource(imageFactory(counter));

                imageViewStars[i][j] = imageView;
                this.layers[i].addView(imageView);
                counter++;
            }
        }

	}
	
	
	/**
	 * Get the current number of stars that are active now.
	 * @return - the current number of stars
	 */
	public int getStarsCount()
	{
		return this.activeStarsNow;
	}

	/**
	 * @return - the number of stars in the bar.
	 */
	public int getMaxCountStars()
	{
		return COUNST_LAYERS * COUNST_STARS_IN_LAYER;
	}
	
	
	/**
	 * Selects the picture of a star depending on the screen resolution and on whether the star is active.
	 * 
	 * @param thePosition - the 1-based number of the star in the bar.
	 * 
	 * @return - Returns the resource id of the picture.
	 */
	private int imageFactory(final int thePosition)
	{
		int result;

		if (displayType == DisplayUtils.DisplayType.NORMAL) {
			// A star is active when its number is at most the active count. With 20 active, star
			// 20 is active and star 21 is not.
			result = this.activeStarsNow >= thePosition ? this.activeStar
					: this.notActiveStar;
		} else {
			// Every display type other than NORMAL gets the large pictures.
			result = this.activeStarsNow >= thePosition ? this.activeStarLarge
					: this.notActiveStarLarge;
		}
		return result;
	}

	
	/**
	 * Add a star and then update the grid.
	 * @return - true if the number of active stars has reached the maximum.
	 */
	public boolean addStar()
	{
		this.activeStarsNow++;
		updateView();
		// This is true only on the call that brings the count to exactly 24. The count is not
		// capped, so later calls keep incrementing and return false.
		return this.activeStarsNow == getMaxCountStars();
	}
	
	/**
	 * Sets the active count back to 0 and redraws, so all 24 stars show the inactive picture.
	 */
	public void resetStars()
	{
		activeStarsNow= 0;
		updateView();
	}
}
