package unnamed;

import com.sungard.R;

/**
 * Integer style resource id, used as it stands.
 */
public final class StyleResourceIds {

    public  static final int STYLE_1 = 2131558686;

    // Named resources that callers read.
    public static final int progressDialogTheme = R.style.progressDialogTheme;
}
