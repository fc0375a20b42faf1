package unnamed;

/**
 * A screen that shows the news strip: it hides the strip, or shows it again as the user's
 * setting says.
 */
public interface NewsVisibilityListener {

    void hideNewsList();

    void updateNewsVisibility();
}
