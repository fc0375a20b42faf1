package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The workspaces of the workspace configuration (<workspaces default marketsRefresh>): the tab of
 * each <wks>, in document order.
 */
public class WorkspaceList2 {

    public final String defaultName;
    public final Integer refreshRate;
    public final List<ColumnLayout> tabs = new ArrayList<ColumnLayout>();

    public WorkspaceList2(String defaultName, Integer refreshRate) {
        this.defaultName = defaultName;
        this.refreshRate = refreshRate;
    }

    public String getDefault() {
        return defaultName;
    }

    public Integer getMarketsRefresh() {
        return refreshRate;
    }

    /**
     * Adds the tab and returns its id, the position it was added at.
     */
    public Integer addTab(ColumnLayout tab) {
        tabs.add(tab);
        return tabs.size() - 1;
    }

    public List<ColumnLayout> getTabs() {
        return tabs;
    }
}
