/*
 * One price bar's open, high, low, close, average, change, volume, position, final flag and next
 * bar.
 */
package unnamed;

public interface Candle {
    int getPeriod();

    int getIndex();

    double getOpen();

    Candle getNext();

    double getHigh();

    double getLow();

    int getVolume();

    double getClose();

    double getAverage();

    boolean isFinal();

    double getChange();
}
