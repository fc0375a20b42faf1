/*
 * Runs a store query as a Callable: call first has the service's manager prepare, then queries
 * that manager's store with the three strings given at construction and returns the query result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AsyncTaskCallable implements Callable {
    public final MeasurementServiceImpl service;
    public final String first;
    public final String second;
    public final String third;

    public AsyncTaskCallable(MeasurementServiceImpl measurementServiceImpl, String str, String str2, String str3) {
        this.service = measurementServiceImpl;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public final Object call() throws Exception {
        MeasurementServiceImpl.getManager(this.service).prepare();
        return MeasurementServiceImpl.getManager(this.service).getStore().query(this.first, this.second, this.third);
    }
}
