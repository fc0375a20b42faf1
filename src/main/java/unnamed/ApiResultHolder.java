/*
 * Abstract holder for a remote API call: subclasses run the call, deliver its result, or record a
 * failure as a Status or a runtime exception. The static helpers turn a RemoteException into a
 * failure Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class ApiResultHolder {

    public ApiResultHolder(int i) {
    }

    public static Status toStatus(RemoteException remoteexception) {
        StringBuilder stringbuilder = new StringBuilder();
        // The prefix is added only when the API level check passes and the exception really is a
        // TransactionTooLargeException; for example, message x becomes
        // "TransactionTooLargeException: x".
        if (ApiLevelCheck.hasTransactionTooLargeException() && (remoteexception instanceof TransactionTooLargeException)) {
            stringbuilder.append("TransactionTooLargeException: ");
        }
        stringbuilder.append(remoteexception.getLocalizedMessage());
        // Every converted exception gets status code 8, whatever its type.
        return new Status(8, stringbuilder.toString());
    }

    public abstract void setFailedResult(Status status);

    public abstract void setFailedException(RuntimeException runtimeexception);

    public abstract void deliverResult(PendingResultTracker pendingresulttracker, boolean flag);

    public abstract void doExecute(ApiManager.ConnectionFailedListener<?> connectionfailedlistener) throws DeadObjectException;

    /**
     * Gives the same result as toStatus.
     */
    public static Status getStatusFromException(RemoteException remoteexception) {
        return toStatus(remoteexception);
    }
}
