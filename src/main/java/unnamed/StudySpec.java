package unnamed;

import android.graphics.Color;

/**
 * A study given in a chart configuration string as "study=type,value,color": the study type, its
 * first parameter and its colour (a colour name or #RRGGBB). Missing parts keep their defaults.
 */
public class StudySpec {

	public int type;
	public double value = 14;
	public int color = Color.BLUE;

	public StudySpec(String type) {
		this.type = Integer.parseInt(type.trim());
	}

	public void parse(String spec) {
		String[] parts = spec.split(",");
		if (parts.length > 0 && parts[0].trim().length() > 0)
			type = Integer.parseInt(parts[0].trim());
		if (parts.length > 1 && parts[1].trim().length() > 0)
			value = Double.parseDouble(parts[1].trim());
		if (parts.length > 2 && parts[2].trim().length() > 0)
			color = Color.parseColor(parts[2].trim());
	}

	public int getType() {
		return type;
	}
}
