/*
 * Stand-in: writers of the streaming server's packets, in the layouts PacketHandler,
 * NewsMessageDecoder and PollTask read (big-endian, writeUTF strings, [blk] = int byte length).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Packets {
	static final byte UPDATE = 2, MONITOR_RESPONSE = 4, STATUS_UPDATE = 7, NAMED_OBJECT = 8,
			MONITOR_UPDATE = 18, ENTRY_UPDATE = 19, ITEM_LIST = 20, ITEM_SET = 21, HEARTBEAT = 22,
			OBJECT_CHANGE = 34, RESPONSE_MESSAGE = 38;
	/** Status-update codes: the request is unknown or its key has no data; the request failed. */
	static final byte NOT_FOUND = 2, FAILED = 3;

	/** One news-style entry (NewsMessageDecoder.readEntry); the title carries the payload. */
	static final class Entry {
		boolean important;
		int priority;
		String title = "", country = "", url = "";
		byte type;
		List<String> topics = List.of();
		/** ticker, nodeId, codin, exchange, then tag key/value pairs. */
		List<String[]> sources = List.of();
		/** Text attachments (type 0). */
		List<String> texts = List.of();
	}

	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream(buf);

	private Packets(byte type) {
		write(() -> out.writeByte(type));
	}

	interface Io {
		void run() throws IOException;
	}

	void write(Io io) {
		try {
			io.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	byte[] bytes() {
		return buf.toByteArray();
	}

	static byte[] update(int reqId, Map<Short, String> fields) {
		Packets p = new Packets(UPDATE);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.out.writeShort(fields.size());
			for (Map.Entry<Short, String> e : fields.entrySet()) {
				p.out.writeShort(e.getKey());
				p.out.writeUTF(e.getValue());
			}
		});
		return p.bytes();
	}

	static byte[] statusUpdate(int reqId, byte status) {
		Packets p = new Packets(STATUS_UPDATE);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.out.writeByte(status);
		});
		return p.bytes();
	}

	/** Named object: [blk] reqId, length, UTF-8 bytes, no attachments. */
	static byte[] namedObject(int reqId, String text) {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		Packets p = new Packets(NAMED_OBJECT);
		p.write(() -> {
			p.out.writeInt(4 + 4 + body.length + 1);
			p.out.writeInt(reqId);
			p.out.writeInt(body.length);
			p.out.write(body);
			p.out.writeByte(0);
		});
		return p.bytes();
	}

	static byte[] heartbeat(long nowSeconds, int intervalSeconds) {
		Packets p = new Packets(HEARTBEAT);
		p.write(() -> {
			p.out.writeInt((int) nowSeconds);
			p.out.writeInt(intervalSeconds);
		});
		return p.bytes();
	}

	static byte[] responseMessage(int reqId, String code, String name) {
		Packets p = new Packets(RESPONSE_MESSAGE);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.out.writeUTF(code);
			p.out.writeUTF(name);
		});
		return p.bytes();
	}

	static byte[] itemList(int reqId, List<Entry> entries) {
		Packets p = new Packets(ITEM_LIST);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.out.writeShort(entries.size());
			for (Entry e : entries) {
				p.entry(e);
			}
		});
		return p.bytes();
	}

	/** Item set, not chunked: bool false, reqId, n, entries. */
	static byte[] itemSet(int reqId, List<Entry> entries) {
		Packets p = new Packets(ITEM_SET);
		p.write(() -> {
			p.out.writeBoolean(false);
			p.out.writeInt(reqId);
			p.out.writeShort(entries.size());
			for (Entry e : entries) {
				p.entry(e);
			}
		});
		return p.bytes();
	}

	static byte[] entryUpdate(int reqId, Entry e) {
		Packets p = new Packets(ENTRY_UPDATE);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.entry(e);
		});
		return p.bytes();
	}

	private void entry(Entry e) throws IOException {
		out.writeBoolean(e.important);
		out.writeInt(e.priority);
		out.writeUTF(e.title);
		out.writeUTF(e.country);
		out.writeByte(e.type);
		out.writeUTF(e.url);
		out.writeByte(e.topics.size());
		for (String t : e.topics) {
			out.writeUTF(t);
		}
		out.writeByte(e.sources.size());
		for (String[] s : e.sources) {
			for (int k = 0; k < 4; k++) {
				out.writeUTF(s[k]);
			}
			out.writeByte((s.length - 4) / 2);
			for (int k = 4; k + 1 < s.length; k += 2) {
				out.writeUTF(s[k]);
				out.writeUTF(s[k + 1]);
			}
		}
		out.writeByte(e.texts.size());
		for (String t : e.texts) {
			out.writeByte(0);
			out.writeUTF(t);
		}
	}

	/**
	 * Index in a bar {start, open, high, low, close, volume} of the column codes 100..105 as the
	 * chart reads them (HistoricalChartSeries_.synchronize): 100 time, 101 low, 102 high, 103 open,
	 * 104 close, 105 volume.
	 */
	static final int[] BAR_INDEX = {0, 3, 2, 1, 4, 5};

	/**
	 * Monitor response, not chunked: codes 107 (bar start, epoch seconds as text), then 100..105
	 * (see BAR_INDEX) as PackedLong deltas; prices at the given precision, time and volume at
	 * precision 0.
	 */
	static byte[] monitorResponse(int reqId, List<double[]> bars, int precision) {
		Packets p = new Packets(MONITOR_RESPONSE);
		p.write(() -> {
			p.out.writeBoolean(false);
			p.out.writeInt(reqId);
			p.out.writeShort(bars.size());
			p.out.writeByte(7);
			p.out.writeShort(107);
			for (double[] b : bars) {
				p.out.writeUTF(Long.toString((long) b[0]));
			}
			for (int col = 0; col <= 5; col++) {
				int prec = col == 0 || col == 5 ? 0 : precision;
				p.out.writeShort(100 + col);
				p.out.writeByte(prec);
				long prev = 0;
				for (double[] b : bars) {
					long v = Math.round(b[BAR_INDEX[col]] * Math.pow(10, prec));
					p.packed(v - prev);
					prev = v;
				}
			}
		});
		return p.bytes();
	}

	/** Monitor update of the newest bar: base = bar start (s), then 107 and 100..105 as in the response. */
	static byte[] monitorUpdate(int reqId, double[] bar) {
		Packets p = new Packets(MONITOR_UPDATE);
		p.write(() -> {
			p.out.writeInt(reqId);
			p.out.writeInt((int) bar[0]);
			p.out.writeByte(7);
			p.out.writeByte(107);
			p.out.writeUTF(Long.toString((long) bar[0]));
			for (int col = 0; col <= 5; col++) {
				p.out.writeByte(100 + col);
				p.out.writeDouble(bar[BAR_INDEX[col]]);
			}
		});
		return p.bytes();
	}

	/** PackedLong: -119..119 in one byte, else a length byte and little-endian magnitude - 119. */
	void packed(long v) throws IOException {
		if (v >= -119 && v <= 119) {
			out.writeByte((int) v);
			return;
		}
		long mag = Math.abs(v) - 119;
		int n = 0;
		byte[] b = new byte[8];
		while (mag != 0 || n == 0) {
			b[n++] = (byte) (mag & 0xff);
			mag >>>= 8;
		}
		out.writeByte(v < 0 ? -(119 + n) : 119 + n);
		out.write(b, 0, n);
	}

	/** Object change, not chunked: bool false, reqId, MapObject. */
	static byte[] objectChange(int reqId, MapObject m) {
		Packets p = new Packets(OBJECT_CHANGE);
		p.write(() -> {
			p.out.writeBoolean(false);
			p.out.writeInt(reqId);
			m.write(p.out);
		});
		return p.bytes();
	}
}
