/*
 * Builds the image lists behind each game level from the app's asset folders and wraps them in a
 * LevelAdapter. Each public builder turns the star count into a category folder via getCategory.
 * It lists that folder via getFileList, takes a window of file names via getDifferentFiles, and
 * turns each name into an ImageItemVO whose path is "category/file". Mathematics and two-identical
 * levels repeat every image several times and shuffle. Select-true keeps one unshuffled copy of
 * each, and select-false adds one item from a different category before shuffling.
 */
package com.ls.level;

import android.content.Context;

import com.ls.Consts;
import com.ls.GameType;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class LevelAdapterFactory
{
    private static final String TAG = LevelAdapterFactory.class.getName();

    /**
     * get level for game level type - <b>MATHEMATICS</b>
     *
     * @param theContext - context of selected activity
     * @param theCountStars - stars now
     *
     * @return adapter with the shuffled images of the level
     */
    public static LevelAdapter getMathematicsAdapter(final Context theContext,
    												 final int theCountStars,
    												 final int theMaxStars,
                                                     final GameType gameType)
    {
        int countStarsOnCategory = Consts.CountStarsOnCategory.MATHEMATICS;
        String category = getCategory(theCountStars, theMaxStars, gameType, countStarsOnCategory);
        // theCountStars indexes the per-star MATHEMATICS tables here and in the loop bound below,
        // so it must be a valid index into both arrays.
        int countDifferentImages = Consts.CountDifferentImages.MATHEMATICS[theCountStars];
        List<ImageItemVO> list = new LinkedList<ImageItemVO>();

        String[] differentFiles = getDifferentFiles(theContext, category, countStarsOnCategory, theCountStars, countDifferentImages);
        if (differentFiles != null) {
        	ImageItemVO item;
        	// The outer count is how many copies of each image fill the grid; with integer
        	// division a grid of 12 and 4 images gives 3 copies (12 items), while a grid of 10
        	// gives 2 copies and only 8 items.
        	for (int k = Consts.CountItemInGrid.MATHEMATICS[theCountStars] / Consts.CountDifferentImages.MATHEMATICS[theCountStars]; k > 0; k--) {
            	for (int i = 0; i < countDifferentImages; i++) {
                	item = new ImageItemVO();
                	item.setFilenameImage(category + "/" + differentFiles[i]);
                	list.add(item);
                }
            }
            // Without the shuffle the copies would sit in repeating runs of the same image order.
            Collections.shuffle(list);
        }

        return new LevelAdapter(list, theContext, gameType);
    }

	/**
	 * Picks theCountDifferentImages consecutive names from the category listing, starting at an
	 * offset set by the position of the star count inside its category, so successive star counts
	 * within a category show different images.
	 */
	private static String[] getDifferentFiles(final Context theContext, final String theCategory, final int theCountStarsOnCategory, final int theCountStars, final int theCountDifferentImages) {
        String[] files = new String[theCountDifferentImages];
        List<String> listFiles = getFileList(theContext, theCategory);

        // For example 7 stars, 3 stars per category and 4 images gives (7 % 3) * 4 = 4, so names 4
        // to 7 of the listing are used.
        int theStartIndex = (theCountStars % theCountStarsOnCategory) * theCountDifferentImages;

        for (int i = 0; i < files.length; i++) {
        	if (i + theStartIndex < listFiles.size()) {
        		files[i] = listFiles.get(i + theStartIndex);
        	} else {
        		// Indexes past the end are pulled back: with a listing of 6 names and start 4, i =
        		// 2 gives 6 - 6 + 1 = 1 and i = 3 gives 2.
        		files[i] = listFiles.get(i + theStartIndex - listFiles.size() + 1);
        	}
        }

		return files;
	}

	public static LevelAdapter getTwoIdenticalAdapter(final Context theContext, final int theCountStars, final int theMaxStars){
		GameType gameType = GameType.TWO_IDENTICAL;
		int countStarsOnCategory = Consts.CountStarsOnCategory.TWO_IDENTICAL;
		int maxItems = Consts.CountItemInGrid.TWO_IDENTICAL;
		int countDifferentImages = Consts.CountDifferentImages.TWO_IDENTICAL;

        List<ImageItemVO> list = new LinkedList<ImageItemVO>();

        String category = getCategory(theCountStars, theMaxStars, gameType, countStarsOnCategory);

        String[] differentFiles = getDifferentFiles(theContext, category, countStarsOnCategory, theCountStars, countDifferentImages);
        if (differentFiles != null) {
        	ImageItemVO item;
        	// Same repetition as the mathematics builder, but with fixed counts rather than
        	// per-star tables.
        	for (int k = maxItems / countDifferentImages; k > 0; k--) {
            	for (int i = 0; i < countDifferentImages; i++) {
                	item = new ImageItemVO();
                	item.setFilenameImage(category + "/" + differentFiles[i]);
                	list.add(item);
                }
            }
            Collections.shuffle(list);
        }

		return new LevelAdapter(list, theContext, gameType);

	}

	/**
	 * The category index is the number of completed star groups, clamped to the last folder; for
	 * example 7 stars with 3 per category gives index 2, and any index past the end of the folder
	 * list maps to its last entry.
	 */
	public static String getCategory(final int theStarsNow, final int theMaxStars, final GameType theGameType, final int theCountStarsOnCategory) {
		String category;
        int index;

        // Both mathematics game types draw from their own folder list; every other type uses the
        // shared ALL list.
        if (GameType.MATHEMATICS_ASSEMBLAGE == theGameType || GameType.MATHEMATICS_DECOMPOSITION == theGameType) {
            index = theStarsNow / theCountStarsOnCategory;
            if (index >= Consts.Folders.FOR_MATHEMATICS.length) {
                index = Consts.Folders.FOR_MATHEMATICS.length - 1;
            }
            category = Consts.Folders.FOR_MATHEMATICS[index];
        } else {
            index = theStarsNow / theCountStarsOnCategory;
            if (index >= Consts.Folders.ALL.length) {
                index = Consts.Folders.ALL.length - 1;
            }
            category = Consts.Folders.ALL[index];
        }


		return category;
	}

	private static List<String> getFileList(final Context theContext, final String theCategoty) {
        String[] files = new String[0];
        try {
            // If listing throws, files stays the empty array, so the result is an empty list
            // rather than an exception.
            files = theContext.getAssets().list(theCategoty);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> trueFiles = new LinkedList<String>();
        String file;
        // files whose names contain "170" are skipped
        for(int i = 0, size = files.length; i < size; i++) {
            file = files[i];
            if(file.indexOf("170") < 0) {
                trueFiles.add(file);
            }
        }

        return trueFiles;
	}

	/**
	 * Unlike the other grid builders, each image appears once and the list is not shuffled, so
	 * items keep the listing window's order.
	 */
	public static LevelAdapter getSelectTrueAdapter(final Context theContext,final int theCountStars,final int theMaxStars){
        GameType gameType = GameType.SELECT_TRUE;
        int countStarsOnCategory = Consts.CountStarsOnCategory.SELECT_TRUE;

		String category = getCategory(theCountStars, theMaxStars, gameType, countStarsOnCategory);
		int countDifferentImages = Consts.CountDifferentImages.SELECT_TRUE;

        List<ImageItemVO> list = new LinkedList<ImageItemVO>();

		String[] differentFiles = getDifferentFiles(theContext, category, countStarsOnCategory, theCountStars, countDifferentImages);
		if(differentFiles != null) {
            ImageItemVO imageItemVO;
            for(int i = 0; i < countDifferentImages; i++) {
                imageItemVO = new ImageItemVO();
                imageItemVO.setFilenameImage(category + "/" + differentFiles[i]);
                list.add(imageItemVO);
            }
		}

		return new LevelAdapter(list, theContext, gameType);
	}

	private static String getRandomCategory(){
        return "animals";
	}

	/**
	 * Draws random indexes until filesCount distinct names are collected; the HashSet discards
	 * repeats and names containing "170" are never added, so the array order follows HashSet
	 * iteration rather than the draw order.
	 */
	private static String[] getDifferentFiles(final String[] theFiles, final int filesCount)
    {
		Random random = new Random();
		Set<String> selectFiles = new HashSet<String>();

		while (selectFiles.size() < filesCount) {
            int randomIdex = random.nextInt(theFiles.length);
            if(theFiles[randomIdex].indexOf("170") < 0) {
                selectFiles.add(theFiles[randomIdex]);
            }
		}
		return selectFiles.toArray(new String[selectFiles.size()]);
	}

	/**
	 * Builds one copy of each image from the current category, then adds one item from a sibling
	 * category and shuffles so that item's position varies.
	 */
	public static LevelAdapter getSelectFalseAdapter(final Context theContext, final int theCountStars, final int theMaxStars) {
        GameType gameType = GameType.SELECT_FALSE;
        int countStarsOnCategory = Consts.CountStarsOnCategory.SELECT_FALSE;

        String category = getCategory(theCountStars, theMaxStars, gameType, countStarsOnCategory);
		int countDifferentImages = Consts.CountDifferentImages.SELECT_FALSE;

        List<ImageItemVO> list = new LinkedList<ImageItemVO>();

		String[] differentFiles = getDifferentFiles(theContext, category, countStarsOnCategory, theCountStars, countDifferentImages);
		if (differentFiles != null) {
            ImageItemVO imageItemVO;
			for (int i = 0; i < countDifferentImages; i++) {
                imageItemVO = new ImageItemVO();
                imageItemVO.setFilenameImage(category + "/" + differentFiles[i]);
                list.add(imageItemVO);
			}

            // one image from another category is the odd one out
            ImageItemVO randomImageItem = getRandomImageItem(category, theContext);
            list.add(randomImageItem);

            Collections.shuffle(list);
		}

		return new LevelAdapter(list, theContext, gameType);
	}

    /**
     * Finds which of the two folder groups contains the given category, then returns a random file
     * from a different folder of that same group.
     */
    private static ImageItemVO getRandomImageItem(final String theProhibitedCategoty, final Context theContext)
    {
        Random random = new Random();
		int randomIndex;
		String []selectedArrayDirectories = null;
        for (int i = 0; i < Consts.Folders.FOR_SELECT_FALSE1.length; i++) {
            if (Consts.Folders.FOR_SELECT_FALSE1[i].equals(theProhibitedCategoty)) {
                selectedArrayDirectories = Consts.Folders.FOR_SELECT_FALSE1;
                break;
            }
        }
        if (selectedArrayDirectories == null) {
            for (int i = 0; i < Consts.Folders.FOR_SELECT_FALSE2.length; i++) {
                if (Consts.Folders.FOR_SELECT_FALSE2[i].equals(theProhibitedCategoty)) {
                    selectedArrayDirectories = Consts.Folders.FOR_SELECT_FALSE2;
                    break;
                }
            }
        }

        // Redraws until the chosen folder differs from the given category, so the returned image
        // always comes from another folder; the group therefore needs at least two entries for the
        // loop to end.
        do {
			randomIndex = random.nextInt(selectedArrayDirectories.length);
		} while (theProhibitedCategoty.equals(selectedArrayDirectories[randomIndex]));

		String category = selectedArrayDirectories[randomIndex];
		List<String> files = getFileList(theContext, category);
		// Each call to getFileList lists the chosen folder again, and a random name is taken from
		// that listing.
		String file = files.get(random.nextInt(files.size()));
		ImageItemVO imageItemVO = new ImageItemVO();
		imageItemVO.setFilenameImage(category + "/" + file);
		// This flag is set only on this extra item; none of the builders above calls setPositon.
		imageItemVO.setPositon(true);
		return imageItemVO;
    }
}
