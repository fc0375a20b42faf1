package unnamed;

/**
 * An activity that hosts the screens in tabs; a screen says whether the tab bar shows with it.
 */
public interface TabContainer {

    void showTabs();

    void hideTabs();
}
