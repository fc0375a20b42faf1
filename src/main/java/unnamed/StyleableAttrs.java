/*
 * Holds styleable attribute id arrays and the position of each attribute within them, so
 * sevenAttrIds[sevenAttrThirdIndex] picks the third id.
 */
package unnamed;

/**
 * Wrapper class for styleable resources.
 */
public final class StyleableAttrs {
	public static final int pairAttrFirstIndex = 0;
	public static final int pairAttrSecondIndex = 1;
	public static final int sevenAttrFirstIndex = 0;
	public static final int sevenAttrSecondIndex = 1;
	public static final int sevenAttrThirdIndex = 2;
	public static final int sevenAttrFourthIndex = 3;
	public static final int sevenAttrFifthIndex = 4;
	public static final int sevenAttrSixthIndex = 5;
	public static final int sevenAttrSeventhIndex = 6;
	/**
	 * pairAttrFirstIndex and pairAttrSecondIndex address these two entries; the seven index
	 * constants address sevenAttrIds in order.
	 */
	public static final int[] pairAttrIds = new int[] { 2130903210, 2130903290 };
	public static final int[] sevenAttrIds = new int[] { 16842931, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219 };
}
