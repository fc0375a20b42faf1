package unnamed;

/**
 * One downloadable text file of the global configuration (<file version path key>): the name the
 * server knows it by, its current version (the checksum compared with the cached copy) and the
 * key it is stored and looked up under on the device.
 */
public class FileEntry {

    public String version;
    public String path;
    public String key;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public String getChecksum() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path;
    }

    public String getBaseName() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public String getStorageName() {
        return key;
    }
}
