package unnamed;

/**
 * What the application tells the servers about itself: its base URL name, display name, device
 * type, application id and the push sender id.
 */
public class AppInfo {

    public final String baseUrl;
    public final String appName;
    public final String deviceType;
    public final String appId;
    public final String senderId;

    public AppInfo(String baseUrl, String appName, String deviceType, String appId, String senderId) {
        this.baseUrl = baseUrl;
        this.appName = appName;
        this.deviceType = deviceType;
        this.appId = appId;
        this.senderId = senderId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPackageName() {
        return appId;
    }

    public String getSenderId() {
        return senderId;
    }
}
