/*
 * Named holder for a symbol list and a column list that are set separately; isReady becomes true
 * only once both are non-null. The list accessors lock the instance, so they agree with isReady.
 */
package unnamed;

import java.util.List;

public class SymbolGroup {
	public List<SourcesBySource> symbols;
	public List<SourcesByType> columns;
	public final String name;

	public SymbolGroup(String name) {
		this.name = name;
	}

	public synchronized boolean isReady() {
		return columns != null && symbols != null;
	}

	public String getName() {
		return name;
	}

	public synchronized List<SourcesBySource> getSymbols() {
		return symbols;
	}

	public synchronized List<SourcesByType> getColumns() {
		return columns;
	}

	public synchronized void setSymbols(List<SourcesBySource> symbols) {
		this.symbols = symbols;
	}

	public synchronized void setColumns(List<SourcesByType> columns) {
		this.columns = columns;
	}
}
