/*
 * Builds styled price strings for Android text views by splitting a price into a leading part, a
 * highlighted middle of two or three characters and a trailing part. formatPrice and
 * formatPriceAlt find the middle the same way: from the decimal separator and the pip decimal
 * count, or from the last three characters when that count is -1. The leading and trailing parts
 * are shrunk and raised while the middle is enlarged and bolded. boldPrice just bolds and sizes
 * the whole text.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PriceFormatter {
	public static final Logger LOGGER = Logger.getLogger(PriceFormatter.class.getName());

	static {
		new AbsoluteSizeSpan(18, true);
		new AbsoluteSizeSpan(12, true);
		new AbsoluteSizeSpan(9, true);
	}

	/**
	 * These span instances are static and shared, so every string returned by formatPrice and
	 * boldPrice carries the same objects rather than new ones.
	 */
	public static AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(30, true);
	public static AbsoluteSizeSpan mediumSizeSpan = new AbsoluteSizeSpan(18, true);
	public static AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(12, true);
	public static AbsoluteSizeSpan xlargeSizeSpan = new AbsoluteSizeSpan(46, true);
	public static AbsoluteSizeSpan fractionSizeSpan = new AbsoluteSizeSpan(28, true);
	public static AbsoluteSizeSpan subSizeSpan = new AbsoluteSizeSpan(20, true);

	public static StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

	public static SuperscriptSpan superscriptSpanA = new SuperscriptSpan();
	public static SuperscriptSpan superscriptSpanB = new SuperscriptSpan();
	public static SuperscriptSpan superscriptSpanC = new SuperscriptSpan();

	/**
	 * Strings shorter than three characters come back unstyled.
	 */
	public static SpannableString formatPrice(String priceText, int pipDecimals) {
		SpannableString result = SpannableString.valueOf(priceText);
		try {
			final int textLength = priceText.length();
			if (textLength < 3) {
				return result;
			}

			// With -1 the layout is fixed from the end: the last three characters minus the final
			// one are large and bold, and the final character is small and raised.
			if (pipDecimals == -1) {
				final int start = textLength - 3;
				final int end = textLength;
				final int fractionStart = textLength - 1;
				
				result.setSpan(superscriptSpanA, 0, start, 0);
				result.setSpan(mediumSizeSpan, 0, start, 0);
				result.setSpan(largeSizeSpan, start, fractionStart, 0);
				result.setSpan(boldSpan, start, end, 0);
				result.setSpan(superscriptSpanB, fractionStart, end, 0);
				result.setSpan(smallSizeSpan, fractionStart, end, 0);
				result.setSpan(superscriptSpanC, fractionStart, end, 0);
				
				return result;
			}

			// The separator is '.', else ',', else the end of the text. Example "1.23456" with 4:
			// separator 1, start 1+4-2+1 = 4, end 6, so "45" is highlighted and "6" trails. With
			// 1, "12.3" gives start 1 and end 4, so "2.3" is highlighted.
			int startIndex = priceText.indexOf(".");

			if (startIndex == -1) {
				startIndex = priceText.indexOf(",");
			}
			if (startIndex == -1) {
				startIndex = priceText.length();
			}
			startIndex += pipDecimals - 2;
			if (pipDecimals >= 2) {
				startIndex++;
			}

			int endIndex = startIndex + 2;
			if (pipDecimals == 1) {
				endIndex++;
			}
			
			result.setSpan(superscriptSpanA, 0, startIndex, 0);
			result.setSpan(mediumSizeSpan, 0, startIndex, 0);
			result.setSpan(largeSizeSpan, startIndex, endIndex, 0);
			result.setSpan(boldSpan, startIndex, endIndex, 0);
			
			// If the highlight reaches the end, there is no trailing part to style.
			if (endIndex != textLength) {
				result.setSpan(superscriptSpanB, endIndex, textLength, 0);
				result.setSpan(smallSizeSpan, endIndex, textLength, 0);
				result.setSpan(superscriptSpanC, endIndex, textLength, 0);
			}
			
		} catch (Exception e) {
			// Indexes out of range, for example pipDecimals beyond the digits present, make
			// setSpan throw; the string is still returned with the spans set before the failure.
			LOGGER.log(Level.SEVERE, "Wrong decimals: price: " + priceText + ", pipDecimls: " + pipDecimals, e);
		}
		return result;
	}
	
	/**
	 * pipDecimals is not read. The whole text gets a fresh bold span and the shared
	 * fractionSizeSpan.
	 */
	public static SpannableString boldPrice(String priceText, int pipDecimals) {
		SpannableString result = SpannableString.valueOf(priceText);
		final int textLength = priceText.length();
		result.setSpan(new StyleSpan(Typeface.BOLD), 0, textLength, 0);
		result.setSpan(fractionSizeSpan, 0, textLength, 0);
		return result;
	}
	
	/**
	 * Same index rules as formatPrice, but it creates new superscript and bold spans on each call,
	 * uses the 46/28/20 sizes and only prints failures to standard error.
	 */
	public static SpannableString formatPriceAlt(String priceText, int pipDecimals) {
		SpannableString result = SpannableString.valueOf(priceText);
		try {
			final int textLength = priceText.length();
			if (textLength < 3) {
				return result;
			}
			if (pipDecimals != -1) {
				
				int startIndex = priceText.indexOf(".");

				if (startIndex == -1) {
					startIndex = priceText.indexOf(",");
				}
				if (startIndex == -1) {
					startIndex = priceText.length();
				}
				startIndex += pipDecimals - 2;
				if (pipDecimals >= 2) {
					startIndex++;
				}

				int endIndex = startIndex + 2;
				if (pipDecimals == 1) {
					endIndex++;
				}
				
				result.setSpan(new SuperscriptSpan(), 0, startIndex, 0);
				result.setSpan(new SuperscriptSpan(), 0, startIndex, 0);
				result.setSpan(new SuperscriptSpan(), endIndex, textLength, 0);
				result.setSpan(new SuperscriptSpan(), endIndex, textLength, 0);
				result.setSpan(new SuperscriptSpan(), endIndex, textLength, 0);
				result.setSpan(new SuperscriptSpan(), 0, textLength, 0);
				result.setSpan(xlargeSizeSpan, startIndex, endIndex, 0);

				result.setSpan(new StyleSpan(Typeface.BOLD), startIndex, textLength, 0);
				result.setSpan(fractionSizeSpan, 0, startIndex, 0);
				result.setSpan(subSizeSpan, endIndex, textLength, 0);
				
			} else {
				final int start = textLength - 3;
				final int end = textLength;
				final int deltaEnd = end - 1;
				
				result.setSpan(new SuperscriptSpan(), 0, start, 0);
				result.setSpan(new SuperscriptSpan(), 0, start, 0);
				result.setSpan(new SuperscriptSpan(), deltaEnd, end, 0);
				result.setSpan(new SuperscriptSpan(), deltaEnd, end, 0);
				result.setSpan(new SuperscriptSpan(), deltaEnd, end, 0);
				result.setSpan(new SuperscriptSpan(), 0, end, 0);
				result.setSpan(xlargeSizeSpan, start, deltaEnd, 0);
				
				result.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
				result.setSpan(fractionSizeSpan, 0, start, 0);
				result.setSpan(subSizeSpan, deltaEnd, end, 0);
			}
		} catch (Exception e) {
			System.err.println("Wrong decimals: price: " + priceText + ", pipDecimls: " + pipDecimals);
		}
		return result;
	}
}
