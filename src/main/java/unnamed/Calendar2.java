package unnamed;

/**
 * The calendar tab of the workspace configuration (<calendar name source>).
 */
public class Calendar2 {

    public final String name;
    public final String source;

    public Calendar2(String name, String source) {
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
