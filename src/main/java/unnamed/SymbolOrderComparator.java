/*
 * Orders SymbolInfo entries by how their ";"-separated subtitle lists rank the given symbol. A
 * subtitle of "*" comes first, then entries with a matching item in ascending priority, then
 * entries without one.
 */
package unnamed;

import java.util.Comparator;

public class SymbolOrderComparator implements Comparator<SymbolInfo> {
	public final String symbol;

	public SymbolOrderComparator(String symbol) {
		super();
		this.symbol = symbol;
	}

	public final int compare(SymbolInfo lhs, SymbolInfo rhs) {
		final int lesser = -1;
		final int greater = 1;
		final int equal = 0;

		// When either subtitle is null, only a null-safe StringUtils.containsEntry check decides
		// the order; everything else counts as equal.
		if (lhs.getSubtitle() == null || rhs.getSubtitle() == null) {
			if (lhs.getSubtitle() != null && StringUtils.containsEntry(lhs.getSubtitle(), symbol)) {
				return lesser;
			} else if (rhs.getSubtitle() != null && StringUtils.containsEntry(rhs.getSubtitle(), symbol)) {
				return greater;
			} else {
				return equal;
			}
		}

		if (lhs.getSubtitle().equals("*")) {
			return rhs.getSubtitle().equals("*") ? equal : lesser;
		} else if (rhs.getSubtitle().equals("*")) {
			return greater;
		}

		String[] lhsPairs = lhs.getSubtitle().split(";");
		String[] rhsPairs = rhs.getSubtitle().split(";");

		int priority1 = -1;
		for (String pair : lhsPairs) {
			// The first item passing hasPrefix sets the priority from the characters after its
			// first two, for example "EN3" gives 3. An item of two characters or fewer gives 0,
			// and non-numeric text makes parseInt throw.
			if (StringUtils.hasPrefix(pair, symbol)) {
				if (pair.length() > 2) {
					priority1 = Integer.parseInt(pair.substring(2));
				} else {
					priority1 = 0;
				}
				break;
			}
		}

		int priority2 = -1;
		for (String pair : rhsPairs) {
			if (StringUtils.hasPrefix(pair, symbol)) {
				if (pair.length() > 2) {
					priority2 = Integer.parseInt(pair.substring(2));
				} else {
					priority2 = 0;
				}
				break;
			}
		}

		if (priority1 != -1 && priority2 != -1) {
			return priority1 < priority2 ? lesser : (priority1 > priority2 ? greater : equal);
		}
		if (priority1 != -1 && priority2 == -1) {
			return lesser;
		}
		if (priority1 == -1 && priority2 != -1) {
			return greater;
		}
		return equal;
	}
}
