/*
 * Holds style resource ids as constants: four fixed numeric values and one read from the generated
 * R class.
 */
package unnamed;

import com.sungard.R;

public final class ThemeResourceIds {

    public  static final int THEME_1 = 2131558405;

    public  static final int THEME_2 = 2131558664;

    public  static final int THEME_3 = 2131558672;

    public  static final int THEME_4 = 2131558676;

    // Named resources that callers read.
    public static final int picker_dialog = R.style.picker_dialog;
}
