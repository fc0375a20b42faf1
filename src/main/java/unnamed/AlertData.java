/*
 * Holds one alert as the alert service sends it, with nineteen fields fixed by the constructor and
 * four mutable fields (pushDevices, warnings, lastUpdatedMillis, timescaleSeconds) that start at
 * their defaults. The getters only return the stored fields and compute nothing, so each value
 * reads back exactly as it was passed in or assigned.
 */
package unnamed;

/**
 * An alert as the alert service sends it: id, owner, condition text, days to live, and the
 * recipients and texts per channel (SMS, email, Yahoo, Skype, MSN), trigger date and order type.
 */
public class AlertData {
    /**
     * Both getId and getAlertId return this one value.
     */
    public final int alertId;
    public final String ownerId;
    public final String condition;
    public final int daysToLive;
    public final String smsPhoneNumbers;
    public final String smsFrom;
    public final String smsMessage;
    public final String emailAddresses;
    public final String emailFrom;
    public final String emailSubject;
    public final String emailContent;
    public final String yahooId;
    public final String yahooMessage;
    public final String skypeId;
    public final String skypeMessage;
    public final String msnId;
    public final String msnMessage;
    public final long triggerDate;
    public final String orderType;
    /**
     * The constructor does not set this field, so it is null until setPushDevices assigns it.
     */
    public String pushDevices;
    /**
     * Has no setter here; it is null until assigned directly through the public field, and
     * getWarnings then returns that value.
     */
    public String warnings;
    /**
     * -1 marks "not yet set"; getLastUpdatedMillis returns -1 until code assigns the public field.
     */
    public long lastUpdatedMillis = -1L;
    /**
     * Starts false, and this class offers no getter or setter for it.
     */
    public boolean timescaleSeconds;

    /**
     * Stores each of the nineteen arguments in the field of the same role, in parameter order,
     * with no null, empty or range checks. Callers must therefore keep the argument order exactly,
     * because many adjacent parameters are Strings and a swap would still compile.
     */
    public AlertData(int alertId, String ownerId, String condition, int daysToLive, String smsPhoneNumbers, String smsFrom, String smsMessage, String emailAddresses, String emailFrom, String emailSubject, String emailContent, String yahooId, String yahooMessage, String skypeId, String skypeMessage, String msnId, String msnMessage, long triggerDate, String orderType) {
        this.alertId = alertId;
        this.ownerId = ownerId;
        this.condition = condition;
        this.daysToLive = daysToLive;
        this.smsPhoneNumbers = smsPhoneNumbers;
        this.smsFrom = smsFrom;
        this.smsMessage = smsMessage;
        this.emailAddresses = emailAddresses;
        this.emailFrom = emailFrom;
        this.emailSubject = emailSubject;
        this.emailContent = emailContent;
        this.yahooId = yahooId;
        this.yahooMessage = yahooMessage;
        this.skypeId = skypeId;
        this.skypeMessage = skypeMessage;
        this.msnId = msnId;
        this.msnMessage = msnMessage;
        this.triggerDate = triggerDate;
        this.orderType = orderType;
    }

    /**
     * Same result as getAlertId.
     */
    public int getId() {
        return alertId;
    }

    public int getAlertId() {
        return alertId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getCondition() {
        return condition;
    }

    public int getDaysToLive() {
        return daysToLive;
    }

    public String getSmsPhoneNumbers() {
        return smsPhoneNumbers;
    }

    public String getSmsFrom() {
        return smsFrom;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public String getEmailAddresses() {
        return emailAddresses;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public String getYahooId() {
        return yahooId;
    }

    public String getYahooMessage() {
        return yahooMessage;
    }

    public String getSkypeId() {
        return skypeId;
    }

    public String getSkypeMessage() {
        return skypeMessage;
    }

    public String getMsnId() {
        return msnId;
    }

    public String getMsnMessage() {
        return msnMessage;
    }

    public long getTriggerDate() {
        return triggerDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPushDevices() {
        return pushDevices;
    }

    /**
     * The only setter in this class; the other mutable fields are written directly.
     */
    public void setPushDevices(String pushDevices) {
        this.pushDevices = pushDevices;
    }

    public String getWarnings() {
        return warnings;
    }

    public long getLastUpdatedMillis() {
        return lastUpdatedMillis;
    }
}
