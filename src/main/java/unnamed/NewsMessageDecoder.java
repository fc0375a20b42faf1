/*
 * Decodes news entries from a binary response in a fixed field order and builds JobSpec objects
 * from them. readEntry reads the header fields, then three count-prefixed lists through
 * readStrings, readNewsEntries and readAttachments. Each count is an unsigned byte, so a list
 * holds at most 255 items. Empty strings become null or are dropped, and a zero count returns the
 * shared empty constant from JobSpec instead of a new list. readStringObject reads a
 * length-prefixed UTF-8 body inside a block and discards its attachments.
 */
package unnamed;

import com.veldefen.news.feed.model.NewsAttachment;

import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.List;

public class NewsMessageDecoder extends PacketHandler {

	public NewsMessageDecoder(Session session, AlertEventListener alertListener, PacketQueue queue) {
		super(session, alertListener, queue);
	}

	@Override
	public CellValue readEntry(HttpResponse response, int nodeId, String key) throws IOException {
		// This is the wire order; reordering these reads misaligns every field after them.
		boolean important = response.readBoolean();
		int priority = response.readInt();
		String title = response.readUTF();
		String country = response.readUTF();
		byte type = response.readByte();
		String url = response.readUTF();
		// An empty url means there is none and becomes null.
		if (url.length() == 0) {
			url = null;
		}
		
		List<String> topics = readStrings(response);
		List<KeyValueHolder> sources = readNewsEntries(response);
		List<NewsAttachment> attachments = readAttachments(response);

		JobSpec.Builder builder = JobSpec.Builder.newBuilder();
		builder.setAttachments(attachments);
		builder.setTopics(topics);
		builder.setSources(sources);
		builder.setImportant(important);
		builder.setCountry(country);
		builder.setType(type);
		builder.setId(key);
		builder.setTitle(title);
		builder.setPriority(priority);
		builder.setUrl(url);
		JobSpec result = builder.build();
		
		// key becomes the entry's id, and nodeId tags the wrapping CellValue.
		return new CellValue(result, nodeId);
	}

	@Override
	public SymbolRequest2 readStringObject(HttpResponse response) throws IOException {
		response.beginBlock();
		int contentId = response.readInt();
		int length = response.readInt();
		String content;
		// A negative length would fail the array allocation, so it is rejected with a format error
		// first.
		if (length < 0) {
			throw new UTFDataFormatException("encoded string has invalid length: " + length + " bytes");
		}
		byte[] data = new byte[length];
		response.readFully(data);

		content = new String(data, "UTF-8");
		
		// Attachments are read only to move past them, and their list is dropped.
		readAttachments(response);
		
		response.endBlock();
		
		return new SymbolRequest2(content, contentId);
	}
	
	public final NewsAttachment readAttachment(HttpResponse response) throws IOException 
	{
		// The type byte selects the layout. An image carries an unsigned-byte count of url, width
		// and height triples, and any other type carries one string.
		if (NewsAttachment.Type.fromCode(response.readByte()) == NewsAttachment.Type.IMAGE) 
		{
			int count = response.readUnsignedByte();
			ImageAttachment.Builder builder = ImageAttachment.Builder.create();
			for (int i = 0; i < count; ++i) 
			{
				String url = response.readUTF();
				int width = response.readUnsignedShort();
				int height = response.readUnsignedShort();
				
				builder.add(new ImageAttachment.Image(url, width, height));
			}
			return builder.build();
		} 
		else 
		{
			String value = response.readUTF();
			if (value.isEmpty()) {
				// An empty text attachment yields null, which readAttachments skips.
				return null;
			} else {
				return new TextAttachment(value);
			}
		}
	}

	public final List<NewsAttachment> readAttachments(HttpResponse response) throws IOException	{
		int count = response.readUnsignedByte();
		// A zero count returns the shared constant, so callers must not add to it. Null
		// attachments are skipped, so the list can be shorter than count.
		List<NewsAttachment> res = count > 0 ?
				new ArrayList<NewsAttachment>(count) :
				JobSpec.EMPTY_ATTACHMENTS;
		for (int i = 0; i < count; ++i) {
			NewsAttachment att = readAttachment(response);
			if (att != null) {
				res.add(att);
			}
		}
		return res;
	}

	public final List<String> readStrings(HttpResponse response) throws IOException	{
		int count = response.readUnsignedByte();
		List<String> res = count > 0 ?
				new ArrayList<String>(count) :
				JobSpec.EMPTY_TOPICS;
		for (int i = 0; i < count; ++i) {
			String value = response.readUTF();
			// Empty strings are consumed but not kept.
			if (!value.isEmpty())
				res.add(value);
		}
		return res;
	}

	public final List<KeyValueHolder> readNewsEntries(HttpResponse response)	throws IOException {
		int itemCount = response.readUnsignedByte();
		List<KeyValueHolder> result = itemCount > 0 ?
				new ArrayList<KeyValueHolder>(itemCount) :
				JobSpec.EMPTY_SOURCES;
		for (int i = 0; i < itemCount; ++i) {
			String ticker = response.readUTF();
			if (ticker.length() == 0) {
				ticker = null;
			}

			String nodeId = response.readUTF();
			if (nodeId.length() == 0) {
				nodeId = null;
			}
			String codin = response.readUTF();
			if (codin.length() == 0) {
				codin = null;
			}
			String exchange = response.readUTF();
			if (exchange.length() == 0) {
				exchange = null;
			}

			int tagCount = response.readUnsignedByte();
			// With no tags, the shared KeyValueHolder.EMPTY array is used.
			KeyValueHolder.KeyValue[] tags = tagCount > 0 ? new KeyValueHolder.KeyValue[tagCount] : KeyValueHolder.EMPTY;
			for (int k = 0; k < tagCount; ++k) {
				String tagKey = response.readUTF();
				String tagValue = response.readUTF();
				// Empty tag values become null, but tag keys stay as read.
				if (tagValue.length() == 0) {
					tagValue = null;
				}
				tags[k] = new KeyValueHolder.KeyValue(tagKey, tagValue);
			}
			// A source whose four identifiers are all empty is read off the stream and dropped
			// together with its tags.
			if (ticker != null || nodeId != null || codin != null || exchange != null) {
				KeyValueHolder object = new KeyValueHolder(ticker, nodeId, codin, exchange, tags);
				result.add(object);
			}
		}
		return result;
	}

}
