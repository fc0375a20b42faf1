package unnamed;

/**
 * Integer theme resource ids, used as they stand.
 */
public final class ThemeResourceIds {

    public  static final int THEME_1 = 2131558405;

    public  static final int THEME_2 = 2131558664;

    public  static final int THEME_3 = 2131558672;

    public  static final int THEME_4 = 2131558676;
}
