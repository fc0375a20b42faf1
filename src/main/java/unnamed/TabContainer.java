package unnamed;

/**
 * An activity that hosts the screens in tabs; a screen says whether the news strip of the
 * workspaces shows with it (EditableTabActivity's NewsVisibilityListener).
 */
public interface TabContainer {

    void showTabs();

    void hideTabs();
}
