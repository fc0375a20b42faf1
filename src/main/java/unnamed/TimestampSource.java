/*
 * Supplies three long timestamps: the open, close and last time.
 */
package unnamed;

public interface TimestampSource {
	long getOpenTime();
	long getCloseTime();
	long getLastTime();
}
