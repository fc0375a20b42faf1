/*
 * Decodes server messages from an HttpResponse stream into typed objects and hands them to an
 * AlertEventListener. Each read method consumes one message's fields in wire order, and some wrap
 * them in beginBlock and endBlock when a leading chunked flag is set. Earlier sent requests are
 * fetched by object code from mapStore through lookupObject or cacheObject, and several readers
 * call the listener only when no such request's matches or accepts takes the result. Objects that
 * later messages amend are kept by code in objectCache, so readEntryUpdate, readMonitorUpdate and
 * readUpdate depend on an earlier full message.
 */
package unnamed;

import com.veldefen.core.alerts.map.impl.MapObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;

public class PacketHandler {
    public final Session session;
    public final AlertEventListener listener;
    public final unnamed.PacketQueue mapStore;
    /**
     * Latest decoded object for each object code. cacheObject replaces any earlier entry, and
     * removeObject is the only removal shown.
     */
    public Hashtable<Integer, BaseChannel> objectCache;
    /**
     * Symbol tables decoded while the session mode is 2 are collected here instead of going to the
     * listener.
     */
    public final HashSet<unnamed.SymbolCodeTable> pendingObjects = new HashSet();
    /**
     * Set to true by readStatus when status 1 arrives and otherwise changed only through setReady.
     */
    public boolean ready;
    public static NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    
    static {
        // Formats numbers with US separators, at least two decimals and no grouping, so 1234.5
        // becomes "1234.50".
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
    }

    public PacketHandler(Session session, AlertEventListener listener, unnamed.PacketQueue mapStore) {
        this.session = session;
        this.listener = listener;
        objectCache = new Hashtable();
        this.mapStore = mapStore;
        ready = false;
    }

    /**
     * Resolves a display name from the sent request. A type 3 request gives its composite key, a
     * type 10 request gives its subscription key, and any other type, or no request at all, gives
     * "n/a".
     */
    public final String getObjectName(int objectCode) {
        unnamed.SerialEntry request = mapStore.getSent(objectCode);
        if (request != null) {
            if (request.getType() == 3)
                return ((ServiceRequestMessage) request).getCompositeKey();
            if (request.getType() == 10)
                return ((SubscriptionMessage) request).getSubscriptionKey();
        }
        return "n/a";
    }

    /**
     * Reads one row in wire order: a boolean, an int code, then a label and a description string.
     * The row is tagged with the object code and name passed in.
     */
    public unnamed.CellValue readEntry(HttpResponse dataInputStream, int objectCode, String objectName) throws IOException {
        boolean enabled = dataInputStream.readBoolean();
        int code = dataInputStream.readInt();
        String label = dataInputStream.readString();
        String value = dataInputStream.readString();
        return new unnamed.CellValue(
		        enabled, code, label, value, objectCode, objectName
        );
    }

    /**
     * The count is a signed short, so a count above 32767 on the wire arrives negative and
     * checkLength rejects it. Unlike readItemSet, the rows are not cached. They go to the listener
     * only when no pending request matches them.
     */
    public void readItemList(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        short n = response.readShort();
        unnamed.CellValue[] data = new unnamed.CellValue[checkLength(n)];
        String objectName = getObjectName(objectCode);
        for (int i = 0; i < data.length; i++)
            data[i] = readEntry(response, objectCode, objectName);
        unnamed.DataResponse next = new unnamed.DataResponse(data, objectCode);
        unnamed.SerialEntry request = lookupObject(objectCode);
        if (request == null || !request.matches(next))
            listener.onItemList(next);
    }

    public void readItemSet(HttpResponse response) throws IOException {
        // A true flag wraps the body in beginBlock and endBlock. The flag has to be read first,
        // because it decides whether the block markers are consumed.
        boolean chunked = response.readBoolean();
        if(chunked)
            response.beginBlock();

        int objectCode = response.readInt();
        short eventCode = response.readShort();
        unnamed.CellValue[] data = new unnamed.CellValue[checkLength(eventCode)];
        String objectName = getObjectName(objectCode);

        for (int i = 0; i < data.length; i++)
            data[i] = readEntry(response, objectCode, objectName);

        if(chunked)
            response.endBlock();

        unnamed.EntryGroup batch = new unnamed.EntryGroup(data, this.session.getGroupSetting(), objectCode);
        // When mapStore holds a builder for this code, the rows are added to it and the merged
        // result is cached under the builder's code, which can differ from objectCode. In that
        // case the freshly built batch is neither cached nor delivered.
        if (mapStore.hasHandler(objectCode)) {
            unnamed.EntryListBuilder entryListBuilder = mapStore.getHandler(objectCode);
            entryListBuilder.addEntries(data);
            final unnamed.EntryGroup result = entryListBuilder.build();
            this.cacheObject(result, entryListBuilder.code);
            listener.onItemSet(result);
            return;
        }
        cacheObject(batch, objectCode);
        listener.onItemSet(batch);
    }


    public void readUpdate(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        // A cached table is reused and filled further. A new table is cached through cacheObject,
        // which also returns the sent request.
        unnamed.SymbolCodeTable update = getCachedUpdate(objectCode);
        unnamed.SerialEntry request;
        if (update == null) {
            update = new unnamed.SymbolCodeTable(objectCode);
            request = cacheObject(update, objectCode);
        } else {
            request = lookupObject(objectCode);
        }
        // The entry count is read unsigned, from 0 to 65535. Each entry is a short key followed by
        // a string, and the keys are kept in arrival order for setValues.
        int length = response.readUnsignedShort();
        short[] data = new short[length];
        for (int i = 0; i < length; i++) {
            String value;
            short key;
            key = response.readShort();
            value = response.readString();
            update.putName(key, value);
            data[i] = key;
        }
        update.setValues(data);
        // In mode 2 the table is only queued, and any request still sees it through matches, whose
        // result is ignored here. In other modes the listener is called only when no request
        // matches.
        if(this.session.getMode() == 2) {
            pendingObjects.add(update);

            if (request != null) {
                request.matches(update);
            }
        } else {
            if(request == null || !request.matches(update))
                listener.onUpdate(update);
        }
    }

    public void readStatus(HttpResponse response) throws IOException {
        byte status = response.readByte();
        if (status == 1) {
            ready = true;
        }
        String statement = response.readString();
        listener.onServerStatus(new ServerStatus(status, statement));
    }

    public void readStatusUpdate(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        byte status = response.readByte();
        unnamed.SerialEntry request = lookupObject(objectCode);
        // Only statuses that a pending request does not accept are processed. Without a request
        // the message is dropped.
        if (request != null && !request.accepts(objectCode, status)) {
            if (mapStore.hasHandler(objectCode)) {
                unnamed.EntryListBuilder entryListBuilder = mapStore.getHandler(objectCode);
                // The builder's version is bumped first. A finished builder is cached under its
                // own code without notifying anyone, and the listener hears the status only when
                // the builder has no entries yet.
                entryListBuilder.bumpVersion();
                if (entryListBuilder.isDone()) {
                    cacheObject(entryListBuilder.build(), entryListBuilder.code);
                } else if (!entryListBuilder.hasEntries()) {
                    listener.onStatus(entryListBuilder.code, status);
                }
                return;
            }
            listener.onStatus(objectCode, status);
        }
    }

    public void readObjectChange(HttpResponse response) throws IOException {
        boolean chunked = response.readBoolean();
        if(chunked)
            response.beginBlock();
        int objectCode = response.readInt();
        // The map object is decoded inside the block, so that endBlock can follow it when the
        // chunked flag is set.
        MapObject mapObject = MapObjectCodec.readMapObject(response);

        if(chunked)
            response.endBlock();
        unnamed.MapObjectResponse mapObjectResponse = new unnamed.MapObjectResponse(objectCode, mapObject, chunked);
        unnamed.SerialEntry request = lookupObject(objectCode);
        if (request == null || !request.matches(mapObjectResponse)) {
            listener.onObjectChange(mapObjectResponse);
        }
    }

    public void readNamedObject(HttpResponse response) throws IOException {
        unnamed.SymbolRequest2 update = readStringObject(response);
        // A named object is cached before delivery. A request with a handler, such as
        // SettingEntry, can take it through matches and so keep it from the listener.
        unnamed.SerialEntry request = cacheObject(update, update.getCode());
        if (request == null || !request.matches(update)) {
            listener.onNamedObject(update);
        }
    }

    public SymbolRequest2 readStringObject(HttpResponse response) throws IOException {
        // Reads a block holding an int code and an int byte length followed by that many bytes,
        // which are decoded as UTF-8. A negative length fails in checkLength before any buffer is
        // allocated.
        response.beginBlock();

        int code = response.readInt();

        int length = response.readInt();
        byte[] buffer = new byte[checkLength(length)];

        response.readFully(buffer);

        String valueString = new String(buffer, "UTF-8");

        response.endBlock();

        return new SymbolRequest2(valueString, code);
    }

    public void readMonitorResponse(HttpResponse response) throws IOException {
        boolean chunked = response.readBoolean();
        if(chunked)
            response.beginBlock();

        int code = response.readInt();

        Logger2.log("we received a monitor char response for the reqID " + code);
        unnamed.SampleHistory history = new unnamed.SampleHistory(code, this.session.getHistorySetting());
        int entryCount = response.readUnsignedShort();

        // The column count is read as an unsigned byte and stored in a byte variable. Each column
        // starts with a short code, and getValueType decides whether the entryCount values that
        // follow are UTF strings or scaled doubles.
        byte columnCount = (byte) response.readUnsignedByte();

        for (int i = 0; i < columnCount; i++) {

            short columnCode = response.readShort();
            byte valueType = getValueType(columnCode);
            if (valueType == 2) {
                String[] columnData = new String[entryCount];
                for (int j = 0; j < entryCount; j++) {
                    columnData[j] = response.readUTF();
                }
                history.setStrings(columnCode, columnData);
            } else if (valueType == 1) {
                double[] columnData = new double[entryCount];

                // A numeric column carries its own precision byte before the values. The history
                // keeps whatever precision the last numeric column set.
                int precision = response.readUnsignedByte();
                ScaledDoubleReader.readScaledDoubles(columnData, precision, response);
                history.setSeries(columnCode, columnData);
                history.setPrecision(precision);
            }
        }

        if(chunked)
            response.endBlock();

        // The history is cached so that readMonitorUpdate can append samples to it later.
        cacheObject(history, code);
        listener.onMonitorResponse(history);
    }

    public void readMonitorUpdate(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        MonitorUpdate update = new MonitorUpdate(objectCode);
        update.baseValue = response.readInt();

        byte valueCount = response.readByte();

        // Each value starts with a one-byte code. Codes 107 and 108 carry UTF text, and every
        // other code carries a double. An unknown code still has its double consumed, so the
        // following fields stay aligned.
        for (int i = 0; i < valueCount; i++) {
            byte valueCode = response.readByte();
            switch (valueCode) {
                case 100:
                    update.value = response.readDouble();
                    break;
                case 101:
                    update.value101 = response.readDouble();
                    break;
                case 102:
                    update.value102 = response.readDouble();
                    break;
                case 103:
                    update.value103 = response.readDouble();
                    break;
                case 104:
                    update.value104 = response.readDouble();
                    break;
                case 105:
                    update.value105 = response.readDouble();
                    break;
                case 106:
                    update.value106 = response.readDouble();
                    break;
                case 107:
                    update.text107 = response.readUTF();
                    break;
                case 108:
                    update.text108 = response.readUTF();
                    break;
                default:
                    response.readDouble();
            }
        }

        // An update for a code with no cached history is dropped before it reaches the listener.
        unnamed.SampleHistory history = getCachedMonitor(objectCode);
        if(history == null)
            return;

        history.addSample(update.asSample());

        // A NaN value is replaced by baseValue for listeners only after the sample has been
        // stored. This happens when no code 100 value gave a number.
        if (Double.isNaN(update.value)) {
            update.value = update.baseValue;
        }
        listener.onMonitorUpdate(update);
    }

    public void readCollection(HttpResponse response) throws IOException {
        int code = response.readInt();

        boolean withEntries = response.readBoolean();
        boolean withLabels = response.readBoolean();

        unnamed.ItemBatch batch = new unnamed.ItemBatch(code, withEntries, withLabels);

        int pivotCount = response.readInt();

        // Each pivot has a UTF label and then, depending on the two header flags, a label map and
        // an entry list, read in that order.
        for (int i = 0; i < pivotCount; i++) {
            String pivotLabel = response.readUTF();
            unnamed.ItemBatch.Item container = new unnamed.ItemBatch.Item(pivotLabel);

            if (withLabels) {
                container.setLabels(readByteStringMap(response));
            }

            if (withEntries) {
                int entryCount = response.readInt();
                // The check turns a negative entry count into an IOException before it reaches the
                // ArrayList capacity.
                ArrayList<unnamed.AlertData> entries = new ArrayList<>(checkLength(entryCount));
                for (int j = 0; j < entryCount; j++) {
                    entries.add(readRecord(response));
                }
                container.setEntries(entries);
            }

            batch.addItem(container);
        }
        // The request returned here is not used. The batch always goes to the listener.
        lookupObject(code);
        listener.onCollection(batch);
    }

    public void readListing(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        int entryCount = response.readInt();
        ListingResponse update = new ListingResponse(objectCode);
        for (int i = 0; i < entryCount; i++) {
            GeneralMappedWrapper helper = new GeneralMappedWrapper();
            helper.readFrom(response);
            update.addEntry(helper);
        }
        // The request fetched here is not used, and the listing always reaches the listener. The
        // same applies to readGroup, readSelection, readTree, readPositionUpdate,
        // readIntArrayUpdate and readDeletion.
        lookupObject(objectCode);
        listener.onListing(update);
    }

    /**
     * Reads three sections in a fixed order: events, groups, then entries. Each section starts
     * with an int count, and each record starts with a long tag followed by UTF strings.
     */
    public void readCompositeList(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        CompositeListResponse update = new CompositeListResponse(objectCode);
        int arrayLength = response.readInt();
        for (int i = 0; i < arrayLength; i++) {
            long longTag = response.readLong();
            String eventCode = response.readUTF();
            String entryLabel = response.readUTF();
            String collectionLabel = response.readUTF();
            String parameter = response.readUTF();
            update.addEvent(new EventRecord(longTag, eventCode, entryLabel, collectionLabel, parameter));
        }
        arrayLength = response.readInt();
        for (int i = 0; i < arrayLength; i++) {
            long longTag = response.readLong();
            String groupLabel = response.readUTF();
            String collectionLabel = response.readUTF();
            String parameter = response.readUTF();
            update.addGroup(new GroupRecord(longTag, groupLabel, collectionLabel, parameter));
        }
        arrayLength = response.readInt();
        for (int i = 0; i < arrayLength; i++) {
            long longTag = response.readLong();
            String eventCode = response.readUTF();
            String entryLabel = response.readUTF();
            update.addEntry(new CompositeListResponse.EntryRecord(longTag, eventCode, entryLabel));
        }
        lookupObject(objectCode);
        listener.onCompositeList(update);
    }

    public void readGroup(HttpResponse response) throws IOException {
        int code = response.readInt();
        int entryCount = response.readInt();
        ConnectionMessage update = new ConnectionMessage(code);
        for (int i = 0; i < entryCount; i++) {
            GeneralMappedWrapper entry = new GeneralMappedWrapper();
            entry.readFrom(response);
            update.addEntry(entry);
        }
        lookupObject(code);
        listener.onGroup(update);
    }

    public void readSelection(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        int entryCount = response.readInt();
        SelectionResponse update = new SelectionResponse(objectCode);
        for (int i = 0; i < entryCount; i++) {
            GeneralMappedWrapper helper = new GeneralMappedWrapper();
            helper.readFrom(response);
            update.addEntry(helper);
        }
        lookupObject(objectCode);
        listener.onSelection(update);
    }

    public void readTree(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        int treeHeight = response.readInt();
        TreeResponse update = new TreeResponse(objectCode);
        for (int i = 0; i < treeHeight; i++) {
            GeneralMappedWrapper entry = new GeneralMappedWrapper();
            entry.readFrom(response);
            update.addEntry(entry);
        }
        lookupObject(objectCode);
        listener.onTree(update);
    }

    public void readMessage(HttpResponse response) throws IOException {
        byte type = response.readByte();
        String message = response.readString();
        listener.onMessage(new ServerMessage(type, message));
    }

    public void readValueChange(HttpResponse response) throws IOException {
        int entityCode = response.readInt();
        String propertyName = response.readUTF();
        int id = response.readInt();
        byte valueType = response.readByte();
        // Type 5 carries a double and type 4 carries a UTF string. Any other type has no payload
        // and is passed on as a generic change that keeps its type byte.
        if (valueType == 5) {
            double value = response.readDouble();
            NumericValueChange update = new NumericValueChange(propertyName, id, value);
            listener.onNumericValue(update);
        } else if (valueType == 4) {
            String value = response.readUTF();
            TextValueChange update = new TextValueChange(propertyName, id, value);
            listener.onTextValue(update);
        } else {
            ValueChange update = new ValueChange(entityCode, propertyName, id, valueType);
            listener.onValueChange(update);
        }
    }

    public void readTextValue(HttpResponse response) throws IOException {
        // The leading int is read only to advance the stream. The same holds in readNumericValue.
        response.readInt();
        int id = response.readInt();
        String value = response.readUTF();
        TextValueChange update = new TextValueChange(id, value);
        listener.onTextValue(update);
    }

    public void readNumericValue(HttpResponse response) throws IOException {
        response.readInt();
        int id = response.readInt();
        double value = response.readDouble();
        NumericValueChange update = new NumericValueChange(id, value);
        listener.onNumericValue(update);
    }

    public void readPositionUpdate(HttpResponse response) throws IOException {
        int objCode = response.readInt();
        int x = response.readInt();
        int y = response.readInt();
        lookupObject(objCode);
        listener.onPositionUpdate(new PositionUpdate(objCode, x, y));
    }

    public void readIntArrayUpdate(HttpResponse response) throws IOException {
        int objCode = response.readInt();
        int length = response.readInt();
        int[] data = new int[checkLength(length)];
        for (int i = 0; i < length; i++)
            data[i] = response.readInt();
        IntArrayUpdate update = new IntArrayUpdate(objCode, data);
        lookupObject(objCode);
        listener.onIntArrayUpdate(update);
    }

    public void readEntryUpdate(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        // The name is resolved from the incoming code before that code is swapped for the
        // builder's code. The group is then looked up under the swapped code.
        String objectName = getObjectName(objectCode);
        if(mapStore.hasHandler(objectCode)) {
            EntryListBuilder entryListBuilder = mapStore.getHandler(objectCode);
            objectCode = entryListBuilder.code;
        }


        unnamed.CellValue update = readEntry(response, objectCode, objectName);

        unnamed.EntryGroup group = getCachedGroup(objectCode);
        // An update with no cached group is read in full, so the stream stays aligned, but it is
        // then discarded.
        if(group == null)
            return;
        group.updateEntry(update);

        listener.onEntryUpdate(update);
    }

    public final EntryGroup getCachedGroup(int objectCode) {
        // A cached object of any other type makes this cast throw ClassCastException.
        // getCachedUpdate returns null in that case instead.
        return ((unnamed.EntryGroup)objectCache.get(objectCode));
    }

    public final SampleHistory getCachedMonitor(int objectCode) {
        return ((unnamed.SampleHistory) this.objectCache.get(objectCode));
    }

    public final SymbolCodeTable getCachedUpdate(int objectCode) {
        try {
            return ((unnamed.SymbolCodeTable) objectCache.get(objectCode));
        } catch (Exception ex) {
            return null;
        }
    }

    public void readDeletion(HttpResponse response) throws IOException {
        int objectCode = response.readInt();
        DeletionNotice update = new DeletionNotice(objectCode);
        lookupObject(objectCode);
        listener.onDeletion(update);
    }

    public void readDetails(HttpResponse response) throws IOException {
        int code = response.readInt();
        // The request is fetched before the four strings are read. The details go only to that
        // request and never to the listener.
        unnamed.SerialEntry request = lookupObject(code);
        String description = response.readUTF();
        String infoLink = response.readUTF();
        String callInfo = response.readUTF();
        String extra = response.readUTF();
        if (request != null)
            request.matches(new DetailsResponse(code, description, infoLink, callInfo, extra));
    }

    public void readPair(HttpResponse response) throws IOException {
        int objCode = response.readInt();
        int senderCode = response.readInt();
        listener.onPair(new PairNotice(objCode, senderCode));
    }

    public void readSnapshot(HttpResponse response) throws IOException {
        response.beginBlock();
        int objectCode = response.readInt();
        int valueCount = response.readInt();
        // Each of the valueCount values is a label string, a value string and a type byte, all
        // inside one block. The result replaces any cached object under the same code.
        unnamed.TaggedPair[] snapshotValues = new unnamed.TaggedPair[checkLength(valueCount)];
        for (int i = 0; i < valueCount; i++) {
            String label = response.readString();
            String value = response.readString();
            byte type = response.readByte();
            snapshotValues[i] = new unnamed.TaggedPair(label, value, type);
        }
        response.endBlock();
        unnamed.ItemListMessage update = new unnamed.ItemListMessage(objectCode, snapshotValues);
        cacheObject(update, objectCode);
        listener.onSnapshot(update);
    }

    // Columns 107 and 108 carry text, all others carry scaled numbers.
    public static final byte getValueType(short code) {
        return ((code == 107) || (code == 108) ? (byte) 2 : (byte) 1);
    }

    /**
     * Reads 18 fields in wire order. Status arrives last but is passed to AlertData as the second
     * argument, and an empty string fills the constructor's last parameter.
     */
    public final AlertData readRecord(DataInputStream dataInputStream) throws IOException {
        int id = dataInputStream.readInt();
        String itemCode = dataInputStream.readUTF();
        int listenerCode = dataInputStream.readInt();
        String senderCode = dataInputStream.readUTF();
        String valueCode = dataInputStream.readUTF();
        String eventCode = dataInputStream.readUTF();
        String categoryCode = dataInputStream.readUTF();
        String objectType = dataInputStream.readUTF();
        String parameter = dataInputStream.readUTF();
        String value = dataInputStream.readUTF();
        String quota = dataInputStream.readUTF();
        String lines = dataInputStream.readUTF();
        String direction = dataInputStream.readUTF();
        String authCode = dataInputStream.readUTF();
        String logo = dataInputStream.readUTF();
        String remark = dataInputStream.readUTF();
        long dateMillis = dataInputStream.readLong();
        String status = dataInputStream.readUTF();

        return new AlertData(
                id, status, itemCode, listenerCode, senderCode, valueCode,
                eventCode, categoryCode, objectType, parameter, value,
                quota, lines, direction, authCode, logo, remark, dateMillis, "");
    }

    public final HashMap<Byte, String> readByteStringMap(DataInputStream dataInputStream) throws IOException {

        // The size is read as an unsigned byte, so a map holds at most 255 entries. A repeated key
        // keeps the label read last.
        int mapSize = dataInputStream.readUnsignedByte();
        HashMap<Byte, String> labelMap = new HashMap();
        for (int i = 0; i < mapSize; i++) {
            byte keyValue = dataInputStream.readByte();
            String labelString = dataInputStream.readUTF();
            labelMap.put(keyValue, labelString);
        }
        return labelMap;
    }

    /**
     * Rejects negative counts as an IOException, so callers see a stream failure rather than
     * NegativeArraySizeException. For example, a count of -1 from readShort fails with "Invalid
     * length: -1".
     */
    private static int checkLength(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    public void removeObject(int objectCode) {
        objectCache.remove(objectCode);
    }

    /**
     * Goes through mapStore.takeSent, so each reader uses the request for its code only through
     * this call.
     */
    public final SerialEntry lookupObject(int objectCode) {
        return mapStore.takeSent(objectCode);
    }

    /**
     * The sent request for the code is fetched first, then the new object replaces any earlier
     * cache entry. The request is returned so callers can let it match the result.
     */
    public final SerialEntry cacheObject(BaseChannel info, int objectCode) {
        SerialEntry original = lookupObject(objectCode);
        objectCache.put(objectCode, info);
        return original;
    }

    public AlertEventListener getListener() {
        return listener;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
