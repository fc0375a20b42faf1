/*
 * Turns a MapObject response into Device objects carrying their push-source settings. The
 * constructor reads the device array under key 34 and calls parseDevice for each entry.
 * parseDevice parses statuses (key 94) with parseStatus, parseStatus parses filters (key 8) with
 * parseFilter, and parseFilter in turn parses markets, instruments, analysis options and signal
 * options. Each read passes a fallback of -1, 0, false or null. The results are collected in
 * devices and returned by getDevices.
 */
package unnamed;

import com.veldefen.alerts.component.Device;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.datastorage.notifications.PushSourceAnalysisOption;
import com.veldefen.datastorage.notifications.PushSourceFilter;
import com.veldefen.datastorage.notifications.PushSourceFilterInstrument;
import com.veldefen.datastorage.notifications.PushSourceFilterMarket;
import com.veldefen.datastorage.notifications.PushSourceSignalOption;

import java.util.ArrayList;
import java.util.List;

public class DeviceParser
{
    /**
     * Filled only by the constructor; getDevices hands out this same list, so changes by a caller
     * show up here.
     */
    public List<Device> devices = new ArrayList<Device>();
    // ========================================================================
    public DeviceParser(int queryVersion, MapObject async) {
        MapObject[] deviceObjects = async.getMapObjectsOr(34, null);
        // A null device array leaves devices empty rather than null.
        if (deviceObjects != null) {
            for(int i = 0; i < deviceObjects.length; i++) {
                devices.add(parseDevice(deviceObjects[i]));
            }
        }
    }
    public final Device parseDevice(MapObject async) {
        async.getStringOr(2, null);
        String guid = async.getStringOr(43, null);
        String name = async.getStringOr(56, null);
        int deviceType = async.getIntOr(32, -1);
        String os = async.getStringOr(31, null);
        boolean active = async.getBooleanOr(68, false);
        long timestamp = async.getLongOr(93, 0L);
        List<DevicePushSourceStatus> pushSourceStatusList = new ArrayList<DevicePushSourceStatus>();
        MapObject[] pushSourceStatusMapList = async.getMapObjectsOr(94, null);
        // A null status array still produces an empty list, so the device never receives a null
        // status list.
        if (pushSourceStatusMapList != null) {
            for (int i = 0; i < pushSourceStatusMapList.length; i++) {
                pushSourceStatusList.add(parseStatus(pushSourceStatusMapList[i]));
            }
        }
        // Only type, guid, name and os go to the constructor; the active flag, timestamp and
        // statuses are set afterwards.
        Device device = new Device(deviceType, guid, name, os);
        device.setActive(active);
        device.setTimestamp(timestamp);
        device.setPushSourceStatus(pushSourceStatusList);
        return device;
    }
    public List<Device> getDevices() {
        return devices;
    }
    /**
     * Key 1 feeds setType and key 2 feeds setCheckTarget; the local names differ from the setters,
     * and the setters decide where the values end up.
     */
    public final PushSourceAnalysisOption parseAnalysisOption(MapObject async) {
        int provider = async.getIntOr(1, -1);
        boolean activation = async.getBooleanOr(2, false);
        PushSourceAnalysisOption option = new PushSourceAnalysisOption();
        option.setType(provider);
        option.setCheckTarget(activation);
        return option;
    }
    /**
     * Keys 1 to 6 hold scalar values, keys 8 to 14 hold lists, and each exclude flag (15 to 19) is
     * read next to the list it goes with.
     */
    public final PushSourceFilter parseFilter(MapObject async) {
        int filterId = async.getIntOr(1, -1);
        int typeId = async.getIntOr(2, -1);
        String name = async.getStringOr(3, null);
        int type = async.getIntOr(4, -1);
        boolean defaultFlag = async.getBooleanOr(6, false);
        boolean activation = async.getBooleanOr(5, false);
        String[] keywords = async.getStringsOr(8, null);
        boolean excludeKeywordsFlag = async.getBooleanOr(15, false);

        MapObject[] marketMapList =  async.getMapObjectsOr(9, null);
        // A missing market array leaves markets null, not empty; the instrument, analysis and
        // signal arrays below behave the same way, unlike the device status list.
        PushSourceFilterMarket[] markets = null;
        if (marketMapList != null) {
            markets = new PushSourceFilterMarket[marketMapList.length];
            for (int i = 0; i < marketMapList.length; i++) {
                markets[i] = parseFilterMarket(marketMapList[i]);
            }
        }
        boolean excludeMarketsFlag = async.getBooleanOr(16, false);

        int[] securityTypes = async.getIntsOr(10, null);
        boolean excludeSecurityTypesFlag = async.getBooleanOr(17, false);

        MapObject[] instrumentMapList =  async.getMapObjectsOr(11, null);
        PushSourceFilterInstrument[] instruments = null;
        if (instrumentMapList != null) {
            instruments = new PushSourceFilterInstrument[instrumentMapList.length];
            for (int i = 0; i < instrumentMapList.length; i++) {
                instruments[i] = parseFilterInstrument(instrumentMapList[i]);
            }
        }
        boolean excludeInstrumentsFlag = async.getBooleanOr(18, false);

        String[] countries = async.getStringsOr(12, null);
        boolean excludeCountriesFlag = async.getBooleanOr(19, false);

        MapObject[] analysisOptionMapList = async.getMapObjectsOr(13, null);
        PushSourceAnalysisOption[] analysisOptions = null;
        if (analysisOptionMapList != null) {
            analysisOptions = new PushSourceAnalysisOption[analysisOptionMapList.length];
            for (int i = 0; i < analysisOptionMapList.length; i++) {
                analysisOptions[i] = parseAnalysisOption(analysisOptionMapList[i]);
            }
        }

        MapObject[] signalOptionMapList = async.getMapObjectsOr(14, null);
        PushSourceSignalOption[] signalOptions = null;
        if (signalOptionMapList != null) {
            signalOptions = new PushSourceSignalOption[signalOptionMapList.length];
            for (int i = 0; i < signalOptionMapList.length; i++) {
                signalOptions[i] = parseSignalOption(signalOptionMapList[i]);
            }
        }

        // Only the name goes through the constructor; every other value is applied by a setter.
        PushSourceFilter filter = new PushSourceFilter(name);
        filter.setFilterId(filterId);
        filter.setFilterDefId(typeId);
        filter.setType(type);
        filter.setActive(activation);
        // The value read from key 6 is stored as the locked flag, while key 5 sets the active
        // flag.
        filter.setLocked(defaultFlag);
        filter.setKeywords(keywords);
        filter.setExcludeKeywordsFlag(excludeKeywordsFlag);
        filter.setMarkets(markets);
        filter.setExcludeMarketsFlag(excludeMarketsFlag);
        filter.setSecurityType(securityTypes);
        filter.setExcludeSecurityTypesFlag(excludeSecurityTypesFlag);
        filter.setInstruments(instruments);
        filter.setExcludeInstrumentsFlag(excludeInstrumentsFlag);
        filter.setCountries(countries);
        filter.setExcludeCountriesFlag(excludeCountriesFlag);
        filter.setAnalysisOptions(analysisOptions);
        filter.setSignalOptions(signalOptions);
        return filter;
    }
    /**
     * Key 1 is the market name passed to the constructor; key 2 supplies the mics array, which may
     * be null.
     */
    public final PushSourceFilterMarket parseFilterMarket(MapObject async) {
        String name = async.getStringOr(1, null);
        String[] mics = async.getStringsOr(2, null);
        PushSourceFilterMarket market = new PushSourceFilterMarket(name);
        market.setMics(mics);
        return market;
    }
    /**
     * Keys 1 to 5 map in order to name, mic, ticker, isin and ric, each falling back to null.
     */
    public final PushSourceFilterInstrument parseFilterInstrument(MapObject async) {
        String name = async.getStringOr(1, null);
        String mic = async.getStringOr(2, null);
        String ticker = async.getStringOr(3, null);
        String isin = async.getStringOr(4, null);
        String ric = async.getStringOr(5, null);
        PushSourceFilterInstrument instrument = new PushSourceFilterInstrument();
        instrument.setName(name);
        instrument.setMic(mic);
        instrument.setTicker(ticker);
        instrument.setIsin(isin);
        instrument.setRic(ric);
        return instrument;
    }
    /**
     * Reads only key 1 into the trend, with -1 when there is no value.
     */
    public final PushSourceSignalOption parseSignalOption(MapObject async) {
        int trend = async.getIntOr(1, -1);
        PushSourceSignalOption option = new PushSourceSignalOption();
        option.setTrend(trend);
        return option;
    }
    public final DevicePushSourceStatus parseStatus(MapObject async) {
        // The push source id falls back to 0, whereas the interval bounds read below fall back to
        // -1.
        int pushSourceId = async.getIntOr(1, 0);
        boolean active = async.getBooleanOr(2, false);
        String tz = async.getStringOr(3, null);
        int periodFrom = async.getIntOr(4, -1);
        int periodTo = async.getIntOr(5, -1);
        String sound = async.getStringOr(6, null);
        MapObject[] filterObjects = async.getMapObjectsOr(8, null);
        PushSourceFilter[] filters = null;
        // A missing filter array leaves filters null rather than an empty array.
        if (filterObjects != null) {
            filters = new PushSourceFilter[filterObjects.length];
            for(int i = 0; i < filterObjects.length; i++) {
                filters[i] = parseFilter(filterObjects[i]);
            }
        }
        DevicePushSourceStatus pushSourceStatus = new DevicePushSourceStatus();
        pushSourceStatus.setPushSourceId(pushSourceId);
        pushSourceStatus.setActive(active);
        pushSourceStatus.setIntervalTz(tz);
        // The interval bounds (keys 4 and 5) go to the start and end minute setters exactly as
        // read, with no range check.
        pushSourceStatus.setIntervalStartMin(periodFrom);
        pushSourceStatus.setIntervalEndMin(periodTo);
        pushSourceStatus.setSound(sound);
        pushSourceStatus.setFilters(filters);
        return pushSourceStatus;
    }
}
