/*
 * Mutable holder pairing a name with a long timestamp, with plain getters and setters and no
 * validation.
 */
package unnamed;

public class TimedName {

    public String name;

    public long timestamp;

    public TimedName(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }


}
