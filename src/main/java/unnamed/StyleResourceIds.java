package unnamed;

/**
 * Integer style resource id, used as it stands.
 */
public final class StyleResourceIds {

    public  static final int STYLE_1 = 2131558686;
}
