package unnamed;

/**
 * The chart time scales the workspace configuration offers (<timescale all default>).
 */
public class Timescale {

    public final String all;
    public final String selected;

    public Timescale(String all, String selected) {
        this.all = all;
        this.selected = selected;
    }

    public String getAll() {
        return all;
    }

    public String getSelected() {
        return selected;
    }
}
