package unnamed;

/**
 * One currency of the startup currency list: its short name, long name and unit.
 */
public class MemberInfo {

    public final String shortName;
    public final String longName;
    public final String unit;

    public MemberInfo(String shortName, String longName, String unit) {
        this.shortName = shortName;
        this.longName = longName;
        this.unit = unit;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public String getUnit() {
        return unit;
    }
}
