package unnamed;

import com.sungard.R;

/**
 * Ids of the XML resources that callers read by name.
 */
public final class XmlIds {
    public static final int numericKeyboard = R.xml.numeric_keyboard;
}
