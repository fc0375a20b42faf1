/*
 * Plain instrument record that sorts by its ctrName joined with its source; copy duplicates it
 * through the full constructor.
 */
package unnamed;

public class Instrument implements Comparable<Instrument> {
	public String ctrName;
	public boolean visible;
	public String name;
	public String isoCode;
	public String source;
	public int rank;
	public boolean pinned;

	/**
	 * name and ctrName both get ctrName, while source stays null and rank stays 0.
	 */
	public Instrument(String ctrISO, String ctrName) {
		this.name = ctrName;
		this.isoCode = ctrISO;
		this.ctrName = ctrName;
	}

	public Instrument(int rank, String name, boolean visible, String source, String isoCode, String ctrName) {
		this.rank = rank;
		this.name = name;
		this.visible = visible;
		this.source = source;
		this.isoCode = isoCode;
		this.ctrName = ctrName;
	}

	@Override
	public int compareTo(Instrument another) {
		// A null source leaves only ctrName as the sort key; otherwise ctrName "Oil" with source
		// "X" sorts as "OilX".
		String bLocalName = another.source == null ? another.ctrName : another.ctrName + another.source;
		String aLocalName = this.source == null ? this.ctrName : this.ctrName + this.source;
		return StringUtils.compare(aLocalName, bLocalName, true);

	}

	public Instrument copy() {
		// pinned is not passed, so the copy's pinned is false.
		return new Instrument(rank, name, visible, source, isoCode, ctrName);
	}

	@Override
	public String toString() {
		return "[source: " + source + ", name: " + name + ", ctrName: " + ctrName + ", iso: " + isoCode + "]";
	}
}
