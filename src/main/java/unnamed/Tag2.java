/*
 * Pairs an integer code with a text label, both fixed at construction.
 */
package unnamed;

public class Tag2 {
    public final String label;
    public final int code;

    public Tag2 (int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
