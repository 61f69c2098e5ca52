/*
 * Holds the fixed values the games share: asset folder names and the folder groups built from
 * them, star thresholds, a font asset path, and per-game image and grid counts. Every member is a
 * compile-time constant or a static array, so callers read them through the class names without
 * creating instances.
 */
package com.ls;

/**
 * All constants for application
 * 
 */
public final class Consts {
	/**
	 * Empty field (used for games with a large number of blocks).
	 */
	public static final String EMPTY_FIELD = "emptyField.png";

	/**
	 * Parent folders for games (just the name of the folder without "/").
	 */
	public static class Folders {
		/**
		 * These strings are reused by the ALL, FOR_MATHEMATICS and two FOR_SELECT_FALSE arrays, so
		 * renaming a folder here carries into every group. NUMBERS and BODYPARTS are left out of
		 * FOR_MATHEMATICS.
		 */
		public static final String ANIMALS = "animals";
		public static final String BODYPARTS = "bodyparts";
		public static final String COLORS = "colors";
		public static final String FRUITS = "fruits";
		public static final String NUMBERS = "numbers";
		public static final String SHAPES = "shapes";
		public static final String TRANSPORT = "transport";
		public static final String VEGETABLES = "vegetables";

		// All constants for Folders class.
		public static final String[] ALL = { ANIMALS, BODYPARTS, COLORS,
				FRUITS, NUMBERS, SHAPES, TRANSPORT, VEGETABLES };

		// All constants for Mathematics game.
		public static final String[] FOR_MATHEMATICS = { ANIMALS, COLORS,
				FRUITS, SHAPES, TRANSPORT, VEGETABLES };

		// The first part constants for SELECT_FALSE game.
		public static final String[] FOR_SELECT_FALSE1 = { COLORS, NUMBERS,
				SHAPES };
		// The second part constants for SELECT_FALSE game.
		public static final String[] FOR_SELECT_FALSE2 = { ANIMALS, FRUITS,
				TRANSPORT, VEGETABLES, BODYPARTS };
	}

	/**
	 * Count minimum stars for every category in every game for open every next
	 * category.
	 */
	public class CountStarsOnCategory {
		/**
		 * These are compile-time constants, which is why this non-static inner class may declare
		 * them and callers can read them through the class name alone.
		 */
		public static final int MATHEMATICS = 4;
		public static final int TWO_IDENTICAL = 3;
		public static final int SELECT_TRUE = 3;
		public static final int SELECT_FALSE = 3;
	}

	/**
	 * All constants for different fonts.
	 */
	public class Fonts {
		/**
		 * Path relative to the assets folder, passed to Typeface.createFromAsset.
		 */
		public static final String BOLD_FONT = "fonts/RabbitOnTheMoon.ttf";
	}

	/**
	 * Counting different images on every page in every game.
	 */
	public static class CountDifferentImages {
		public static final int SELECT_TRUE = 4;
		public static final int TWO_IDENTICAL = 3;
		public static final int SELECT_FALSE = 5;

		// MATHEMATICS_ASSEMBLAGE.
		// MATHEMATICS_DECOMPOSITION.
		public static final int[] MATHEMATICS = new int[] {
				4, 4, 4, 4, 4, 4, 4, 4,
				2, 2, 2, 2,
				3, 3, 3, 3,
				2, 2, 2, 2,
				3, 3, 3, 3
		};
	}

	/**
	 * Counting items in the grid on every page in every game.
	 * 
	 */
	public static class CountItemInGrid {
		public static final int SELECT_TRUE = 4;
		public static final int TWO_IDENTICAL = 6;
		public static final int SELECT_FALSE = 6;

		/**
		 * Holds 24 entries: twelve 4s, eight 6s and four 9s. CountDifferentImages.MATHEMATICS is
		 * also 24 long; at index 12, for example, the two arrays give 6 items and 3 different
		 * images.
		 */
		public static final int[] MATHEMATICS = new int[] {
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				6, 6, 6, 6, 6, 6, 6, 6,
				9, 9, 9, 9
		};
	}
}
