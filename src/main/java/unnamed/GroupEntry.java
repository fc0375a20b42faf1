/*
 * Holds one group's parsed attributes as mutable public fields with plain getters and setters.
 * Nothing is validated, so a field that was never set stays null, or false for useGroup.
 */
package unnamed;

/**
 * One user group of the global configuration (<group>): where its workspace configuration and
 * its streaming server are, and its event settings.
 */
public class GroupEntry {

    public String name;
    public String configUrl;
    public String serverUrl;
    /**
     * Defaults to false when the configuration never sets it.
     */
    public boolean useGroup;
    public String versionEvents;
    public String configEventsUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isUseGroup() {
        return useGroup;
    }

    public void setUseGroup(boolean useGroup) {
        this.useGroup = useGroup;
    }

    public String getVersionEvents() {
        return versionEvents;
    }

    public void setVersionEvents(String versionEvents) {
        this.versionEvents = versionEvents;
    }

    public String getConfigEventsUrl() {
        return configEventsUrl;
    }

    public void setConfigEventsUrl(String configEventsUrl) {
        this.configEventsUrl = configEventsUrl;
    }
}
