/*
 * Converts a tree of MapObject values, read by integer key, into PushSource objects. The
 * constructor takes the array at key 6 and turns each element into a source with parsePushSource,
 * which builds filter definitions with parseFilterDefinition. That method in turn hands nested
 * maps to parseFilterMarket, parseFilterInstrument, parseAnalysisOptions and parseSignalOptions. A
 * missing key falls back to 0, false or null rather than failing, and the parsed sources are kept
 * in a list exposed by getSources.
 */
package unnamed;

import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.core.api.sws.AnalysisOptionsDefinition;
import com.veldefen.core.api.sws.AnalysisTrend;
import com.veldefen.core.api.sws.PushSource;
import com.veldefen.core.api.sws.PushSourceFilterDefinition;
import com.veldefen.core.api.sws.PushSourceFilterInstrument;
import com.veldefen.core.api.sws.PushSourceFilterMarket;
import com.veldefen.core.api.sws.PushSourceFilterType;
import com.veldefen.core.api.sws.PushSourceType;
import com.veldefen.core.api.sws.PushSourceVersion;
import com.veldefen.core.api.sws.SignalOptionDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushSourceParser
{
	/**
	 * Filled only by the constructor, in input order; the getter returns this same list.
	 */
	public List<PushSource> sources = new ArrayList<PushSource>();
	
	public final PushSource parsePushSource(MapObject entry)
	{		
		int pushSourceId = entry.getIntOr(1, 0);
		boolean offlineEnabled = entry.getBooleanOr(2, false);
		boolean onlineEnabled = entry.getBooleanOr(3, false);
	    int parentPushSourceId = entry.getIntOr(4, 0);
	    int displayOrder = entry.getIntOr(5, 0);
	    String name = entry.getStringOr(7, null);
        String dataSource = entry.getStringOr(8, null);
        String dataProvider = entry.getStringOr(9, null);
        int type = entry.getIntOr(10, 0);
        int version = entry.getIntOr(11, 0);
        String fieldDescription = entry.getStringOr(15, null);
        String fieldCountries = entry.getStringOr(14, null);
        boolean configurable = entry.getBooleanOr(16, false);
        boolean active = entry.getBooleanOr(17, false);
        boolean locked = entry.getBooleanOr(18, false);
		// Stays null when key 19 is absent, while a present but empty array gives an empty list,
		// so callers see the two cases differently.
		List<PushSourceFilterDefinition> definitions = null;
		MapObject[] defs = entry.getMapObjectsOr(19, null);
		if (defs != null) {
			definitions = new ArrayList<>();
			for (int i = 0; i < defs.length; i++) {
				definitions.add(parseFilterDefinition(defs[i]));
			}
		}
		boolean filterMandatory = entry.getBooleanOr(20, false);
		PushSource source = new PushSource();		
		source.setPushSourceId(pushSourceId);
		source.setOfflineEnabled(offlineEnabled);
		source.setOnlineEnabled(onlineEnabled);
		source.setParentPushSourceId(parentPushSourceId);
		source.setDisplayOrder(displayOrder);
		source.setName(name);
		source.setDataSource(dataSource);
		source.setDataProvider(dataProvider);
		// The raw integers go through the lookups fromType and fromVersion; an absent key passes 0
		// to them.
		source.setType(PushSourceType.fromType(type));
		source.setVersion(PushSourceVersion.fromVersion(version));
		source.setFieldCountries(fieldCountries);
		source.setFieldDescription(fieldDescription);
		source.setConfigurable(configurable);
		source.setActive(active);
		source.setLocked(locked);
		source.setFilterDefinitions(definitions);
		source.setFilterMandatory(filterMandatory);
		return source;
	}
	
	public PushSourceParser(int sessionId, MapObject object){
		// An absent key 6 yields an empty array, so the source list is then empty rather than
		// null.
		MapObject[] entries = object.getMapObjectsOr(6, new MapObject[0]);
		for (int i = 0; i < entries.length; i++) {
			sources.add(parsePushSource(entries[i]));
		}
	}
	
	public List<PushSource> getSources()
	{
		return sources;
	}
	
	public final PushSourceFilterDefinition parseFilterDefinition(MapObject entry)
	{
		int defId = entry.getIntOr(1, 0);
		String displayName = entry.getStringOr(2, null);
		int type = entry.getIntOr(3, 0);
		// Array and list values stay null when their key is absent; only present string arrays are
		// wrapped with Arrays.asList, which gives fixed-size lists backed by those arrays.
		String[] keywords = entry.getStringsOr(4, null);
		MapObject[] markets = entry.getMapObjectsOr(5, null);
		List<PushSourceFilterMarket> marketsObject = null;
		if (markets != null) {
			marketsObject = new ArrayList<>();
			for (int i = 0; i < markets.length; i++) {
				marketsObject.add(parseFilterMarket(markets[i]));
			}
		}
		int[] securityTypes = entry.getIntsOr(6, null);
		MapObject[] instruments = entry.getMapObjectsOr(7, null);
		List<PushSourceFilterInstrument> instrumentsObject = null;
		if (instruments != null) {
			instrumentsObject = new ArrayList<>();
			for (int i = 0; i < instruments.length; i++) {
				instrumentsObject.add(parseFilterInstrument(instruments[i]));
			}
		}
		String[] countries = entry.getStringsOr(8, null);
		// Key 9 uses the same layout as key 7, so both go through parseFilterInstrument.
		MapObject[] indexes = entry.getMapObjectsOr(9, null);
		List<PushSourceFilterInstrument> indexesObject = null;
		if (indexes != null) {
			indexesObject = new ArrayList<>();
			for (int i = 0; i < indexes.length; i++) {
				indexesObject.add(parseFilterInstrument(indexes[i]));
			}
		}
		String[] instrumentRequests = entry.getStringsOr(10, null);
		// The same variable is reused for keys 11 and 12; each nested parser runs only when its
		// map is present.
		MapObject opt = entry.getMapObjectOr(11, null);
		AnalysisOptionsDefinition analysisOptions = opt != null ? parseAnalysisOptions(opt) : null;
		opt = entry.getMapObjectOr(12, null);
		SignalOptionDefinition signalOption = opt != null ? parseSignalOptions(opt) : null;
		String[] nftaInstrument = entry.getStringsOr(13, null);
		// Setters for the string lists are skipped when their arrays are absent, whereas markets,
		// security types, instruments, indexes and option definitions are set even when null.
		PushSourceFilterDefinition def = new PushSourceFilterDefinition(defId, displayName, PushSourceFilterType.fromType(type));
		if (keywords != null)
			def.setKeywords(Arrays.asList(keywords));
		def.setMarkets(marketsObject);
		def.setSecurityTypes(securityTypes);
		def.setInstruments(instrumentsObject);
		if (countries != null)
			def.setCountries(Arrays.asList(countries));
		def.setConstituentIndexes(indexesObject);
		if (instrumentRequests != null)
			def.setInstrumentDirectories(Arrays.asList(instrumentRequests));
		def.setAnalysisOptionsDefinition(analysisOptions);
		def.setSignalOptionDefinition(signalOption);
		if (nftaInstrument != null)
		    def.setNftaInstrumentRequests(Arrays.asList(nftaInstrument));
		return def;
	}
	
	public final PushSourceFilterMarket parseFilterMarket(MapObject entry)
	{
		String name = entry.getStringOr(1, null);
		String[] mics = entry.getStringsOr(2, null);
		// A market is built even when its name is null; mics is set only when present.
		PushSourceFilterMarket market = new PushSourceFilterMarket(name);
		if (mics != null)
			market.setMics(Arrays.asList(mics));
		return market;
	}
	
	public final PushSourceFilterInstrument parseFilterInstrument(MapObject entry)
	{
		String symbol = entry.getStringOr(1, null);
		String mic = entry.getStringOr(2, null);
		String ticker = entry.getStringOr(3, null);
		String isin = entry.getStringOr(4, null);
		String ric = entry.getStringOr(5, null);
		// Only the symbol goes through the constructor; the other identifiers are set afterwards
		// and may be null.
		PushSourceFilterInstrument instrument = new PushSourceFilterInstrument(symbol);
		instrument.setMic(mic);
		instrument.setTicker(ticker);
		instrument.setIsin(isin);
		instrument.setRic(ric);
		return instrument;
	}

	/**
	 * Always returns an object, even when key 1 is absent, in which case the trend list is null;
	 * each byte is mapped through AnalysisTrend.fromType.
	 */
	public final AnalysisOptionsDefinition parseAnalysisOptions(MapObject entry) {
		List<AnalysisTrend> trends = null;
		byte[] types = entry.getBytesOr(1, null);
		if (types != null) {
			trends = new ArrayList<>();
			for (int i = 0; i < types.length; i++) {
				trends.add(AnalysisTrend.fromType(types[i]));
			}
		}
		boolean checkTarget = entry.getBooleanOr(2, false);
		AnalysisOptionsDefinition ao = new AnalysisOptionsDefinition();
		ao.setAnalysisTrend(trends);
		ao.setCheckTarget(checkTarget);
		return ao;
	}
	
	/**
	 * Unlike parseAnalysisOptions, returns null when key 1 is absent, so a present map without
	 * trend bytes still leaves the definition's signal option null; an empty byte array gives an
	 * object with an empty trend list.
	 */
	public final SignalOptionDefinition parseSignalOptions(MapObject entry) {
		SignalOptionDefinition so = null;
		byte[] types = entry.getBytesOr(1, null);
		if (types != null) {
			List<AnalysisTrend> trends = new ArrayList<>();
			for (int i = 0; i < types.length; i++) {
				trends.add(AnalysisTrend.fromType(types[i]));
			}
			so = new SignalOptionDefinition();
			so.setSignalTrend(trends);
			return so;
		}
		return null;
	}
	
}
