package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins of the global configuration (the <skins> element) and the name of the default one.
 */
public class SkinConfig {

    public final List<ColorTheme> skins = new ArrayList<ColorTheme>();
    public String defaultSkin;

    public void addSkin(ColorTheme skin) {
        skins.add(skin);
    }

    public List<ColorTheme> getSkins() {
        return skins;
    }

    public void setDefaultSkin(String defaultSkin) {
        this.defaultSkin = defaultSkin;
    }

    public String getDefaultSkin() {
        return defaultSkin;
    }

    /**
     * The skin stored under the given index, or the default skin when there is none.
     */
    public ColorTheme getSkin(int index) {
        if (index >= 0 && index < skins.size()) {
            return skins.get(index);
        }
        return getDefaultSkin(null);
    }

    /**
     * The skin with the given name; a null name means the default skin. Falls back to the first
     * skin, or null when the configuration has none.
     */
    public ColorTheme getDefaultSkin(String name) {
        String wanted = name != null ? name : defaultSkin;
        for (ColorTheme skin : skins) {
            if (wanted != null && wanted.equals(skin.getName())) {
                return skin;
            }
        }
        return skins.isEmpty() ? null : skins.get(0);
    }

    public List<ColorTheme> getThemes() {
        return skins;
    }

    public ColorTheme getThemeAt(int index) {
        return skins.get(index);
    }

    /**
     * The position of the skin in the list, -1 when it is not one of them.
     */
    public int indexOfTheme(ColorTheme theme) {
        return skins.indexOf(theme);
    }
}
