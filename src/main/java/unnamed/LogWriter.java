package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * A newline logs the buffered line and is never buffered itself; text after the last newline waits
 * for flush or close.
 */
public class LogWriter extends Writer {

	/** Internal buffer holding the current line until it is logged */
	public StringBuilder buffer = new StringBuilder(128);
	/** The LogCat tag */
	public final String tag;
	
	public LogWriter(String tag ) {
		this.tag = tag;
	}

	/**
	 * Clear internal buffer and logs the contents
	 */
	public final void flushBuffer() {
		// An empty buffer logs nothing, so blank lines are dropped.
		if (buffer.length() > 0) {
			Log.d(tag, buffer.toString());	
			buffer.delete(0, buffer.length());				
		}
	}

	/**
	 * @see java.io.Writer#close()
	 */
	@Override
	public void close() {
		flushBuffer();
	}

	/**
	 * @see java.io.Writer#flush()
	 */
	@Override
	public void flush() {
		flushBuffer();
	}

	/**
	 * @see java.io.Writer#write(char[], int, int)
	 */
	@Override
  public void write(char[] cbuf, int off, int len) {
	   for (int i = 0; i < len; i++) {
				char c = cbuf[off + i];
				if (c == '\n') {
					flushBuffer();
				} else {
					buffer.append(c);
				}
		}			
	}
}
