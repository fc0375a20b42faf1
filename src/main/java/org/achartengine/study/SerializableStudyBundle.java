package org.achartengine.study;

import java.io.Serializable;

/**
 * Lightweight class for serializing studies
 */
public class SerializableStudyBundle implements Serializable {

	/** The Constant serialVersionUID. */
	public static final long serialVersionUID = 2927154817681066178L;

	public int type;
	public double[] params;
	public int[] colors;
	/**
	 * -1 means the study has no source field.
	 */
	public int sourceFieldId = -1;
    public SerializableStudyBundle source;

	public SerializableStudyBundle(int type, double[] params, int[] colors, int sourceIndex, SerializableStudyBundle source) {
		this.type = type;
		this.params = params;
		this.colors = colors;

        this.source = source;
        this.sourceFieldId = sourceIndex;
	}

	/**
	 * Compares type, params value by value, the source chain and sourceFieldId. Colors are not
	 * compared, so bundles that differ only in color are equal.
	 */
	@Override
	public boolean equals(Object q) {

		SerializableStudyBundle s = (SerializableStudyBundle) q;

		if (s == null)
			return false;

		if (type != s.type)
			return false;

		// only one of the params is null?
		if ((params != null && s.params == null) || (params == null && s.params != null))
			return false;

		// compare the param counts
		if (params != null && s.params != null) {

			if (params.length != s.params.length)
				return false;
		}

		// equal types and params, check values
		if (params != null && s.params != null) {

			int j = 0;
			for (double d : params) {

				if (d != s.params[j++])
					return false;
			}
		}

		/* let's check the source now */
		if (source != null) {

			// Compares nested sources recursively, so chained studies match only when every level
			// matches.
			if (!source.equals(s.source))
				return false;

		} else if (s.source != null)
			return false;

		if (sourceFieldId != s.sourceFieldId)
			return false;

		return true;
	}

	/**
	 * Uses the same fields as equals; colors are left out.
	 */
	@Override
	public int hashCode() {
		int h = 31 * type + sourceFieldId;
		if (params != null)
			for (double d : params)
				h = 31 * h + (d == 0 ? 0 : Double.valueOf(d).hashCode());
		return 31 * h + (source != null ? source.hashCode() : 0);
	}

}
