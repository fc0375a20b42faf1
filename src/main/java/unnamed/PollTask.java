package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads the packets of the current connection and hands each one to the packet handler by its
 * type byte. When a streaming connection ends the client logs in again; when a poll answer ends
 * the client polls again.
 */
public abstract class PollTask implements Runnable {
    public final PacketHandler handler;
    public volatile boolean cancelled;

    public PollTask(PacketHandler handler) {
        this.handler = handler;
    }

    /**
     * The stream broke: log in again and resend the registered requests.
     */
    public abstract void relogin();

    /**
     * The poll answer ended (or failed): poll the session again.
     */
    public abstract void repoll(boolean sameHost);

    /**
     * The stream can no longer be read in step: drop the session and log in anew.
     */
    public abstract void forceRelogin() throws InterruptedException;

    public abstract HttpResponse currentReader();

    public abstract int currentProtocol();

    public abstract boolean isClosed();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled || isClosed();
    }

    @Override
    public void run() {
        while (!isCancelled()) {
            HttpResponse reader = currentReader();
            if (reader == null) {
                return;
            }
            try {
                byte type = reader.readByte();
                if (!dispatch(type, reader)) {
                    if (!isCancelled()) {
                        forceRelogin();
                    }
                    return;
                }
            } catch (EOFException e) {
                if (isCancelled()) {
                    return;
                }
                if (currentProtocol() == 2) {
                    repoll(true);
                } else {
                    relogin();
                    return;
                }
            } catch (IOException e) {
                if (isCancelled()) {
                    return;
                }
                if (currentProtocol() == 2) {
                    repoll(false);
                } else {
                    relogin();
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Reads one packet of the given type. Returns false for a type this client does not know,
     * since the rest of the stream can then not be read.
     */
    public boolean dispatch(byte type, HttpResponse reader) throws IOException {
        switch (type) {
            case 2:
                handler.readUpdate(reader);
                break;
            case 4:
                handler.readMonitorResponse(reader);
                break;
            case 6:
                handler.readStatus(reader);
                break;
            case 7:
                handler.readStatusUpdate(reader);
                break;
            case 8:
                handler.readNamedObject(reader);
                break;
            case 9:
                handler.readMessage(reader);
                break;
            case 10:
                handler.readListing(reader);
                break;
            case 11:
                handler.readSelection(reader);
                break;
            case 12:
                handler.readTree(reader);
                break;
            case 13:
                handler.readSnapshot(reader);
                break;
            case 14:
                handler.readValueChange(reader);
                break;
            case 15:
                handler.readTextValue(reader);
                break;
            case 16:
                handler.readNumericValue(reader);
                break;
            case 17:
                handler.readPositionUpdate(reader);
                break;
            case 18:
                handler.readMonitorUpdate(reader);
                break;
            case 19:
                handler.readEntryUpdate(reader);
                break;
            case 20:
                handler.readItemList(reader);
                break;
            case 21:
                handler.readItemSet(reader);
                break;
            case 22:
                handler.getListener().onSessionInfo(new FixedPacket(reader.readInt(), reader.readInt()));
                break;
            case 23:
                handler.readIntArrayUpdate(reader);
                break;
            case 24:
                handler.readDeletion(reader);
                break;
            case 25:
                handler.readCollection(reader);
                break;
            case 26:
                handler.readDetails(reader);
                break;
            case 27:
                handler.readPair(reader);
                break;
            case 28:
                handler.readGroup(reader);
                break;
            case 29:
                handler.readCompositeList(reader);
                break;
            case 34:
                handler.readObjectChange(reader);
                break;
            case 38:
                readResponseMessage(reader);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Country of the client, the answer to a ConnectPacket: id, code, name.
     */
    public void readResponseMessage(HttpResponse reader) throws IOException {
        int requestId = reader.readInt();
        String code = reader.readString();
        String name = reader.readString();
        SerialEntry request = handler.lookupObject(requestId);
        if (request != null) {
            request.matches(new ResponseMessage(requestId, code, name));
        }
    }
}
