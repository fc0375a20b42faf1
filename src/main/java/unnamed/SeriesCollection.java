/*
 * Groups chart series under a name in three tiers: one primary, a list of sources and a list of
 * secondary sources. Lookups walk the tiers in that order and return the first group that matches.
 * findSeries uses containsEntry, while findSeriesWithData and the two source finders require
 * findItem to return an item. removeSeries clears the primary when it matches and otherwise
 * removes the group from both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SeriesCollection {

	public PairOperation primary;

	public List<TradeItemHolder> sources = new ArrayList<TradeItemHolder>();
	public List<RequestTask> secondarySources = new ArrayList<RequestTask>();
	public final String name;

	public SeriesCollection(String name) {
		super();
		this.name = name;
	}

	public void addSource(TradeItemHolder source) {
		this.sources.add(source);
	}

	public void addSecondarySource(RequestTask source) {
		this.secondarySources.add(source);
	}

	public List<TradeItemHolder> getSources() {
		return sources;
	}

	public PairOperation getPrimary() {
		return primary;
	}

	/**
	 * Searches only the sources list, not the primary or the secondary sources.
	 */
	public TradeItemHolder findSourceWithSeries(int seriesId) {

		for (TradeItemHolder holder : sources) {

			if (holder.findItem(seriesId) != null) {
				return holder;
			}
		}

		return null;
	}

	public String getName() {
		return name;
	}

	public ItemGroup findSeries(int seriesId) {
		// The primary is checked first, so an id present in several tiers resolves to the primary.
		if (primary != null && primary.containsEntry(seriesId)) {
			return primary;
		}

		for (TradeItemHolder holder : sources) {
			if (holder.containsEntry(seriesId)) {
				return holder;
			}
		}

		for (RequestTask task : secondarySources) {
			if (task.containsEntry(seriesId)) {
				return task;
			}
		}

		return null;
	}

	public ItemGroup findSeriesWithData(int seriesId) {
		if (primary != null && primary.findItem(seriesId) != null) {
			return primary;
		}

		for (TradeItemHolder holder : sources) {
			if (holder.findItem(seriesId) != null) {
				return holder;
			}
		}

		for (RequestTask task : secondarySources) {
			if (task.findItem(seriesId) != null) {
				return task;
			}
		}

		return null;
	}

	/**
	 * Searches only the secondary sources, using findItem.
	 */
	public RequestTask findSecondarySource(int seriesId) {
		for (RequestTask task : secondarySources) {
			if (task.findItem(seriesId) != null) {
				return task;
			}
		}
		return null;
	}

	public List<RequestTask> getSecondarySources() {
		return secondarySources;
	}

	public void removeSeries(ItemGroup series) {
		if (this.primary == series) {
			this.primary = null;
		} else {
			// Removes by equals and only the first occurrence in each list; a group in neither
			// list leaves both unchanged.
			this.sources.remove(series);
			this.secondarySources.remove(series);
		}
	}

	public void removeSecondarySource(RequestTask candidateSeries) {
		this.secondarySources.remove(candidateSeries);

	}

	public void setPrimary(PairOperation primary2) {
		this.primary = primary2;
	}
}
