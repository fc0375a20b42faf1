package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a downloaded workspace quote list: its description (the currency entry), its
 * symbols and the field ids of its columns, in download order.
 */
public class QuoteField {
	public final String description;
	public final List<String> symbols = new ArrayList<String>();
	public final List<Integer> fieldIds = new ArrayList<Integer>();

	public QuoteField(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getSymbols() {
		return symbols;
	}

	public List<Integer> getFieldIds() {
		return fieldIds;
	}

	public void addSymbol(String symbol) {
		symbols.add(symbol);
	}

	public void addFid(int fid) {
		fieldIds.add(Integer.valueOf(fid));
	}
}
