package unnamed;

import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Directed Graph. For optimization, some arrays are stored in a pool. Be sure
 * to call clear() so that the pooled lists are returned.
 */
public final class Graph<T> {
	public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<ArrayList<T>>(
			10);
	public final PooledArrayMap<T, ArrayList<T>> adjacency = new PooledArrayMap<T, ArrayList<T>>();

	/** Cached Objects */
	public final ArrayList<T> sortedNodes = new ArrayList<T>();
	public final HashSet<T> visited = new HashSet<T>();

	/**
	 * Add an edge from first node to second node
	 */
	public void addEdge(T first, T second) {
		// Both endpoints must already be added with addNode. A repeated edge is stored again, not
		// merged.
		if (adjacency.containsKey(first) && adjacency.containsKey(second)) {
			ArrayList<T> neighbors = adjacency.get(first);
			if (neighbors == null) {
				neighbors = obtainList();
				adjacency.put(first, neighbors);
			}
			neighbors.add(second);
		} else {
			throw new IllegalArgumentException(
					"All nodes must be present in the graph before being added as an edge");
		}
	}

	/**
	 * Add a node to the graph(or nothing if already there)
	 */
	public void addNode(T node) {
		if (adjacency.containsKey(node) == false) {
			// A node with no outgoing edges maps to null, and its neighbor list comes from the
			// pool on its first edge.
			adjacency.put(node, null);
		}
	}

	/**
	 * Removes all Nodes and edges from the Graph.
	 */
	public void clear() {
		int n = adjacency.size();
		for (int i = 0; i < n; i++) {
			ArrayList<T> neighbors = adjacency.valueAt(i);
			if (neighbors != null) {
				recycleList(neighbors);
			}
		}
		adjacency.clear();
	}

	/**
	 * Does this graph contain the specified node
	 */
	public boolean containsNode(T node) {
		return adjacency.containsKey(node);
	}

	/**
	 * Helper method of topological sort
	 */
	public final void visit(T n, ArrayList<T> sortedList, HashSet<T> visited) {
		if (sortedList.contains(n) == false) {
			// visited holds only the nodes on the current path, so meeting one again means a
			// cycle.
			if (visited.contains(n)) {
				throw new RuntimeException(
						"This graph contains cyclic dependencies");
			}
			visited.add(n);
			ArrayList<T> edges = adjacency.get(n);
			if (edges != null) {
				int m = edges.size();
				for (int j = 0; j < m; j++) {
					T k = edges.get(j);
					visit(k, sortedList, visited);
				}
			}
			// Removed once its children are done, so a node reached by two paths is not taken for
			// a cycle.
			visited.remove(n);
			// Post-order: a node is added after everything it points to, so an edge A to B yields
			// B before A.
			sortedList.add(n);
		}
	}

	public final ArrayList<T> obtainList() {
		ArrayList<T> list = listPool.acquire();
		if (list == null) {
			list = new ArrayList<T>();
		}
		return list;
	}

	/**
	 * Performs a topological sort of this graph using pooled arrays.
	 * 
	 * @return A list of topologically sorted nodes. Do not modify this list
	 *         since it is reused.
	 * @throws RuntimeException
	 *             If the graph contains a cycle.
	 */
	public ArrayList<T> topologicalSort() {
		// Both collections are reused fields, so the next call overwrites the list returned by the
		// previous one.
		sortedNodes.clear();
		visited.clear();

		int n = adjacency.size();
		for (int i = 0; i < n; i++) {
			visit(adjacency.keyAt(i), sortedNodes, visited);
		}
		return sortedNodes;
	}

	/**
	 * Does the graph contain one or more edge that points to this node.
	 */
	public boolean hasIncomingEdge(T node) {
		int m = adjacency.size();
		for (int i = 0; i < m; i++) {
			ArrayList<T> array = adjacency.valueAt(i);
			if (array != null && array.contains(node)) {
				return true;
			}
		}
		return false;
	}

	public final void recycleList(ArrayList<T> list) {
		list.clear();
		// Cleared first so a reused list never carries stale neighbors.
		listPool.release(list);
	}
}
