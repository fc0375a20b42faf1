/*
 * Static helpers for alerts. Each request helper fills a MapObject keyed by Fields ordinals, wraps
 * it in a RequestBase and passes it to sendRequest, which tries ForegroundQueue first and falls
 * back to Connection when that returns -1. Lookups and removal follow the same order. The
 * AlertComparator constants sort AlertInfo lists and can be chained or reversed. matchesFilter
 * applies a ConfigState to one alert. releaseAlerts cancels chart data requests and then empties
 * both queues.
 */
package com.veldefen.bridge;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.util.Comparator;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AppContext;
import unnamed.AlertConverter;
import unnamed.AlertCondition;
import unnamed.AlertInfo;
import unnamed.AlertsConfig;
import unnamed.ChartSeriesKey;
import unnamed.ConfigState;
import unnamed.Connection;
import unnamed.DataRequester;
import unnamed.DeletedAlertObject;
import unnamed.ForegroundQueue;
import unnamed.GroupCondition;
import unnamed.ProtocolInfo;
import unnamed.ProtocolRequest;
import unnamed.RequestBase;
import unnamed.TagParams;

/**
 * Provides methods that fetch alerts.
 *
 */
public class Alert {

	public static enum AlertType {
		ACTIVE, TRIGGERED, DELETED
	}

	/**
	 * Each constant is a Comparator; combined chains several for tie-breaking, and reversed turns
	 * an ascending order into a descending one.
	 */
	public static enum AlertComparator implements Comparator<AlertInfo> {
		INSTRUMENT_NAME {
			@Override
			public int compare(AlertInfo lhs, AlertInfo rhs) {
				// Only TagParams and GroupCondition carry an instrument; other condition types
				// sort after them and compare as equal among themselves.
				if (lhs.getCondition().getAlertCondition() instanceof TagParams && rhs.getCondition().getAlertCondition() instanceof TagParams) {
					String lhsString = ((TagParams) lhs.getCondition().getAlertCondition()).getInstrument().getName();
					String rhsString = ((TagParams) rhs.getCondition().getAlertCondition()).getInstrument().getName();
					// Instrument names compare case-sensitively, so "abc" sorts after "XYZ".
					return lhsString.compareTo(rhsString);
				} else if (lhs.getCondition().getAlertCondition() instanceof TagParams && rhs.getCondition().getAlertCondition() instanceof GroupCondition) {
					String lhsString = ((TagParams) lhs.getCondition().getAlertCondition()).getInstrument().getName();
					String rhsString = ((GroupCondition) rhs.getCondition().getAlertCondition()).getInstrument().getName();
					return lhsString.compareTo(rhsString);
				} else if (lhs.getCondition().getAlertCondition() instanceof GroupCondition && rhs.getCondition().getAlertCondition() instanceof TagParams) {
					String lhsString = ((GroupCondition) lhs.getCondition().getAlertCondition()).getInstrument().getName();
					String rhsString = ((TagParams) rhs.getCondition().getAlertCondition()).getInstrument().getName();
					return lhsString.compareTo(rhsString);
				} else if (lhs.getCondition().getAlertCondition() instanceof GroupCondition && rhs.getCondition().getAlertCondition() instanceof GroupCondition) {
					String lhsString = ((GroupCondition) lhs.getCondition().getAlertCondition()).getInstrument().getName();
					String rhsString = ((GroupCondition) rhs.getCondition().getAlertCondition()).getInstrument().getName();
					return lhsString.compareTo(rhsString);
				}
				boolean lhsHas = lhs.getCondition().getAlertCondition() instanceof TagParams || lhs.getCondition().getAlertCondition() instanceof GroupCondition;
				boolean rhsHas = rhs.getCondition().getAlertCondition() instanceof TagParams || rhs.getCondition().getAlertCondition() instanceof GroupCondition;
				return lhsHas == rhsHas ? 0 : (lhsHas ? -1 : 1);
			}
		},
		CREATION_DATE {
			@Override
			public int compare(AlertInfo lhs, AlertInfo rhs) {
				// Ascending by creation date, oldest first; a null date on either side throws when
				// compareTo runs.
				Double lhsCreationDate = lhs.getCondition().getCreationDate();
				Double rhsCreationDate = rhs.getCondition().getCreationDate();
				return lhsCreationDate.compareTo(rhsCreationDate);
			}
		},
		TRIGGERED_DATE {
			@Override
			public int compare(AlertInfo lhs, AlertInfo rhs) {
				// Ascending by last-update time, earliest first.
				Long lhsLastUpdate = lhs.getLastUpdated().getTimeInMillis();
				Long rhsLastUpdate = rhs.getLastUpdated().getTimeInMillis();
				return lhsLastUpdate.compareTo(rhsLastUpdate);
			}
		},
		DELETION_DATE {
			@Override
			public int compare(AlertInfo lhs, AlertInfo rhs) {
				// Both items must be DeletedAlertObject, so this constant only suits lists of
				// deleted alerts; anything else throws ClassCastException.
				Long llhsDelDate = ((DeletedAlertObject) lhs).getDeletedDate().getTimeInMillis();
				Long rlhsDelDate = ((DeletedAlertObject) rhs).getDeletedDate().getTimeInMillis();
				return llhsDelDate.compareTo(rlhsDelDate);
			}
		};

		public static Comparator<AlertInfo> asComparator(final Comparator<AlertInfo> sort) {
			return new Comparator<AlertInfo>() {
				public int compare(AlertInfo lhs, AlertInfo rhs) {
					return sort.compare(lhs, rhs);
				}
			};
		}

		/**
		 * Negates the wrapped result; for example a result of 3 from INSTRUMENT_NAME becomes -3,
		 * putting the later name first.
		 */
		public static Comparator<AlertInfo> reversed(final Comparator<AlertInfo> sort) {
			return new Comparator<AlertInfo>() {
				public int compare(AlertInfo lhs, AlertInfo rhs) {
					return sort.compare(lhs, rhs) * (-1);
				}
			};
		}

		/**
		 * The first non-zero result wins. For example combined(INSTRUMENT_NAME, CREATION_DATE)
		 * orders by instrument, and by creation date among alerts on the same instrument. With no
		 * arguments every pair compares equal.
		 */
		public static Comparator<AlertInfo> combined(final AlertComparator... sorts) {
			return new Comparator<AlertInfo>() {

				public int compare(AlertInfo lhs, AlertInfo rhs) {
					for (AlertComparator alertComparator : sorts) {
						final int r = alertComparator.compare(lhs, rhs);
						if (r != 0) {
							return r;
						}
					}
					return 0;
				}
			};
		}
	}

	/**
	 * Sends the user id and alert group and returns whatever sendRequest returns.
	 */
	public static int countUserAlerts(String userId, String alertGroup) {
		MapObject o = new MapObject(24);
		o.putString(Fields.USER_GROUP.ordinal(), alertGroup);
		o.putString(Fields.USER_ID.ordinal(), userId);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

	/**
	 * A null alert returns null and sends nothing. Otherwise the deleted copy is made, stamped
	 * with the current time, and only then is a delete request sent for the single id, with its
	 * result stored in deletionId.
	 */
	public static DeletedAlertObject buildAlertWithIds(AlertInfo alert, byte whatShouldTheDeletedStateShouldBe, boolean isAlertCentral) {
		if (alert == null) {
			return null;
		}
		DeletedAlertObject del = createTriggeredCopy(alert, whatShouldTheDeletedStateShouldBe);
		int[] alertId = { alert.getAlertId() };
		del.deletionId = deleteAlertsById(alertId, whatShouldTheDeletedStateShouldBe, isAlertCentral);
		return del;
	}

	/**
	 * All ids go out together in one request under ALERT_ID.
	 */
	public static int deleteAlertsById(int[] alert, byte whatShouldTheDeletedStateShouldBe, boolean isAlertCentral) {
		MapObject o = new MapObject(31);
		o.putInts(Fields.ALERT_ID.ordinal(), alert);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

    /**
     * Looks in ForegroundQueue first and in Connection only when the item was not found there, the
     * same order sendRequest uses.
     */
    public static void removeAlert(int reqId) {
        if(!ForegroundQueue.getInstance().removeItem(reqId)) {
            Connection.getInstance().removeItem(reqId);
        }
    }

	/**
	 * Asks for the user's alerts without user details and with the timescale flag set.
	 */
	public static int fetchUserAlerts(String userId) {
		MapObject o = new MapObject(7);
		o.putString(Fields.USER_ID.ordinal(), userId);
		o.putBoolean(Fields.IS_ALERT_CENTRAL.ordinal(), false);
		o.putBoolean(Fields.ALERTS_INCLUDED.ordinal(), true);
		o.putBoolean(Fields.USER_DETAILS_INCLUDED.ordinal(), false);
		o.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), true);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

	/**
	 * Only 0 and 1 index PRICE_LEVELS; values above 1 return null, and a negative value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Short[] getPriceLevels(int typeValue) {
		if (typeValue > 1) {
			return null;
		}
		return AlertsConfig.PRICE_LEVELS[typeValue];
	}

	/**
	 * Carries the same fields as fetchAlertsInRange and differs only in the number MapObject is
	 * built with.
	 */
	public static int countAlertsInRange(String userId, long startDate, long endDate) {
		MapObject o = new MapObject(13);
		o.putString(Fields.USER_ID.ordinal(), userId);
		o.putLong(Fields.STARTDATE.ordinal(), startDate);
		o.putLong(Fields.ENDDATE.ordinal(), endDate);
		o.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), true);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

	/**
	 * A null or empty user id returns -1 at once and sends nothing.
	 */
	public static int registerUserGroup(String userId, String group) {
		if (userId == null || "".equals(userId)) {
			return -1;
		}
		MapObject o = new MapObject(3);
		o.putString(Fields.USER_GROUP.ordinal(), group);
		o.putString(Fields.USER_ID.ordinal(), userId);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

    /**
     * Below protocol version 2 this defers entirely to registerUserGroup. Otherwise the request
     * sent is a ProtocolRequest built from the user id and userRegType.
     */
    public static int registerUser(String userId, String group, int userRegType) {
		if(ProtocolInfo.version < 2) { return registerUserGroup(userId, group); }
		if (userId == null || "".equals(userId)) { return -1; }
		MapObject o = new MapObject(77);
		o.putString(Fields.USER_ID.ordinal(), userId);
		o.putString(Fields.USER_GROUP.ordinal(), group);
		RequestBase req = new ProtocolRequest(userId, 0, 0, userRegType, null);
		return sendRequest(req);
    }

	/**
	 * Deletes one alert of the given user by id.
	 */
	public static int deleteUserAlert(String userId, int alertId) {
		MapObject o = new MapObject(11);
		o.putString(Fields.USER_ID.ordinal(), userId);
		o.putInt(Fields.ALERT_ID.ordinal(), alertId);
		o.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), true);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

	/**
	 * For example, if ForegroundQueue returns 5, then 5 is returned; if it returns -1, the request
	 * goes to Connection and its result is returned instead.
	 */
	public static int sendRequest(RequestBase reguest) {
		int res = ForegroundQueue.getInstance().sendRequest(reguest);
		if (res == -1) {
			res = Connection.getInstance().sendRequest(reguest);
		}
		return res;
	}

	/**
	 * Tests the point-slope form exactly. (2,3) lies on the line through (0,1) with slope 1
	 * because 3-1 equals 1*(2-0), but rounding in double arithmetic can make a point that is on
	 * the line compare as off it.
	 */
	public static boolean isOnLine(double x, double y, double x0, double y0, double b) {
		// y - y0 = b(x - x0)
		return (y - y0) == b * (x - x0);
	}

	/**
	 * Builds "EXCHANGE|symbol", with only the exchange code upper-cased; exchange "abc" and symbol
	 * "Xy" give "ABC|Xy". Other condition types give "".
	 */
	public static String getAlertKey(AlertInfo alert) {
		AlertCondition i = alert.getCondition().getAlertCondition();
		if (i instanceof TagParams) {
			final TagParams ip = (TagParams) i;
			return ip.getInstrument().getExchangeCode().toUpperCase()+"|"+ip.getInstrument().getSymbol();
		}
		if (i instanceof GroupCondition) {
			final GroupCondition gro = (GroupCondition) i;
			return gro.getInstrument().getExchangeCode().toUpperCase()+"|"+gro.getInstrument().getSymbol();
		}
		return "";
	}

	public static int fetchAlertsInRange(String userId, long startDate, long endDate)
	{
		MapObject o = new MapObject(12);
		o.putString(Fields.USER_ID.ordinal(), userId);
		o.putLong(Fields.STARTDATE.ordinal(), startDate);
		o.putLong(Fields.ENDDATE.ordinal(), endDate);
		o.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), true);
		RequestBase req = new RequestBase(o);
		return sendRequest(req);
	}

    /**
     * A negative index from ForegroundQueue means not found there, and only then is Connection
     * searched.
     */
    public static int findAlertIndex(String hashKey) {
        int index = ForegroundQueue.getInstance().findIndex(hashKey);
        if(index < 0) { index = Connection.getInstance().findIndex(hashKey); }
        return index;
    }

    /**
     * Copies the alert's fields into a new DeletedAlertObject stamped with the current time and
     * the given state; the source alert is not changed.
     */
    public static DeletedAlertObject createTriggeredCopy(AlertInfo alert, byte deletedState) {
        if (alert == null) { return null; }

        //Make a new copy for deleted table
        DeletedAlertObject deletedAlert = new DeletedAlertObject(alert.getAlertId(), alert.getCondition(), alert.getDaysUntilDue(), alert
                .getSmsPhoneNumbers(), alert.getSmsFrom(), alert.getSmsMessage(), alert.getEmailAddresses(), alert.getEmailFrom(), alert
                .getEmailSubject(), alert.getEmailContent(), alert.getRecipients(), alert.getNote(), alert.getCallNumbers(), alert.getCallName(),
                alert.getAlertSounds(), alert.getAlertTitle(), alert.isOnScreen(), alert.getMessage(), alert.getUrl(), alert.getOrderType());

        deletedAlert.setDeletedMillis(System.currentTimeMillis());
        deletedAlert.setDeletedState(deletedState);
        return deletedAlert;
    }

    /**
     * Uses findLastIndex, so with duplicate keys the last match is returned, unlike
     * findAlertIndex.
     */
    public static int findAlertIndexByKey(String hashKey) {
        int rindex = ForegroundQueue.getInstance().findLastIndex(hashKey);
        if(rindex < 0) { rindex = Connection.getInstance().findLastIndex(hashKey); }
        return rindex;
    }

    /**
     * The condition is read before the null-state check, so the alert needs a non-null condition
     * even when no filter is set. A null state lets every alert through, each null filter field is
     * skipped, and conditions that are neither TagParams nor GroupCondition always pass.
     */
    public static boolean matchesFilter(ConfigState state, AlertInfo alert) {
		AlertCondition i = alert.getCondition().getAlertCondition();

		if (state == null) {
			return true;
		}

		if (i instanceof TagParams) {
			final TagParams ip = (TagParams) i;
			final String alertKey = ip.getInstrument().getExchangeCode() + "|" + ip.getInstrument().getSymbol();
			final String symbolFilter = state.symbol;
			// Case-insensitive substring match on "exchange|symbol"; a key of "nyse|ABC" matches
			// the filter "e|a" because "NYSE|ABC" contains "E|A".
			if (symbolFilter != null && !alertKey.toUpperCase().contains(symbolFilter.toUpperCase())) {
				return false;
			}

			if (state.messageText != null && !alert.getMessage().toLowerCase().contains(state.messageText.toLowerCase())) {
				return false;
			}

			AccountInfo origMap = AppContext.getInstance().getApplication().getAccountInfo();

			// Only TagParams alerts are checked against conditionText, which is matched against
			// the alert-type label, the condition label and the rate joined by spaces.
			if (state.conditionText != null && !(AlertConverter.getAlertTypeLabel(origMap.resolveFid((short) ip.getInstrument().getId())) + " " + ip.getLabel() + " " + ip.getRate())
					.toLowerCase().contains(state.conditionText.toLowerCase())) {
				return false;
			}
			// The range applies only when both ends are set and is inclusive: with from 100 and to
			// 200, a due time of 200 passes and 201 fails.
			if(state.fromDate != null && state.toDate != null && (state.fromDate.getTime() > alert.getDueDate().getTimeInMillis() || alert.getDueDate().getTimeInMillis() > state.toDate.getTime())) {
				return false;
			}
		}

		// Gets the same symbol, message and date checks as TagParams but no condition-text check.
		if (i instanceof GroupCondition) {
			final GroupCondition ip = (GroupCondition) i;
			final String alertKey = ip.getInstrument().getExchangeCode() + "|" + ip.getInstrument().getSymbol();
			final String symbolFilter = state.symbol;
			if (symbolFilter != null && !alertKey.toUpperCase().contains(symbolFilter.toUpperCase())) {
				return false;
			}

			if (state.messageText != null && !alert.getMessage().toLowerCase().contains(state.messageText.toLowerCase())) {
				return false;
			}

			if(state.fromDate != null && state.toDate != null && (state.fromDate.getTime() > alert.getDueDate().getTimeInMillis() || alert.getDueDate().getTimeInMillis() > state.toDate.getTime())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Both queues are cleared even when keys is null, so this also drops requests that are not
	 * tied to any chart.
	 */
	public static void releaseAlerts(List<ChartSeriesKey> keys) {
		if (keys != null) {
			DataRequester reqManager = DataRequester.getInstance();
			for (ChartSeriesKey chartKey : keys) {
				reqManager.removeListeners(chartKey.chart.reqId, chartKey.listeners);
                reqManager.cancelRequest(chartKey.chart.reqId);
			}
		}
        Connection.getInstance().clear();
        ForegroundQueue.getInstance().clear();
	}
}
