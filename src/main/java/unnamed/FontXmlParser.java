/*
 * Parses a font-family XML resource into one of two results, or null. If the family names a
 * provider authority, package and query, the result is a provider request with certificates and
 * fetch settings; otherwise it is the list of its font children. parse moves to the first start
 * tag, then parseFontFamily and readFamily read the family's attributes through a TypedArray. From
 * there readFont handles each font element, and skip discards any subtree it does not read.
 * Certificates come from string-array resources whose entries are base64 text, decoded into byte
 * arrays.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.provider.FontRequest;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontXmlParser {
    /**
     * parse and readFamily return either a ProviderFamilyResult or a FontFamilyFiles through this
     * type, or null when a family lists no font elements.
     */
    public interface FontFamilyResult {
    }

    /**
     * Represents a family given as a list of font files.
     */
    public static final class FontFamilyFiles implements FontFamilyResult {
        /**
         * Fonts in the order their elements appear in the family; the array is stored as passed,
         * not copied.
         */
        public final FontFile[] families;

        public FontFamilyFiles(FontFile[] families) {
            this.families = families;
        }

        public FontFile[] getFamilies() {
            return families;
        }
    }

    /**
     * Represents a font file to be returned in the result.
     */
    public static final class FontFile {
        /**
         * readFont fills this with the string value of the source attribute, while resourceId
         * holds the same attribute read as a resource id.
         */
        public final String name;
        public boolean italic;
        public int weight;
        public int ttcIndex;
        public String fileName;
        public int resourceId;

        public FontFile(String name, int weight, boolean italic, String fileName,
                        int ttcIndex, int resourceId) {
            this.name = name;
            this.weight = weight;
            this.italic = italic;
            this.fileName = fileName;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getName() {
            return name;
        }

        public boolean isItalic() {
            return italic;
        }

        public int getWeight() {
            return weight;
        }

        public String getFileName() {
            return fileName;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Represents a family fetched through a provider.
     */
    public static final class ProviderFamilyResult implements FontFamilyResult {
        /**
         * readFamily defaults these to 1 and 500 when the family leaves the attributes unset.
         */
        public final int fetchStrategy, timeoutMs;
        public final FontRequest request;
        public ProviderFamilyResult(FontRequest request, int fetchStrategy, int timeoutMs) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
        }

        public int getFetchStrategy() {
            return fetchStrategy;
        }

        public FontRequest getRequest() {
            return request;
        }


        public int getTimeout() {
            return timeoutMs;
        }
    }

    public static FontFamilyResult parse(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        // Skips text, comments and other events until the first start tag; if the document ends
        // first, the check below throws.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseFontFamily(parser, resources);
    }

    public static FontFamilyResult parseFontFamily(XmlPullParser parser,
                                                   Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        String tag = parser.getName();
        if (tag.equals("font-family")) {
            return readFamily(parser, resources);
        } else {
            skip(parser);
            return null;
        }
    }

    public static FontFamilyResult readFamily(XmlPullParser parser,
                                              Resources resources) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray array = resources.obtainAttributes(attrs, StyleableIds.fontFamily);
        String authority = array.getString(StyleableIds.fontFamilyAuthority);
        String providerPackage = array.getString(StyleableIds.fontFamilyPackage);
        String query = array.getString(StyleableIds.fontFamilyQuery);
        // A certificate id of 0 means none was given, and loadCertificates then returns an empty
        // list.
        int certsId = array.getResourceId(StyleableIds.fontFamilyCerts, 0);
        int strategy = array.getInteger(StyleableIds.fontFamilyFetchStrategy, 1);
        int timeout = array.getInteger(StyleableIds.fontFamilyFetchTimeout, 500);
        // The TypedArray is recycled as soon as its values are copied out, so it must not be read
        // after this point.
        array.recycle();
        // The provider form is used only when all three strings are present. If any one is
        // missing, the family is read as a list of font elements instead.
        if (authority != null && providerPackage != null && query != null) {
            // The provider form ignores child elements and consumes them up to the family's end
            // tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skip(parser);
            }
            List<List<byte[]>> certs = loadCertificates(resources, certsId);
            return new ProviderFamilyResult(
                    new FontRequest(authority, providerPackage, query, certs),
                    strategy, timeout);
        }

        List<FontFile> fonts = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other non-start events between children are passed over; elements other
            // than font are discarded whole by skip.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("font")) {
                fonts.add(readFont(parser, resources));
            } else {
                skip(parser);
            }
        }
        // A family with no font children yields null rather than an empty FontFamilyFiles.
        if (fonts.isEmpty()) {
            return null;
        }
        return new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
    }

    public static FontFile readFont(XmlPullParser parser,
                                    Resources resources) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray array = resources.obtainAttributes(attrs, StyleableIds.fontFamilyFont);
        // Each attribute is read from its primary index when set, otherwise from its fallback
        // index. Weight defaults to 400, and italic is true only when the style value equals 1; a
        // style missing from both indexes reads as 0, which is upright.
        int weight = array.getInt(array.hasValue(StyleableIds.fontWeight) ? StyleableIds.fontWeight : StyleableIds.fontWeightFallback, 400);
        boolean isItalic = 1 == array.getInt(array.hasValue(StyleableIds.fontStyle) ? StyleableIds.fontStyle : StyleableIds.fontStyleFallback, 0);
        int ttcIndex = array.hasValue(StyleableIds.fontTtcIndex) ? StyleableIds.fontTtcIndex : StyleableIds.fontTtcIndexFallback;
        String filename = array.getString(array.hasValue(StyleableIds.fontFileName) ? StyleableIds.fontFileName : StyleableIds.fontFileNameFallback);
        int ttcIndexVal = array.getInt(ttcIndex, 0);
        // The source attribute is read twice: as a resource id, which is 0 when it is not a
        // reference, and as a string that becomes the FontFile name.
        int resourceIndex = array.hasValue(StyleableIds.fontSource) ? StyleableIds.fontSource : StyleableIds.fontSourceFallback;
        int resourceId = array.getResourceId(resourceIndex, 0);
        String path = array.getString(resourceIndex);
        array.recycle();
        // Any content nested inside the font element is discarded, leaving the parser on the
        // font's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFile(path, weight, isItalic, filename, ttcIndexVal, resourceId);
    }

    /**
     * Must be called with the parser on a start tag; it counts nesting depth and stops after
     * consuming the matching end tag. For example, on a start tag for a, reading b's start raises
     * depth to 2, b's end lowers it to 1, and a's end lowers it to 0.
     */
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Returns one certificate list per set. If the first entry of the array resource is a
     * reference, every nonzero reference is read as its own string array; otherwise the resource
     * itself is a single string array. The TypedArray is recycled in finally, including on the
     * early empty return.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources,
                                                      int certificatesId) {
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();
            if (getAttributeType(typedArray, 0) ==
                    TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certificatesArrayResId = typedArray.getResourceId(i, 0);
                    if (certificatesArrayResId != 0) {
                        result.add(decodeCertificates(resources.getStringArray(
                                certificatesArrayResId)));
                    }
                }
            } else {
                result.add(decodeCertificates(resources.getStringArray(certificatesId)));
            }
            return result;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Each base64 string becomes one byte array, in the same order; Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public static List<byte[]> decodeCertificates(String[] certList) {
        List<byte[]> result = new ArrayList<>();
        for (String base64 : certList) {
            result.add(Base64.decode(base64, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * TypedArray.getType exists only from Lollipop, so older versions read the entry into a
     * TypedValue and take its type field.
     */
    public static int getAttributeType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return array.getType(index);
        } else {
            final TypedValue typedValue = new TypedValue();
            array.getValue(index, typedValue);
            return typedValue.type;
        }
    }
}
