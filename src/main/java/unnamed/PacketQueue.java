package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Entries wait in pending until encoded. After encoding, tracked entries are kept in sent, keyed
 * by getRequestId(), so they can be resent.
 */
public class PacketQueue {
    public final LinkedList<Object> pending = new LinkedList<Object>();

    public final Hashtable<Integer, SerialEntry> sent = new Hashtable<Integer, SerialEntry>();

    public final Hashtable<Integer, EntryListBuilder> handlers = new Hashtable<Integer, EntryListBuilder>();

    /**
     * Returns null when nothing is pending. Otherwise it drains all pending entries in FIFO order.
     * A sent entry with the same getRequestId() replaces an earlier one.
     */
    public String encodePending() throws IOException {
        ByteArrayOutputStream baos;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return null;
            }
            baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            while (!pending.isEmpty()) {
                SerialEntry entry = (SerialEntry) pending.removeFirst();
                entry.writeTo(dos);
                // untracked entries are not kept for resending
                if (!(entry instanceof UntrackedEntry)) {
                    sent.put(entry.getRequestId(), entry);
                }
            }
        }
        // Encoding runs outside the lock. Entries enqueued meanwhile wait for the next call.
        byte[] entryArray = baos.toByteArray();
        String data = PacketEncoding.encode(entryArray, true);
        byte[] array = PacketEncoding.decode(data);
        // fall back to the other encoding when this one does not round-trip
        if (!Arrays.equals(entryArray, array)) {
            data = PacketEncoding.encode(entryArray, false);
        }
        return data;
    }

    public final void enqueue(SerialEntry entry) {
        synchronized (pending) {
            pending.add(entry);
        }
    }

    /**
     * Handlers are cleared first. Sent entries are then appended after any entries already
     * pending, in Hashtable enumeration order rather than send order.
     */
    public void requeueSent() {
        closeAll();
        synchronized (pending) {
            for (Enumeration<SerialEntry> e = sent.elements(); e.hasMoreElements(); ) {
                SerialEntry nextElement = e.nextElement();
                pending.add(nextElement);
            }
            sent.clear();
        }
    }

    public void putHandler(int handlerIndex, EntryListBuilder entryListBuilder) {
        handlers.put(handlerIndex, entryListBuilder);
    }

    /**
     * Removes only the first pending entry whose getRequestId() equals requestId and keeps the order
     * of the rest. Returns requestId, or -1 if nothing matched.
     */
    public int removePending(int requestId) {
        synchronized (pending) {
            List<Object> nonRemovedEntries = new ArrayList<Object>();
            int removedId = -1;
            while (!pending.isEmpty()) {
                SerialEntry entry = (SerialEntry) pending.removeFirst();
                if (removedId != -1) {
                    nonRemovedEntries.add(entry);
                    continue;
                }
                if (entry.getRequestId() == requestId) {
                    removedId = requestId;
                } else {
                    nonRemovedEntries.add(entry);
                }
            }
            for (int i = 0; i < nonRemovedEntries.size(); i++) {
                pending.add(nonRemovedEntries.get(i));
            }
            return removedId;
        }
    }

    public SerialEntry getSent(int requestId) {
        return sent.get(requestId);
    }

    public EntryListBuilder getHandler(int requestId) {
        return handlers.get(requestId);
    }

    public boolean hasHandler(int requestId) {
        return handlers.containsKey(requestId);
    }

    public void removeSent(int requestId) {
        sent.remove(Integer.valueOf(requestId));
    }

    /**
     * A handler must be registered for requestId; otherwise resultList is null.
     */
    public int[] drainHandler(int requestId) {
        synchronized (handlers) {
            EntryListBuilder resultList = handlers.get(requestId);
            int[] array = resultList.toKeyArray();
            resultList.removeFrom(handlers);
            return array;
        }
    }

    /**
     * Enabled entries stay in sent after lookup; others are removed as they are taken.
     */
    public SerialEntry takeSent(int requestId) {
        synchronized (sent) {
            SerialEntry entry = sent.get(requestId);
            if (entry != null && !entry.isEnabled()) {
                sent.remove(Integer.valueOf(requestId));
            }
            return entry;
        }
    }

    /**
     * Handlers are cleared but remain registered.
     */
    public final void closeAll() {
        synchronized (handlers) {
            for (Enumeration<EntryListBuilder> e = handlers.elements(); e.hasMoreElements(); ) {
                EntryListBuilder handler = e.nextElement();
                handler.clear();
            }
        }
    }
}
