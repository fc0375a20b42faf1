/*
 * Chooses the font closest to a requested style from a resource font family or a list of
 * font-provider results and turns it into a Typeface. findBestMatch holds the shared scoring, with
 * FontScorer adapting each font type to a weight and an italic flag. Resource fonts are created
 * through TypefaceCompat; provider fonts are opened through the content resolver, copied to a
 * temporary file and loaded from it, and the file is deleted afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.support.v4.graphics.TypefaceCompat;
import android.support.v4.graphics.TypefaceCompatUtil;
import android.support.v4.provider.FontsContractCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TypefaceLoader
{
    // Picks the entry closest to the requested style: weight distance counts double, an italic mismatch adds one.
    public static <T> T findBestMatch(final T[] array, final int style, final FontScorer<T> fontScorer) {
        // Bit 0x1 of style selects weight 700 instead of 400, and bit 0x2 asks for italic.
        final int weight = (style & 0x1) == 0 ? 400 : 700;
        final boolean italic = (style & 0x2) != 0x0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (final T candidate : array) {
            // Example: style 3 wants weight 700 italic; an upright 400 font scores 300*2+1 = 601,
            // an upright 700 one scores 1.
            final int score = Math.abs(fontScorer.getWeight(candidate) - weight) * 2 + (fontScorer.isItalic(candidate) == italic ? 0 : 1);
            // The strict comparison keeps the earliest of equally scored fonts; an empty array
            // returns null.
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }
    
    public final FontXmlParser.FontFile findBestFont(final FontXmlParser.FontFamilyFiles fontFamilyFiles, final int style) {
        return findBestMatch(fontFamilyFiles.getFamilies(), style, new FontScorer<FontXmlParser.FontFile>() {
            @Override
            public int getWeight(final FontXmlParser.FontFile fontFile) {
                return fontFile.getWeight();
            }
            
            @Override
            public boolean isItalic(final FontXmlParser.FontFile fontFile) {
                return fontFile.isItalic();
            }
        });
    }
    
    public FontsContractCompat.FontInfo findBestProviderFont(final FontsContractCompat.FontInfo[] array, final int style) {
        return findBestMatch(array, style, new FontScorer<FontsContractCompat.FontInfo>() {
            @Override
            public int getWeight(final FontsContractCompat.FontInfo fontInfo) {
                return fontInfo.getWeight();
            }
            
            @Override
            public boolean isItalic(final FontsContractCompat.FontInfo fontInfo) {
                return fontInfo.isItalic();
            }
        });
    }
    
    public Typeface createFromFamily(final Context context, final FontXmlParser.FontFamilyFiles fontFamilyFiles, final Resources resources, final int style) {
        // A family with no files gives no match, and null is returned.
        final FontXmlParser.FontFile bestFont = this.findBestFont(fontFamilyFiles, style);
        if (bestFont == null) {
            return null;
        }
        return TypefaceCompat.createFromResourcesFontFile(context, resources, bestFont.getResourceId(), bestFont.getName(), style);
    }
    
    public Typeface createFromProvider(final Context context, final CancellationSignal cancellationSignal, final FontsContractCompat.FontInfo[] array, final int style) {
        final int length = array.length;
        InputStream inputStream = null;
        // An empty array returns before scoring, so findBestProviderFont always gets at least one
        // entry.
        if (length < 1) {
            return null;
        }
        final FontsContractCompat.FontInfo bestProviderFont = this.findBestProviderFont(array, style);
        try {
            inputStream = context.getContentResolver().openInputStream(bestProviderFont.getUri());
            return this.createFromStream(context, inputStream);
        }
        catch (IOException ex) {
            return null;
        }
        finally {
            TypefaceCompatUtil.closeQuietly(inputStream);
        }
    }
    
    public Typeface createFromStream(final Context context, final InputStream inputStream) {
        // Without a temp file null is returned before the stream is read; the caller keeps and
        // closes the stream.
        final File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }
    
    /**
     * Works like createFromStream but copies the font resource resourceId into the temp file.
     */
    public Typeface createFromResource(final Context context, final Resources resources, final int resourceId, final String path, final int style) {
        final File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, resources, resourceId)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }
    
    /**
     * Lets findBestMatch read the weight and italic flag from any font type.
     */
    public interface FontScorer<T>
    {
        int getWeight(final T p0);
        
        boolean isItalic(final T p0);
    }
}
