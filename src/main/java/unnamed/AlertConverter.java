/*
 * Converts alert records between three forms: MapObject field maps, byte-keyed
 * GeneralMappedWrapper packets, and the AlertData/AlertInfo/DeletedAlertObject types. Incoming
 * maps become AlertData through toAlertData, and toAlertObject then turns that into an AlertInfo.
 * Outgoing maps become string-valued packets through toAlertPacket, and toDeletedAlertObject reads
 * such packets back by the same byte keys. Both object builders call extractErrorMessage or
 * extractMessageFromMap to pull the message text out of the notification bodies. All methods are
 * static and keep no state, apart from reading localized strings from BaseApplication.resources.
 */
package unnamed;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class AlertConverter {

    /**
     * Scans the list in order and returns the first entry whose id equals alertId, or null if none
     * matches; a null list throws NullPointerException.
     */
    public static AlertInfo findAlert(int alertId, ArrayList<AlertInfo> alerts) {
        for (AlertInfo alertInfo : alerts) {
            if (alertId == alertInfo.getAlertId()) return alertInfo;
        }
        return null;
    }

    /**
     * Returns the text after a message marker, trying email, MSN, Skype, Yahoo, then SMS, and
     * returns "" if nothing matches. A marker only counts when it is found after index 0, so a
     * body that starts with the marker is skipped. If the email content is null or empty, the
     * prefix stays localized for the MSN, Skype and Yahoo checks. For example, "Alert fired.
     * Message: price up" finds "Message: " at 13 and returns substring(22), "price up".
     */
    public static String extractErrorMessage(AlertData alertData) {
        String content = alertData.getEmailContent();
        String prefix = BaseApplication.resources.getString(ResourceIds.MESSAGE_PREFIX);
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
            // from here on the remaining fields are searched for "Message: " as well
            prefix = "Message: ";
            pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
        }
        content = alertData.getMsnMessage();
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
        }
        content = alertData.getSkypeMessage();
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
        }
        content = alertData.getYahooMessage();
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
        }
        // SMS bodies use the first ": " as the marker instead: "AAPL: crossed 100" has ": " at 4
        // and returns "crossed 100".
        content = alertData.getSmsMessage();
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(": ");
            if (pos > 0) return content.substring(pos + 2);
        }
        return "";
    }

    /**
     * Applies the same email-content marker search as extractErrorMessage to key 12, which
     * toAlertPacket fills from EMAIL_CONTENT, and returns "" when the key is absent or neither
     * marker appears after index 0.
     */
    public static String extractMessageFromMap(HashMap<Byte, String> parameterMap) {
        String prefix = BaseApplication.resources.getString(ResourceIds.MESSAGE_PREFIX);
        String content = parameterMap.get((byte) 12);
        if ((content != null) && (content.length() > 0)) {
            int pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
            prefix = "Message: ";
            pos = content.indexOf(prefix);
            if (pos > 0) return content.substring(pos + prefix.length());
        }
        return "";
    }

    /**
     * Builds an AlertInfo from AlertData, splitting each semicolon-separated recipient list into
     * an array and flagging the alert when its condition starts with "SHOW". Any exception raised
     * while building, such as a null condition reaching startsWith, is logged and turned into a
     * null result, so callers must check for null.
     */
    public static AlertInfo toAlertObject(AlertData alert) {
        try {
            AlertInfo alertObject = new AlertInfo(alert.getAlertId(), ConditionCodec.decode(alert.getCondition()),
                alert.getDaysToLive(), splitTokens(alert.getSmsPhoneNumbers(), ";"), alert.getSmsFrom(), alert.getSmsMessage(),
                splitTokens(alert.getEmailAddresses(), ";"), alert.getEmailFrom(), alert.getEmailSubject(),
                alert.getEmailContent(), splitTokens(alert.getYahooId(), ";"), alert.getYahooMessage(), splitTokens(alert.getSkypeId(), ";"),
                alert.getSkypeMessage(), splitTokens(alert.getMsnId(), ";"), alert.getMsnMessage(), alert.getCondition().startsWith("SHOW"),
                extractErrorMessage(alert), String.valueOf(alert.getTriggerDate()), OrderTypes.parse(alert.getOrderType()));
            alertObject.setLastUpdatedMillis(alert.getLastUpdatedMillis());
            String warnings = alert.getWarnings();
            // A null or whitespace-only warnings string leaves the warnings unset; "a,b" becomes
            // ["a","b"] without trimming.
            if ((warnings != null) && (warnings.trim().length() > 0)) {
                alertObject.setWarnings(warnings.split(","));
            }
            alertObject.timescaleSeconds = alert.timescaleSeconds;
            return alertObject;
        } catch (Exception ignore) {
            System.err.println("ERROR: AlertObject problem");
        }
        return null;
    }

    /**
     * Reads every alert field out of the map by its Fields ordinal. Missing id, days-to-live and
     * trigger date default to -1, and missing email subject and content default to "", so these
     * arrive as values rather than being left empty.
     */
    public static AlertData toAlertData(MapObject params) {
        int alertId = params.getIntOr(Fields.ALERT_ID.ordinal(), -1);
        String ownerId = params.getString(Fields.PREVIOUS_OWNER.ordinal());
        String condition = params.getString(Fields.ALERT_CONDITION.ordinal());
        int ttl = params.getIntOr(Fields.DAYS_TO_LIVE.ordinal(), -1);
        String smsPhoneNumber = params.getString(Fields.SMS_PHONE_NUMBER.ordinal());
        String smsFrom = params.getString(Fields.SMS_FROM_NAME.ordinal());
        String smsMessage = params.getString(Fields.SMS_MESSAGE.ordinal());
        String emailAddress = params.getString(Fields.EMAIL_ADDRESS.ordinal());
        String emailFrom = params.getString(Fields.EMAIL_FROM.ordinal());
        String emailSubject = params.getStringOr(Fields.EMAIL_SUBJECT.ordinal(), "");
        String emailContent = params.getStringOr(Fields.EMAIL_CONTENT.ordinal(), "");
        String yahooId = params.getString(Fields.YAHOO_ID.ordinal());
        String yahooMessage = params.getString(Fields.YAHOO_MESSAGE.ordinal());
        String skypeId = params.getString(Fields.SKYPE_ID.ordinal());
        String skypeMessage = params.getString(Fields.SKYPE_MESSAGE.ordinal());
        String msnId = params.getString(Fields.MSN_ID.ordinal());
        String msnMessage = params.getString(Fields.MSN_MESSAGE.ordinal());
        long triggerDate = params.getLongOr(Fields.TRIGGER_DATE.ordinal(), -1L);
        String orderType = params.getString(Fields.ORDER_TYPE.ordinal());
        String pushDevices = params.getString(Fields.PUSH_DEVICES.ordinal());
        boolean timescaleSeconds = params.getBooleanOr(Fields.TIMESCALE_SECONDS.ordinal(), false);
        AlertData alertData = new AlertData(alertId, ownerId, condition, ttl, smsPhoneNumber,
                smsFrom, smsMessage, emailAddress, emailFrom, emailSubject, emailContent, yahooId,
                yahooMessage, skypeId, skypeMessage, msnId, msnMessage, triggerDate, orderType);
        // Push devices are attached only when the string has non-whitespace content.
        if ((pushDevices != null) && (pushDevices.trim().length() > 0)) {
            alertData.setPushDevices(pushDevices);
        }
        alertData.timescaleSeconds = timescaleSeconds;
        // The last-updated time is taken from the trigger date, so an alert with no trigger date
        // ends up with -1 here.
        alertData.lastUpdatedMillis = triggerDate;
        return alertData;
    }

    /**
     * Rebuilds a deleted alert from a byte-keyed packet. Keys 0 and 4 must hold integers and key 3
     * a non-null condition; otherwise parseInt or startsWith throws, and the catch returns null.
     */
    public static DeletedAlertObject toDeletedAlertObject(GeneralMappedWrapper message) {
        HashMap<Byte, String> parameterMap = message.getParameters();
        try {
            int alertId = Integer.parseInt(parameterMap.get((byte) 0));
            String condition = parameterMap.get((byte) 3);
            DeletedAlertObject deletedAlertObject = new DeletedAlertObject(alertId, ConditionCodec.decode(condition), Integer.parseInt(parameterMap.get((byte) 4)),
                splitTokens(parameterMap.get((byte) 6), ";"), parameterMap.get((byte) 7),
                parameterMap.get((byte) 8), splitTokens(parameterMap.get((byte) 9), ";"),
                parameterMap.get((byte) 10), parameterMap.get((byte) 11), parameterMap.get((byte) 12),
                splitTokens(parameterMap.get((byte) 13), ";"), parameterMap.get((byte) 14),
                splitTokens(parameterMap.get((byte) 15), ";"), parameterMap.get((byte) 16),
                splitTokens(parameterMap.get((byte) 17), ";"), parameterMap.get((byte) 18),
                condition.startsWith("SHOW"), extractMessageFromMap(parameterMap), parameterMap.get((byte) 25),
                OrderTypes.parse(parameterMap.get((byte) 26)));
            // Deletion date, subject and deletion reason are optional and are set only when their
            // keys are present; a present but non-numeric date or reason still aborts the whole
            // conversion to null.
            if (parameterMap.get((byte) 23) != null) {
                deletedAlertObject.setDeletionDate(Long.parseLong(parameterMap.get((byte) 23)));
            }
            if (parameterMap.get((byte) 2) != null)
                deletedAlertObject.setSubject(parameterMap.get((byte) 2));
            if (parameterMap.get((byte) 24) != null) {
                deletedAlertObject.setDeletionReason(Integer.parseInt(parameterMap.get((byte) 24)));
            }
            String warnings = parameterMap.get((byte) 27);
            if ((warnings != null) && (warnings.trim().length() > 0)) {
                deletedAlertObject.setWarnings(warnings.split(","));
            }
            // parseBoolean yields true only for "true" in any letter case, so a missing key 28
            // gives false.
            deletedAlertObject.timescaleSeconds = Boolean.parseBoolean(parameterMap.get((byte) 28));
            return deletedAlertObject;
        } catch (Exception ignore) {
            System.err.println("ERROR: DeletedAlertObject problem");
            return null;
        }
    }

    /**
     * Only types 1, 6, 10 and 11 have localized labels; any other value yields "".
     */
    public static String getAlertTypeLabel(int alertType) {
        String typeLabel;
        switch (alertType) {
            case 1:
                typeLabel = BaseApplication.resources.getString(ResourceIds.ALERT_LABEL_1);
                break;
            case 6:
                typeLabel = BaseApplication.resources.getString(ResourceIds.ALERT_LABEL_6);
                break;
            case 10:
                typeLabel = BaseApplication.resources.getString(ResourceIds.ALERT_LABEL_10);
                break;
            case 11:
                typeLabel = BaseApplication.resources.getString(ResourceIds.ALERT_LABEL_11);
                break;
            default:
                typeLabel = "";
        }
        return typeLabel;
    }

    /**
     * Flattens a MapObject into a packet of string values under fixed byte keys. Numeric fields
     * are written as decimal text, with "-1" when absent, and the boolean as "true" or "false".
     * Keys 1, 5, 20, 21 and 22 are never filled.
     */
    public static GeneralMappedWrapper toAlertPacket(MapObject alertObject) {
        GeneralMappedWrapper alertPacket = new GeneralMappedWrapper();
        alertPacket.put((byte) 0, "" + alertObject.getIntOr(Fields.ALERT_ID.ordinal(), -1));
        alertPacket.put((byte) 2, alertObject.getString(Fields.USER_ID.ordinal()));
        alertPacket.put((byte) 3, alertObject.getString(Fields.ALERT_CONDITION.ordinal()));
        alertPacket.put((byte) 4, "" + alertObject.getIntOr(Fields.DAYS_TO_LIVE.ordinal(), -1));
        alertPacket.put((byte) 6, alertObject.getString(Fields.SMS_PHONE_NUMBER.ordinal()));
        alertPacket.put((byte) 7, alertObject.getString(Fields.SMS_FROM_NAME.ordinal()));
        alertPacket.put((byte) 8, alertObject.getString(Fields.SMS_MESSAGE.ordinal()));
        alertPacket.put((byte) 9, alertObject.getString(Fields.EMAIL_ADDRESS.ordinal()));
        alertPacket.put((byte) 10, alertObject.getString(Fields.EMAIL_FROM.ordinal()));
        alertPacket.put((byte) 11, alertObject.getString(Fields.EMAIL_SUBJECT.ordinal()));
        alertPacket.put((byte) 12, alertObject.getString(Fields.EMAIL_CONTENT.ordinal()));
        alertPacket.put((byte) 13, alertObject.getString(Fields.YAHOO_ID.ordinal()));
        alertPacket.put((byte) 14, alertObject.getString(Fields.YAHOO_MESSAGE.ordinal()));
        alertPacket.put((byte) 15, alertObject.getString(Fields.SKYPE_ID.ordinal()));
        alertPacket.put((byte) 16, alertObject.getString(Fields.SKYPE_MESSAGE.ordinal()));
        alertPacket.put((byte) 17, alertObject.getString(Fields.MSN_ID.ordinal()));
        alertPacket.put((byte) 18, alertObject.getString(Fields.MSN_MESSAGE.ordinal()));
        alertPacket.put((byte) 25, alertObject.getString(Fields.PREVIOUS_OWNER.ordinal()));
        alertPacket.put((byte) 26, alertObject.getString(Fields.ORDER_TYPE.ordinal()));
        alertPacket.put((byte) 27, alertObject.getString(Fields.PUSH_DEVICES.ordinal()));
        alertPacket.put((byte) 19, "" + alertObject.getLongOr(Fields.TRIGGER_DATE.ordinal(), -1L));
        alertPacket.put((byte) 23, "" + alertObject.getLongOr(Fields.DELETION_DATE.ordinal(), -1L));
        alertPacket.put((byte) 24, "" + alertObject.getIntOr(Fields.DELETION_REASON.ordinal(), -1));
        alertPacket.put((byte) 28, String.valueOf(alertObject.getBooleanOr(Fields.TIMESCALE_SECONDS.ordinal(), false)));
        return alertPacket;
    }

    /**
     * Maps a server error code to a fixed English message; any code without a case, such as 8,
     * keeps the generic fallback text.
     */
    public static String getErrorMessage(byte errorCode) {
        String error = "Error while processing alert.";
        switch (errorCode) {
            case 1:
                error = "Failed to add alert: User not found.";
                break;
            case 2:
                error = "Failed to add alert: Incorrect alert condition.";
                break;
            case 3:
                error = "Failed to add alert: Alert Engine error.";
                break;
            case 4:
                error = "Failed to add alert: Maximum number of active alerts has been reached.";
                break;
            case 5:
                error = "Failed to add alert: Error while trying to save the alert.";
                break;
            case 6:
                error = "Error while adding alert user.";
                break;
            case 7:
                error = "Error while deleting user.";
                break;
            case 9:
                error = "Could not find user.";
                break;
            case 10:
                error = "Could not retrieve user information.";
                break;
            case 11:
                error = "Could not retrieve triggered alerts.";
                break;
            case 12:
                error = "Could not retrieve deleted alerts.";
                break;
            case 13:
                error = "Could not retrieve sent messages.";
                break;
            case 14:
                error = "Failed to delete alert: User not found.";
                break;
            case 15:
                error = "Failed to delete alert: Alert could not be found.";
                break;
            case 16:
                error = "Failed to delete alert: Server has failed while trying to remove the alert.";
                break;
            case 17:
                error = "Failed to edit alert: Incorrect alert condition.";
                break;
            case 18:
                error = "Failed to edit alert: Alert could not be found.";
                break;
            case 19:
                error = "Failed to edit alert: User not found.";
                break;
            case 20:
                error = "Maximum number of alerts violation.";
                break;
            case 21:
                error = "Failed to edit alert: Alert Engine error.";
                break;
            case 22:
                error = "Failed to edit alert: Server has failed while trying to edit the alert.";
                break;
            case 23:
                error = "Error while retrieving user group users.";
                break;
            case 24:
                error = "Could not found triggered alert.";
                break;
            case 25:
                error = "Could not find user of the triggered alert.";
                break;
            case 26:
                error = "Error while handling triggered alert.";
                break;
            case 27:
                error = "Error while retrieving alert.";
                break;
            case 28:
                error = "Requested alert could not be found.";
                break;
            case 29:
                error = "Could not retrieve alerts for user group.";
                break;
            case 30:
                error = "Could not move alerts.";
                break;
            case 31:
                error = "Invalid destination user.";
                break;
            case 32:
                error = "Invalid group length.";
                break;
            default:
                break;
        }
        return error;
    }

    /**
     * Returns "name|address" for the recipient of a TagParams or GroupCondition condition, for
     * example "Desk|desk-1", and "" for other condition types or a null recipient.
     */
    public static String describeRecipient(AlertInfo alert) {
        AlertRecipient recipient;
        AlertCondition condition = alert.getCondition().getValue();
        if (condition instanceof TagParams) {
            recipient = ((TagParams) condition).getRecipient();
        } else if (condition instanceof GroupCondition) {
            recipient = ((GroupCondition) condition).getRecipient();
        } else {
            return "";
        }
        if (recipient == null) return "";

        StringBuilder sb = new StringBuilder();
        // A null name or address is appended as the text "null" by StringBuilder.
        sb.append(recipient.getName()).append("|").append(recipient.getAddress());
        return sb.toString();
    }

    /**
     * Splits on any character in delims, so ";," splits on either one. StringTokenizer skips empty
     * tokens, so "a;;b;" gives ["a","b"], and a null or empty list gives a zero-length array
     * rather than null.
     */
    public static String[] splitTokens(String list, String delims) {
        if (list == null) list = "";
        StringTokenizer tok = new StringTokenizer(list, delims);
        // countTokens is read before any token is consumed, so the array is sized to exactly the
        // number of tokens the loop takes.
        String out[] = new String[tok.countTokens()];
        for (int i = 0; i < out.length; i++) {
            out[i] = tok.nextToken();
        }
        return out;
    }
}
