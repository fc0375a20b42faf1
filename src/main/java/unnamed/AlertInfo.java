/*
 * Holds an alert's settings as public mutable fields: delivery targets and texts for SMS, email,
 * calls and sounds, plus on-screen display, a Condition, an OrderTypes value and bookkeeping ids.
 * The full constructors compute dueDate from a day count through midnightOffset. getDaysUntilDue
 * later measures dueDate against the current midnight, so the count shrinks as real days pass. The
 * getters hand back the stored references directly, and toString prints a subset of the fields,
 * one per line.
 */
package unnamed;

import java.util.Arrays;
import java.util.Calendar;

public class AlertInfo {

    /**
     * Holds the settings of an alert. The due date is a calendar set to the very beginning
     * of the due day (midnight local time).
     */

    public Calendar dueDate;
    public Condition condition = null;
    /**
     * Volatile, so an id stored with setAlertId on one thread is seen by readers on other threads;
     * it stays -1 until a constructor or setAlertId stores one.
     */
    public volatile int alertId = -1;
    /**
     * The array and string fields start empty rather than null, but the full constructors
     * overwrite them with the caller's values as given, with no copy and no null check.
     */
    public String[] smsPhoneNumbers = new String[0];
    public String smsFrom = "";
    public String smsMessage = "";
    public String[] emailAddresses = new String[0];
    public String emailFrom = "";
    public String emailSubject = "";
    public String emailContent = "";
    public String[] recipients = new String[0];
    public String note = "";
    public String[] callNumbers = new String[0];
    public String callName = "";
    public String[] alertSounds = new String[0];
    public String alertTitle = "";
    public boolean onScreen = true; // default to true
    public String message = "";
    public String url = "";
    /**
     * No default, so it stays null under the single-argument constructor.
     */
    public OrderTypes orderType;
    public String[] warnings = new String[0];
    /**
     * Null until setLastUpdatedMillis runs.
     */
    public Calendar lastUpdated;
    public int extraFlags = -1;
    public boolean enabled = false;
    public String[] deviceIds = new String[0];
    public boolean timescaleSeconds;
    public int requestId = -1;

    /**
     * Same as the constructor below, but also sets message, which the other one leaves as the
     * empty string.
     */
    public AlertInfo(int alertId, Condition condition, int dayCountToDue,
                     String[] smsPhoneNumbers, String smsFrom, String smsMessage, String[] emailAddresses,
                     String emailFrom, String emailSubject, String emailContent, String[] recipients,
                     String note, String[] callNumbers, String callName, String[] alertSounds, String alertTitle,
                     boolean onScreen, String message, String url, OrderTypes orderType) {
        this(alertId, condition, dayCountToDue, smsPhoneNumbers, smsFrom, smsMessage, emailAddresses, emailFrom, emailSubject, emailContent,
             recipients, note, callNumbers, callName, alertSounds, alertTitle, onScreen, url, orderType);
        this.message = message;
    }

    public AlertInfo(int alertId, Condition condition, int dayCountToDue,
                     String[] smsPhoneNumbers, String smsFrom, String smsMessage, String[] emailAddresses,
                     String emailFrom, String emailSubject, String emailContent, String[] recipients,
                     String note, String[] callNumbers, String callName, String[] alertSounds, String alertTitle,
                     boolean onScreen, String url, OrderTypes orderType) {

        this.alertId = alertId;
        this.condition = condition;
        // dueDate is fixed when the object is built: midnight today plus dayCountToDue days, so 2
        // on the 10th gives the 12th at 00:00.
        this.dueDate = midnightOffset(dayCountToDue);
        // Arrays are kept by reference, so later changes the caller makes to them show through the
        // getters.
        this.smsPhoneNumbers = smsPhoneNumbers;
        this.smsFrom = smsFrom;
        this.smsMessage = smsMessage;
        this.emailAddresses = emailAddresses;
        this.emailFrom = emailFrom;
        this.emailSubject = emailSubject;
        this.emailContent = emailContent;
        this.recipients = recipients;
        this.note = note;
        this.callNumbers = callNumbers;
        this.callName = callName;
        this.alertSounds = alertSounds;
        this.alertTitle = alertTitle;
        this.onScreen = onScreen;
        this.url = url;
        this.orderType = orderType;
    }

    /**
     * dueDate stays null here, and getDaysUntilDue needs it set; toString then shows no days.
     */
    public AlertInfo(Condition condition) {
        // All other fields keep their declared defaults.
        this.condition = condition;
    }

    public void setSubject(String subject) {
    }

    public int getId() {
        return alertId;
    }

    public String[] getDeviceIds() {
        return deviceIds;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public void setWarnings(String[] warnings) {
        this.warnings = warnings;
    }

    public static Calendar midnightOffset(int dayCountToDue) {
        // Calendar.getInstance gives the current moment in the default time zone; clearing hour,
        // minute, second and millisecond moves it back to this day's midnight before any days are
        // added.
        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // add rolls over month and year boundaries, so 5 days from January 30 gives February 4; a
        // negative count moves into the past.
        due.add(Calendar.DAY_OF_MONTH, dayCountToDue);
        return due;
    }

    public void setLastUpdatedMillis(long lastUpdatedMillis) {
        // A fresh Calendar is made on each call, so a Calendar already returned by getLastUpdated
        // is left unchanged.
        this.lastUpdated = Calendar.getInstance();
        this.lastUpdated.setTimeInMillis(lastUpdatedMillis);
    }

    public Condition getCondition() {
        return condition;
    }

    public int getAlertId() {
        return alertId;
    }

    public String getMessage() {
        return message;
    }

    public Calendar getDueDate() {
        return dueDate;
    }

    /**
     * Whole days between today's midnight and the due date; the quotient is rounded to the nearest
     * day, so midnightOffset(3) made today gives 3.
     */
    public int getDaysUntilDue() {
        // Builds today's midnight the same way midnightOffset does, so both ends of the difference
        // are midnights.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // A due date in the past gives a negative difference and so a negative result, e.g.
        // midnightOffset(-2) gives -2.
        long deltaMS = dueDate.getTimeInMillis() - cal.getTimeInMillis();
        return (int) Math.round((double) deltaMS / AppUtils.ONE_DAY_MILLIS);
    }

    public String[] getEmailAddresses() {
        return emailAddresses;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String[] getAlertSounds() {
        return alertSounds;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public OrderTypes getOrderType() {
        return orderType;
    }

    public String getUrl() {
        return url;
    }

    public String[] getWarnings() {
        return warnings;
    }

    public String[] getCallNumbers() {
        return callNumbers;
    }

    public String getCallName() {
        return callName;
    }

    public String getSmsFrom() {
        return smsFrom;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public String[] getSmsPhoneNumbers() {
        return smsPhoneNumbers;
    }

    public Calendar getLastUpdated() {
        return lastUpdated;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public String getNote() {
        return note;
    }

    public boolean isOnScreen() {
        return onScreen;
    }

    @Override
    public String toString() {
        // Only id, condition, days until due, SMS, email, on-screen, message and order type are
        // printed; arrays go through Arrays.toString.
        return new StringBuffer()
                .append("alert ID:" + getAlertId() + "\n")
                .append("alert codition:" + getCondition() + "\n")
                .append("DTL:" + (dueDate != null ? getDaysUntilDue() : null) + "\n")
                .append("sms phone number:" + Arrays.toString(getSmsPhoneNumbers()) + "\n")
                .append("sms from:" + getSmsFrom() + "\n")
                .append("sms message:" + getSmsMessage() + "\n")
                .append("email address:" + Arrays.toString(getEmailAddresses()) + "\n")
                .append("email from:" + getEmailFrom() + "\n")
                .append("email subject:" + getEmailSubject() + "\n")
                .append("email content:" + getEmailContent() + "\n")
                .append("on screen:" + isOnScreen() + "\n")
                .append("message:" + getMessage() + "\n")
                .append("order type:" + getOrderType() + "\n")
                .toString();

    }

}
