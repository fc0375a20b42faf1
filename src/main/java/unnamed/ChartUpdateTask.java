/*
 * A Runnable whose run method does nothing when it executes.
 */
package unnamed;

public final class ChartUpdateTask
        implements Runnable
{
    @Override
    public void run()
    {
    }
}
