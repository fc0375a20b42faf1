package unnamed;

/**
 * Defines a sink (data receptor) that accepts incoming symbol data.
 */

public interface DataSink extends SampleListener {

	/**
	 * Accept a {@link SymbolRequest2}
	 */
	void accept(SymbolRequest2 data);

}
