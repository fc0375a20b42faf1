/*
 * Returns the string value of a column-layout-based request as text.
 */
package unnamed;

public class TextValue extends BaseRequest {

	public TextValue(ColumnLayout request) {
		super(request,false);
	}

	public String getText() {
		return getStringValue();
	}
}
