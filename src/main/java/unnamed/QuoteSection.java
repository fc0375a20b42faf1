package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A quote list of a downloaded online workspace: its name, its code (UID) and its fields, one per
 * currency entry, each with the symbols and field ids it shows.
 */
public class QuoteSection {
	public final String name;
	public final String code;
	public final List<QuoteField> fields = new ArrayList<QuoteField>();

	public QuoteSection(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<QuoteField> getFields() {
		return fields;
	}

	/**
	 * The field with the description, appended when there is none yet.
	 */
	public QuoteField getOrCreateField(String description) {
		for (int i = 0; i < fields.size(); i++) {
			QuoteField field = fields.get(i);
			if (description == null ? field.getDescription() == null : description.equals(field.getDescription())) {
				return field;
			}
		}
		QuoteField field = new QuoteField(description);
		fields.add(field);
		return field;
	}
}
