package unnamed;

public class DataSeries {
	
	/**
	 * -1 means no dedicated column, so getMax and getMin scan all columns.
	 */
	public int maxIndex = -1, minIndex = -1;
    public double[][] columns;
    public int length;
    
    /**
     * Appends one row: one value for each column. Columns grow by 200 entries when full.
     *
     * @param data one value for each column
     */
    public synchronized void add(double... data)
    {
    	int len = length;
        int k = 0;

        for (double[] pc : columns)
        {
            // Each column grows on its own when full: 200 slots become 400.
            if (len == pc.length)
            {
                double[] newd = new double[len + 200];
                System.arraycopy(pc, 0, newd, 0, len);
                columns[k] = newd;
                pc = newd;
            }

            // data needs at least one value for each column.
            pc[len] = data[k++];
        }

        length = ++len;
    }

    /**
     * Returns the maximum value of a row. If a max column is set, its value is returned
     * (or -Double.MAX_VALUE when the min column is NaN); otherwise the maximum across all columns.
     *
     * @param series the row index
     * @return the maximum value of the row, or -Double.MAX_VALUE if the row is out of range
     */
    public synchronized double getMax(int series)
    {
        double max = -Double.MAX_VALUE;
        if (series >= length) return -Double.MAX_VALUE;

        if (maxIndex >= 0)
        {
            if (Double.isNaN(columns[minIndex][series]))
            {
                return -Double.MAX_VALUE;
            }
            return columns[maxIndex][series];
        }

        int i;
        for (i = 0; i < columns.length; i++)
        {
            // NaN cells are skipped; an all-NaN row returns -Double.MAX_VALUE.
            if (!Double.isNaN(columns[i][series]))
            {
                max = Math.max(max, columns[i][series]);
            }
        }
        return max;
    }

    /**
     * Returns the minimum value of a row. If a min column is set, its value is returned
     * (or Double.MAX_VALUE when it is NaN); otherwise the minimum across all columns.
     *
     * @param series the row index
     * @return the minimum value of the row, or Double.MAX_VALUE if the row is out of range
     */
    public synchronized double getMin(int series)
    {
        double min = Double.MAX_VALUE;
        if (series >= length) return Double.MAX_VALUE;

        if (minIndex >= 0)
        {
            if (Double.isNaN(columns[minIndex][series]))
            {
                return Double.MAX_VALUE;
            }
            return columns[minIndex][series];
        }

        for (int i = 0; i < columns.length; i++)
        {
            // NaN cells are skipped; an all-NaN row returns Double.MAX_VALUE.
            if (!Double.isNaN(columns[i][series]))
            {
                min = Math.min(min, columns[i][series]);
            }
        }

        return min;
    }

    /**
     * Replaces all columns with {@link #setColumns(double[]...)} and then sets the row count.
     *
     * @param dataLength   the number of rows in use
     * @param newdatacols a two-dimensional array of new data columns
     */
    public synchronized void reset(int dataLength, double[][] newdatacols)
    {
        setColumns(newdatacols);
        // Overrides the row count that setColumns took from the first column's length.
        length = dataLength;
    }

    /**
     * Replaces all columns. The row count becomes the length of the first column (0 if it is null).
     * With a single column it is used as both the max and the min column.
     *
     * @param newdata the new data columns
     */
    public synchronized void setColumns(double[]... newdata)
    {
    	int length = newdata.length;
        columns = new double[length][];
        int i = 0;
        for (double[] d : newdata)
        {
            columns[i++] = d;
        }
        // Uses the full array length of the first column, spare capacity included.
        this.length = columns[0] == null ? 0 : columns[0].length;

        // With several columns, minIndex and maxIndex keep their earlier values.
        if (length == 1)
        {
            minIndex = 0;
            maxIndex = 0;
        }
    }

    /**
     * Removes the row at the given index from every column.
     *
     * @param index the index of the row to remove
     */
    public synchronized void removeAt(int index)
    {
        for (double[] c : columns)
        {
            // Shifts later cells left; the last cell keeps its old value and capacity is
            // unchanged.
            System.arraycopy(c, index + 1, c, index, c.length - 1 - index);
        }
        length--;
    }

    /**
     * Replaces the values of every column at <code>index</code> with <code>newvalues</code>.
     *
     * @param index     the row to replace
     * @param newvalues one new value for each column
     */
    public synchronized void setValues(int index, double... newvalues)
    {
        int rawCount = 0;

        for (double[] c : columns)
        {
            c[index] = newvalues[rawCount++];
        }
    }

    public synchronized void setMaxIndex(int series)
    {
        this.maxIndex = series;
    }

    public synchronized void setMinIndex(int series)
    {
        this.minIndex = series;
    }

    /**
     * @return the number of rows in use
     */
    public synchronized int size()
    {
        return length;
    }
}
