/*
 * A BaseRequest over a ColumnLayout whose getText returns its value.
 */
package unnamed;

public class NamedRequest extends BaseRequest {

    public NamedRequest(ColumnLayout columnLayout) {
        super(columnLayout, false);
    }

    public String getText() {
        return getValue();
    }
}
