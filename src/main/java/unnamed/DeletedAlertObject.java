package unnamed;

import java.util.Calendar;

/**
 * An alert of the deleted list: the alert's settings plus when it was deleted, by whom (the
 * subject, the deleting user's id), the reason code, the deleted state sent with the delete
 * request and the id of that request.
 */
public class DeletedAlertObject extends AlertInfo {
    public Calendar deletedDate;
    public String subject = "";
    public int deletionReason = -1;
    public byte deletedState;
    public int deletionId = -1;

    public DeletedAlertObject(int alertId, Condition condition, int dayCountToDue,
                              String[] smsPhoneNumbers, String smsFrom, String smsMessage, String[] emailAddresses,
                              String emailFrom, String emailSubject, String emailContent, String[] recipients,
                              String note, String[] callNumbers, String callName, String[] alertSounds, String alertTitle,
                              boolean onScreen, String message, String url, OrderTypes orderType) {
        super(alertId, condition, dayCountToDue, smsPhoneNumbers, smsFrom, smsMessage, emailAddresses, emailFrom, emailSubject,
              emailContent, recipients, note, callNumbers, callName, alertSounds, alertTitle, onScreen, message, url, orderType);
    }

    public void setDeletedMillis(long millis) {
        this.deletedDate = Calendar.getInstance();
        this.deletedDate.setTimeInMillis(millis);
    }

    public void setDeletionDate(long millis) {
        setDeletedMillis(millis);
    }

    public Calendar getDeletedDate() {
        return deletedDate;
    }

    public Calendar getDeletedTime() {
        return deletedDate;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDeletedBy() {
        return subject;
    }

    public void setDeletionReason(int reason) {
        this.deletionReason = reason;
    }

    public void setDeletedState(byte state) {
        this.deletedState = state;
    }
}
