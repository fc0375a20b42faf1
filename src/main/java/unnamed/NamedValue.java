/*
 * Plain holder for a name, a value and a unit, all kept as strings.
 */
package unnamed;

public class NamedValue {
	public String name;
	public String value;
	public String unit;
	
	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	

}
