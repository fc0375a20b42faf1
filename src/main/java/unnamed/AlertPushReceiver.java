/*
 * Receives callbacks from the push stream client and routes them. Most market and news callbacks
 * are offered in turn to NewsMonitor, CalendarApi, DataRequester or QuoteSubscriptionService.
 * Connection changes go to the optional lifecycle listener. Alert-service replies arrive in
 * onObjectChange, which either handles an error code or switches on the reply's object id to
 * update the shared session lists (active, triggered and deleted alerts, pending events, id sets)
 * and stored device and push-source data. View work is posted to BaseApplication.uiHandler. In
 * several branches the callback thread blocks on lock until a posted runnable has cleared a list.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.veldefen.bridge.Alert;
import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.FieldValue;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.core.api.sws.PushSource;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.alert.ContactView;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.notifications.AlertsListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AlertPushReceiver extends AbstractStreamClient implements AlertEventListener {

	/**
	 * Used only to log failures when applyQuoteUpdate saves workspace quotes.
	 */
	public static final Logger LOG = Logger.getLogger(AlertPushReceiver.class.getName());

	/**
	 * Monitor shared by the callback thread and the runnables it posts. The callback holds it
	 * while posting, and wait() releases it so the runnable can clear a list and call notify.
	 */
	public final Object lock = new Object();
	/**
	 * -1 means no request is recorded. On error code 9 it takes the request id returned by
	 * Alert.countUserAlerts, but only while it is still -1. An object-id 0 reply with that request
	 * id resets it to -1 and triggers a full reload.
	 */
	public int pendingErrorAlertId = -1;
	/**
	 * Source of the request ids returned by nextId.
	 */
	public final AlertSource alertSource;
	/**
	 * May be null; every connection callback below checks it before forwarding.
	 */
	public final AlertLifecycleListener lifecycle;


	/**
	 * Connection parameters pass straight to AbstractStreamClient; only the lifecycle listener and
	 * the id source are kept here.
	 */
	public AlertPushReceiver(AlertLifecycleListener lifecycleListener, PacketQueue packetQueue, Executor executor,
			AlertSource alertSource, String userId, String password, String host,
			String deviceToken, String clientType) {
		super(packetQueue, executor, userId, password, host, deviceToken, clientType);

		this.alertSource = alertSource;
		this.lifecycle = lifecycleListener;
	}

	/**
	 * The collection, update, server status, session info, status error and connection event
	 * callbacks have empty bodies and drop their data.
	 */
	@Override
	public void onCollection(ItemBatch chartData) {}



	@Override
	public void onUpdate(SymbolCodeTable snapshotData) {}

	@Override
	public void onServerStatus(ServerStatus statusData) {}

	/**
	 * The listener the client asks for is this receiver itself, so its callbacks receive the
	 * events.
	 */
	@Override
	public AlertEventListener createBuffer() {
		return this;
	}

	@Override
	public void onSessionInfo(FixedPacket sessionData) {}

	/**
	 * The quote the packet names is moved to its new position, as AlertPushReceiverImpl does.
	 */
	@Override
	public void onPositionUpdate(final PositionUpdate packet) {
		QuoteSubscriptionService.handlePosition(packet);
	}

	@Override
	public void onMonitorResponse(SampleHistory symbolEvent) {
		DataRequester.getInstance().dispatch(symbolEvent);
	}


	/**
	 * Offered first to NewsMonitor, then to CalendarApi. Each returns true when it takes the
	 * event, which ends the chain. An event neither claims is dropped.
	 */
	@Override
	public void onItemList(DataResponse tickerEvent) {
		Segmentable ticker = tickerEvent;
		if (NewsMonitor.onSearchResponse(ticker)) return;
		if (CalendarApi.getInstance().handleDepthEvent(ticker)) return;
	}




	@Override
	public void onMonitorUpdate(DecimalQuote newsEvent) {
		DataRequester.getInstance().dispatchNews(newsEvent);
	}

	/**
	 * The message is acknowledged before it is logged through debugPrint.
	 */
	@Override
	public void onMessage(final ServerMessage errorMessage) {
		errorMessage.acknowledge();
		BaseApplication.debugPrint("Error Occured: "+errorMessage.getMessage());
	}


	/**
	 * Same claim order as onItemList, with NewsMonitor before CalendarApi.
	 */
	@Override
	public void onItemSet(EntryGroup marketInfo) {
		EntryGroup item = marketInfo;
		if (NewsMonitor.onHistoryResponse(item)) return;
		if (CalendarApi.getInstance().handleMarketEvent(item)) return;
	}

	/**
	 * Same claim order as onItemList.
	 */
	@Override
	public void onEntryUpdate(CellValue seriesEvent) {
		NewsUpdate item = new SourceAdapter(seriesEvent);
		if (NewsMonitor.onNewsUpdate(item)) return;
		if (CalendarApi.getInstance().handleSeriesEvent(item)) return;
	}

	/**
	 * CalendarApi is asked before NewsFilter here. If neither claims the item, a NavigationTask
	 * for it is posted with the current activity cast to BaseActivity.
	 */
	@Override
	public void onNamedObject(SymbolRequest2 newsItemEvent) {
		DelegatingItem item = new DelegatingItem(newsItemEvent);
		if (CalendarApi.getInstance().handleNewsItem(item)) return;
		if (NewsFilter.handle(item)) return;
		BaseApplication.uiHandler.post(new NavigationTask((BaseActivity) NavigationHelper.getCurrentActivity(), item));
	}



	/**
	 * cancelRequest runs on the callback thread with the message count. The quote update is
	 * applied on the UI thread when a session manager exists, otherwise inline on this thread.
	 */
	@Override
	public void onSnapshot(final ItemListMessage message) {

		cancelRequest(message.getCount());
		if(NavigationHelper.getSessionManager() != null)
		{
			BaseApplication.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					applyQuoteUpdate(message);
					// Only a full list (count -1) reloads the alerts screen's quote adapter. The
					// session manager is checked again because it may be gone by the time the
					// runnable runs.
					if(NavigationHelper.getSessionManager() != null && NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter() != null && -1 == message.getCount()) {

						NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter().notifyDataSetChanged();
						NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter().reloadData();
						NavigationHelper.getSessionManager().getAlertsScreen().refreshVisibleItems();
					}
				}
			});

		} else {
			applyQuoteUpdate(message);
		}
	}

	/**
	 * notifyConnecting and onBeforeConnect map to onConnecting, notifyConnected and onReconnected
	 * map to onConnected, and onStop maps to onDisconnected. The superclass method runs first in
	 * each case.
	 */
	@Override
	public void notifyConnecting(boolean async) {
		super.notifyConnecting(async);
		if (lifecycle != null) {
			lifecycle.onConnecting();
		}
	}

	@Override
	public void notifyConnected(boolean async) {
		super.notifyConnected(async);
		if (lifecycle != null) {
			lifecycle.onConnected();
		}
	}

	@Override
	public void onReconnected() {
		super.onReconnected();
		if (lifecycle != null) {
			lifecycle.onConnected();
		}
	}

	@Override
	public void onBeforeConnect() {
		super.onBeforeConnect();
		if (lifecycle != null) {
			lifecycle.onConnecting();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (lifecycle != null) {
			lifecycle.onDisconnected();
		}
	}


	/**
	 * Delegates to the injected AlertSource, so request ids come from that source rather than from
	 * this class.
	 */
	@Override
	public final int nextId() {
		return alertSource.nextId();
	}


	@Override
	public final void onObjectChange(MapObjectResponse alertResponse) {

		final MapObject data = alertResponse.getData();

		// -1 is the default when the payload has no error field, so any other value means the
		// request failed and no object is processed.
		final byte errorCode = data.getByteOr(Fields.ERROR_CODE.ordinal(), (byte) -1);
		if (errorCode != -1) {
			// Frame 0 is getStackTrace and frame 1 is this method, so index 2 names the caller of
			// onObjectChange.
			System.err.println(AlertConverter.getErrorMessage(errorCode)+"\n" + Thread.currentThread().getStackTrace()[2]);
			if(errorCode == 4) {
				int responseId = alertResponse.getRequestId();
				for(PendingAlertEvent event : AppContext.getInstance().getUserSession().getPendingEvents()) {
					if (event.requestId == responseId) {
						if(!event.group) {
							"".concat(event.title+" "+event.condition.toString()+" "+event.level);
						} else {
							"".concat(event.title);
						}
					}
				}

			} else if(errorCode == 9 && pendingErrorAlertId == -1) {
				// Only the first error 9 since the last reset records a request id. Later ones
				// leave the recorded id alone until an object-id 0 reply clears it.
				pendingErrorAlertId = Alert.countUserAlerts(AppContext.getInstance().getUserSession().getUserId(), BaseApplication.getCurrentUserLabel());
			}
		} else {

			// Replies without an error are dispatched on the payload's object id; ids not listed
			// below are ignored.
			int objectId = data.getObjectId();

			switch (objectId) {

			case 0: {
				// A reload happens only for the reply to the request recorded after error 9, and
				// only when a user id is set.
				if (pendingErrorAlertId == alertResponse.getRequestId() && AppContext.getInstance().getUserSession().getUserId() != null) {
					pendingErrorAlertId = -1;
					requestUserStatus(AppContext.getInstance().getUserSession().getUserId());
					requestUserData(AppContext.getInstance().getUserSession().getUserId());
					Calendar cal = Calendar.getInstance();
					// cal is moved back getDaysForSearch days from now. With 30 days, for example,
					// the ranges below run from 30 days ago to one hour (3600000 ms) past the
					// current time.
					cal.add(Calendar.DAY_OF_WEEK, -AppContext.getInstance().getSettings().getAlertsConfig().getDaysForSearch());
					DeviceManager.getInstance().requestDevices(AppContext.getInstance().getUserSession().getUserId(), BaseApplication.getCurrentUserLabel());
					Alert.fetchUserAlerts(AppContext.getInstance().getUserSession().getUserId());
					Alert.countAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), cal.getTimeInMillis(), System.currentTimeMillis() + 3600000L);
					Alert.fetchAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), cal.getTimeInMillis(), System.currentTimeMillis() + 3600000L);
				}
			}
			break;

			case 17:{
				// BaseApplication.lock is held while the notification list is loaded and extended;
				// notifyAll at the end wakes any thread waiting on that monitor.
				synchronized (BaseApplication.lock) {
					int deviceId = PushRegistry.getDeviceId(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserId());
					String last30days = null;
					// The stored last-30-days value is read only when no notification list is in
					// memory. It is deserialized when present, and an empty list is used when
					// nothing was stored.
					if(AppContext.getInstance().getAlerts() == null) {
						last30days = PushRegistry.getLast30DaysValue(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserId());
					}

					if(last30days != null) {
						AppContext.getInstance().setAlerts((List<com.veldefen.datastorage.notifications.Alert>)AppUtils.deserialize(last30days));
					}

					if(AppContext.getInstance().getAlerts() == null) {
						AppContext.getInstance().setAlerts(new ArrayList<com.veldefen.datastorage.notifications.Alert>());
					}

					// A missing holder field yields null, and its block below is skipped.
					HashMap<Integer,FieldValue> payload = data.getFields();
					FieldValue fValue = payload.get(Fields.NEWS_HOLDER.ordinal());
					MapObject[] mNews = fValue!=null?fValue.getMapObjects():null;
					fValue = payload.get(Fields.ALERTS_HOLDER.ordinal());
					MapObject[] mAlerts = fValue!=null?fValue.getMapObjects():null;
					fValue = payload.get(Fields.TRADES_HOLDER.ordinal());
					MapObject[] mTrades = fValue!=null?fValue.getMapObjects():null;

					// k is the slot in the id array. Every entry advances it, so slot i always
					// belongs to entry i. News ids go to deleteNews, alert ids to removeAlerts,
					// and trade ids to resetAlerts, the last two with the device id.
					int k=0;
					if(mNews!=null && mNews.length > 0) {
						int[] mResetNews = new int[mNews.length];
						for(MapObject alert : mNews) {
							AppContext.getInstance().getAlerts().add(new com.veldefen.datastorage.notifications.Alert(alert));
							int newsId = alert.getIntOr(Fields.NEWS_ID.ordinal(), -1);
							if(newsId != -1) {
								mResetNews[k]=newsId;
							}
							k++;
						}
						PushRequests.deleteNews(mResetNews);
					}

					k=0;
					if(mAlerts!=null && mAlerts.length > 0) {
						int[] mResetAlerts = new int[mAlerts.length];
						for(MapObject alert : mAlerts) {
							AppContext.getInstance().getAlerts().add(new com.veldefen.datastorage.notifications.Alert(alert));
							int alertId = alert.getIntOr(Fields.ALERT_ID.ordinal(), -1);
							if(alertId != -1) {
								mResetAlerts[k]=alertId;
							}
							k++;
						}
						PushRequests.removeAlerts(mResetAlerts,deviceId);
					}

					k=0;
					if(mTrades!=null && mTrades.length > 0) {
						int[] mResetTrades = new int[mTrades.length];
						for(MapObject alert : mTrades) {
							AppContext.getInstance().getAlerts().add(new com.veldefen.datastorage.notifications.Alert(alert));
							int alertId = alert.getIntOr(Fields.ALERT_ID.ordinal(), -1);
							if(alertId != -1) {
								mResetTrades[k]=alertId;
							}
							k++;
						}
						PushRequests.resetAlerts(mResetTrades,deviceId);
					}
					BaseApplication.lock.notifyAll();
				}

				// After the lock is released the list is sorted, then expired and duplicate
				// entries are dropped and read status is applied. Each result is stored back into
				// AppContext before the next step reads it.
				Collections.sort(AppContext.getInstance().getAlerts());


				AppContext.getInstance().setAlerts(com.veldefen.datastorage.notifications.Alert.removeExpiredAlerts(AppContext.getInstance().getAlerts()));
				List<com.veldefen.datastorage.notifications.Alert> notifications = AppContext.getInstance().getAlerts();
				com.veldefen.datastorage.notifications.Alert.removeDuplicateAlerts(notifications);
				AppContext.getInstance().setAlerts(notifications);
				List<com.veldefen.datastorage.notifications.Alert> readNotifications = AppContext.getInstance().getAlerts();
				com.veldefen.datastorage.notifications.Alert.applyReadStatus(readNotifications, AppContext.getInstance().getUserSession().getUserId());
				AppContext.getInstance().setAlerts(readNotifications);

				// The whole list is saved per user through PushRegistry as one joined string,
				// built from a fresh ArrayList copy of the in-memory list.
				PushRegistry.setLast30DaysValue(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserId(), StringUtils.join(new ArrayList<com.veldefen.datastorage.notifications.Alert>(AppContext.getInstance().getAlerts())));


				// Both screens are checked again inside their runnables because the current
				// activity can change before the runnable runs.
				if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertsListActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(NavigationHelper.getCurrentActivity() instanceof AlertsListActivity) {
								// the adapter shows a filtered copy of the list: filtering again takes the new entries in
								((AlertsListActivity)NavigationHelper.getCurrentActivity()).alertsView.adapter.applyFilter();
							}
						}
					});
				}

				if(NavigationHelper.getCurrentActivity() instanceof NewsListActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(NavigationHelper.getCurrentActivity() instanceof NewsListActivity) {
								((NewsListActivity)NavigationHelper.getCurrentActivity()).setUnreadCount(AppContext.getInstance().getUserSession().getUnreadCount());
							}
						}
					});
				}
			}
			break;

			// Push source lists are handed to savePushSources.
			case 57: {
				savePushSources(alertResponse);
			}
			break;

			case 22: {
				// The reply's request id is passed on as the news id. The string fields are read
				// on the callback thread and captured as finals for the posted runnable.
				final int newsId = alertResponse.getRequestId();
				final String emailContent = data.getString(Fields.EMAIL_CONTENT.ordinal());
				final String instructment = data.getString(Fields.INSTRUMENT.ordinal());
				final String strProvider = data.getString(Fields.PROVIDER.ordinal());
				final String instrumentName = data.getString(Fields.INSTRUMENT_NAME.ordinal());

				if (NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof NewsStoryActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {

							if(NavigationHelper.getCurrentActivity() != null) {
								if(NavigationHelper.getCurrentActivity() instanceof NewsStoryActivity) {
									((NewsStoryActivity) NavigationHelper.getCurrentActivity()).showAlertDialog(null, emailContent, instructment, strProvider, instrumentName, newsId);
								}

								if(NavigationHelper.getCurrentActivity() instanceof NewsListActivity) {
									((NewsListActivity) NavigationHelper.getCurrentActivity()).forwardStoryData(null, emailContent, instructment, strProvider, instrumentName, newsId);
								}
							}

						}
					});
				}

			}
			break;

			// Handled the same way as object id 22.
			case 42: {
				final String emailContent = data.getString(Fields.EMAIL_CONTENT.ordinal());
				final String instructment = data.getString(Fields.INSTRUMENT.ordinal());
				final String strProvider = data.getString(Fields.PROVIDER.ordinal());
				final String instrumentName = data.getString(Fields.INSTRUMENT_NAME.ordinal());
				final int newsId = alertResponse.getRequestId();

				if (NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof NewsStoryActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {

							if(NavigationHelper.getCurrentActivity() != null) {
								if(NavigationHelper.getCurrentActivity() instanceof NewsStoryActivity) {
									((NewsStoryActivity) NavigationHelper.getCurrentActivity()).showAlertDialog(null, emailContent, instructment, strProvider, instrumentName, newsId);
								}

								if(NavigationHelper.getCurrentActivity() instanceof NewsListActivity) {
									((NewsListActivity) NavigationHelper.getCurrentActivity()).forwardStoryData(null, emailContent, instructment, strProvider, instrumentName, newsId);
								}
							}

						}
					});
				}

			}
			break;

			case 12:{

				if(alertResponse.getRequestId() == AlertManagerActivity.lastSelectedAlertId) {
					AlertManagerActivity.lastSelectedAlertId = -1;
				}

				boolean cleaned;

				// A request id found in triggeredIds belongs to the incremental fetch issued by
				// notification type 5; that id is removed and the triggered list is extended. Any
				// other reply replaces the list, which is first cleared on the UI thread. In that
				// case cleaned is true, which also suppresses the per-alert toasts.
				if(!AppContext.getInstance().getUserSession().getTriggeredIds().contains(alertResponse.getRequestId())){
					// lock is taken before posting, so the UI runnable cannot reach notify until
					// this thread is inside wait, which releases the monitor.
					synchronized (lock) {
						// the list is cleared on the UI thread; wait until it is done
						BaseApplication.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								synchronized(lock) {
									AppContext.getInstance().getUserSession().getTriggeredAlerts().clear();
									if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
										NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.TRIGGERED).adapter.refresh();
									}

									lock.notify();
								}
							}
						});

						try {
							// An interrupt ends the wait early; the stack trace is printed and
							// processing continues.
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						cleaned = true;
					}
				}
				else {
					AppContext.getInstance().getUserSession().getTriggeredIds().remove(Integer.valueOf(alertResponse.getRequestId()));
					cleaned = false;
				}



				MapObject[] alerts = data.getMapObjectsOr(Fields.ALERTS_HOLDER.ordinal(), null);
				if (alerts != null) {
					for(MapObject alertObj : alerts) {

						// Entries that convert to null are skipped.
						final AlertInfo alert = AlertConverter.toAlertObject(AlertConverter.toAlertData(alertObj));

						if(alert != null) {
							// Ids are compared by absolute value, so an alert whose id differs
							// only in sign counts as already present in the triggered list.
							boolean duplicate = false;
							for(AlertInfo temp : AppContext.getInstance().getUserSession().getTriggeredAlerts()) {
								if (Math.abs(temp.getAlertId()) == Math.abs(alert.getAlertId())) {
									duplicate = true;
									break;
								}
							}

							// Scans the active list from its end and removes the first alert with
							// exactly this id from both the session index and the list. The
							// deleted branch compares absolute values instead.
							for(int k=AppContext.getInstance().getUserSession().getAlerts().size()-1;k>=0;k--) {
								AlertInfo alertItem = AppContext.getInstance().getUserSession().getAlerts().get(k);
								if (alertItem.getAlertId() == alert.getAlertId()) {
									AppContext.getInstance().getUserSession().removeAlertInfo(alertItem);
									AppContext.getInstance().getUserSession().getAlerts().remove(alertItem);
									break;
								}
							}


							if(!duplicate) {
								AppContext.getInstance().getUserSession().getTriggeredAlerts().add(alert);

								// A per-alert toast appears only when extending an existing list
								// (cleaned false) while the triggered tab is showing.
								if(!cleaned && NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
										&& ((AlertManagerActivity) NavigationHelper.getCurrentActivity()).pager.getCurrentItem() == Alert.AlertType.TRIGGERED.ordinal()) {
									final String notice = describeAlert(alert);
									BaseApplication.uiHandler.post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_REMOVED_MESSAGE, notice), Toast.LENGTH_LONG).show();
										}
									});
								}
							}

						}
					}
				}

				// The active and triggered tabs are both refreshed and searched again; the config
				// state is read separately for each tab.
				if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
								AlertListView activeAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
								activeAlerts.adapter.refresh();
								ConfigState cState = NavigationHelper.configState;
								if (cState != null) {
									activeAlerts.adapter.startSearch(cState);
								}

								AlertListView latestAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.TRIGGERED);
								latestAlerts.adapter.refresh();
								latestAlerts.sortAlerts(null, null);
								cState = NavigationHelper.configState;
								if (cState != null) {
									latestAlerts.adapter.startSearch(cState);
								}
							}
						}
					});
				}

			}
			break;

			// Same scheme as object id 12, applied to the deleted list. deletedIds holds the
			// request ids issued by notification type 2, active alerts are matched by absolute id,
			// and the deleted tab gets the toast and the refresh.
			case 13:{
				if(alertResponse.getRequestId() == AlertManagerActivity.lastSelectedType) {
					AlertManagerActivity.lastSelectedType = -1;
				}
				boolean cleaned;

				if(!AppContext.getInstance().getUserSession().getDeletedIds().contains(alertResponse.getRequestId())){
					synchronized (lock) {
						// the list is cleared on the UI thread; wait until it is done
						BaseApplication.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (lock) {
									AppContext.getInstance().getUserSession().getDeletedAlerts().clear();
									if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
										NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.DELETED).adapter.refresh();
									}
									lock.notify();
								}
							}
						});

						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						cleaned = true;
					}
				}
				else {
					AppContext.getInstance().getUserSession().getDeletedIds().remove(Integer.valueOf(alertResponse.getRequestId()));
					cleaned = false;
				}



				MapObject[] alerts = data.getMapObjectsOr(Fields.ALERTS_HOLDER.ordinal(), null);
				if (alerts != null) {
					for(MapObject alertObj : alerts) {

						// Deleted entries are built through toDeletedAlertObject. Notification
						// type 2 later casts them to DeletedAlertObject.
						final AlertInfo alert = AlertConverter.toDeletedAlertObject(AlertConverter.toAlertPacket(alertObj));
						if(alert != null) {
							boolean duplicate = false;
							for(AlertInfo temp : AppContext.getInstance().getUserSession().getDeletedAlerts()) {
								if (Math.abs(temp.getAlertId()) == Math.abs(alert.getAlertId())) {
									duplicate = true;
									break;
								}
							}

							for(int k=AppContext.getInstance().getUserSession().getAlerts().size()-1;k>=0;k--) {
								AlertInfo activeAlert = AppContext.getInstance().getUserSession().getAlerts().get(k);
								if (Math.abs(activeAlert.getAlertId()) == Math.abs(alert.getAlertId())) {
									AppContext.getInstance().getUserSession().removeAlertInfo(activeAlert);
									AppContext.getInstance().getUserSession().getAlerts().remove(activeAlert);
									break;
								}
							}

							if(!duplicate) {
								AppContext.getInstance().getUserSession().getDeletedAlerts().add(alert);

								if(!cleaned && NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
										&& ((AlertManagerActivity) NavigationHelper.getCurrentActivity()).pager.getCurrentItem() == Alert.AlertType.DELETED.ordinal()) {
									final String notice = describeAlert(alert);
									BaseApplication.uiHandler.post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_DELETED_MESSAGE, notice), Toast.LENGTH_LONG).show();
										}
									});
								}
							}

						}
					}
				}

				if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {

							if(NavigationHelper.alertManagerScreen != null && NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {

								AlertListView activeAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
								activeAlerts.adapter.refresh();
								ConfigState cState = NavigationHelper.configState;
								if (cState != null) {
									activeAlerts.adapter.startSearch(cState);
								}


								AlertListView deletedAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.DELETED);
								deletedAlerts.sortAlerts(null, null);
								deletedAlerts.adapter.refresh();

								cState = NavigationHelper.configState;
								if (cState != null) {
									deletedAlerts.adapter.startSearch(cState);
								}
							}

						}
					});
				}


			}
			break;

			case 6: {
				// Reply to an alert creation: the local alert carrying this request id receives
				// the service's id. Setting requestId to -1 stops it matching later replies, and
				// only the first match is updated. Matched on the UI thread, after the editor's
				// save has stored the alert under the id that sending returned.
				final AlertData alertData = AlertConverter.toAlertData(data);
				final int requestId = alertResponse.getRequestId();
				BaseApplication.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						for (AlertInfo temp : AppContext.getInstance().getUserSession().getAlerts()) {
							if (requestId == temp.requestId) {
								temp.setAlertId(alertData.getId());
								temp.requestId = -1;
								break;
							}
						}
					}
				});

				// Posted after the id update, so the handler runs the screen refresh after the
				// local alert has its new id.
				if(NavigationHelper.getFullQuoteScreen() != null) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							refreshCurrentScreen();
						}
					});
				}
			}
			break;

			case 2:
				BaseApplication.debugPrint("push device token unbinded");
				break;

			case 1:
			{
				// The device id defaults to -1 when the field is missing. It is stored per user,
				// and the device list is then requested again.
				int mPushDeviceId = alertResponse.getData().getIntOr(Fields.PUSH_DEVICES_ID.ordinal(), -1);
				PushRegistry.saveDeviceId(NavigationHelper.appContext, mPushDeviceId,AppContext.getInstance().getUserSession().getUserId());
				DeviceManager.getInstance().requestDevicesInternal(AppContext.getInstance().getUserSession().getUserId(), AppContext.getInstance().getUserSession().getUserGroup(),true);
			}
			break;

			case 3:
			case 77: {
				// DeviceManager receives the reply first. The device array, which is null when
				// absent, is then passed to refreshContactViews on the UI thread.
				DeviceManager.getInstance().onDevicesResponse(alertResponse);

				final MapObject[] devices = data.getMapObjectsOr(Fields.PUSH_DEVICES_ARRAY.ordinal(), null);

				BaseApplication.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshContactViews(devices);
					}
				});
			} break;

			case 11: {
				// Completes a pending event queued by notification type 1 (eventType 1) or type 3
				// (eventType 3), matched by request id. Type 1 posts an AddAlertTask. Type 3
				// replaces the active alert with the same id. Because the method returns right
				// after removing the event, the for-each never advances past that change.
				int requestId = alertResponse.getRequestId();
				for (PendingAlertEvent event : AppContext.getInstance().getUserSession().getPendingEvents()) {
					if (event.requestId == requestId) {
						int eventType = event.eventType;
						if (eventType == 1) {
							final AlertInfo alert = AlertConverter.toAlertObject(AlertConverter.toAlertData(data));
							BaseApplication.uiHandler.post(new AddAlertTask(this, alert));
							AppContext.getInstance().getUserSession().getPendingEvents().remove(event);
							return;
						}
						if (eventType == 3) {
							//process edit here
							for (AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
								if (event.alertId == alert.getAlertId()) {
									// The index is looked up so that set keeps the edited alert at
									// its old position.
									int index = AppContext.getInstance().getUserSession().getAlerts().indexOf(alert);
									final AlertInfo response = AlertConverter.toAlertObject(AlertConverter.toAlertData(data));
									AppContext.getInstance().getUserSession().getAlerts().set(index, response);
									final String notice = describeAlert(response);
									if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {
										AlertListView alertView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
										boolean refresh = true;
										// One message dialog is posted for each expanded row
										// (showingValue). The toast is posted only when no row is
										// expanded.
										for(int i=0;i<alertView.adapter.groupViews.size();i++) {
											if(alertView.adapter.groupViews.get(i).showingValue) {
												BaseApplication.uiHandler.post(new Runnable() {
													@Override
													public void run() {
														if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
																&& NavigationHelper.alertManagerScreen != null
																&& NavigationHelper.alertManagerScreen.pager.getCurrentItem() == Alert.AlertType.ACTIVE.ordinal()
																&& Alert.matchesFilter(NavigationHelper.configState, response)) {
															NavigationHelper.alertManagerScreen.showMessageDialog(BaseApplication.resources.getString(ResourceIds.ALERT_CHANGED_MESSAGE, notice));
														}
													}
												});
												refresh = false;
											}
										}

										if(refresh) {
											BaseApplication.uiHandler.post(new Runnable() {
												@Override
												public void run() {
													if(Alert.matchesFilter(NavigationHelper.configState, response)) {
														Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_CHANGED_MESSAGE, describeAlert(response)), Toast.LENGTH_LONG).show();
													}
												}
											});
										}
									}

									if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {
										BaseApplication.uiHandler.post(new Runnable() {
											@Override
											public void run() {
												if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
													AlertListView activeAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
													activeAlerts.adapter.refresh();
													ConfigState cState = NavigationHelper.configState;
													if (cState != null) {
														activeAlerts.adapter.startSearch(cState);
													}
												}
											}
										});
									}


									// The full quote screen is refreshed, and the toast appears
									// only when that screen's quote key equals the alert's key.
									if(NavigationHelper.getFullQuoteScreen() != null) {
										BaseApplication.uiHandler.post(new Runnable() {
											@Override
											public void run() {
												if(NavigationHelper.getFullQuoteScreen() != null) {
													refreshCurrentScreen();
													if(NavigationHelper.getFullQuoteScreen().getQuote().getQuote().getKey().equals(Alert.getAlertKey(response))) {
														Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_CHANGED_MESSAGE, describeAlert(response)), Toast.LENGTH_LONG).show();
													}
												}
											}
										});
									}

									AppContext.getInstance().getUserSession().getPendingEvents().remove(event);
									return;
								}
							}
						}
					}
				}

			} break;
			case 7:
			{
				// Replaces the whole active list. With no data holder it stops at once. Otherwise
				// the list is cleared on the UI thread with the same lock hand-off as object id
				// 12, then refilled from every holder entry.
				if(alertResponse.getRequestId() == AlertManagerActivity.lastSelectedIndex) {
					AlertManagerActivity.lastSelectedIndex = -1;
				}

				final MapObject[] packets = data.getMapObjectsOr(Fields.DATA_HOLDER.ordinal(), null);

				if(packets == null) {
					break;
				}

				synchronized (lock) {
					// the list is cleared on the UI thread; wait until it is done
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized(lock) {
								AppContext.getInstance().getUserSession().getAlerts().clear();
								if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
									NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE).adapter.refresh();
								}

								lock.notify();
							}
						}
					});

					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}


				for(MapObject responseObj : packets) {
					MapObject[] alerts = responseObj.getMapObjectsOr(Fields.ALERTS_HOLDER.ordinal(), null);
					if (alerts != null) {
						for(MapObject object : alerts) {

							AlertInfo alert = AlertConverter.toAlertObject(AlertConverter.toAlertData(object));

							// Only alerts with a non-negative id and a condition enter the list.
							if(alert.getAlertId() >= 0 && alert.getCondition() != null) {

								AppContext.getInstance().getUserSession().getAlerts().add(alert);

							}
						}
					}
				}

				// The session is saved on the callback thread once the list has been rebuilt,
				// before any screen refresh is posted.
				AppContext.getInstance().getUserSession().save();

				if(NavigationHelper.getSessionManager() != null) {

					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(NavigationHelper.getSessionManager() != null) {
								NavigationHelper.getSessionManager().refreshDisplay();
							}

						}
					});
				}


				if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity) {

					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {

								AlertListView activeAlertView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
								activeAlertView.adapter.refresh();
								activeAlertView.sortAlerts(null, null);
								ConfigState cState = NavigationHelper.configState;
								if (cState != null) {
									activeAlertView.adapter.startSearch(cState);
								}

							}

						}
					});
				}


				if(NavigationHelper.getFullQuoteScreen() != null) {
					BaseApplication.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							refreshCurrentScreen();
						}
					});
				}


			}
			break;

			case 25: {

				final MapObject notification = alertResponse.getData();
				// Notifications for another user id (compared ignoring case) are ignored. The type
				// then selects the action: 1 and 3 queue pending events that object id 11
				// completes, 5 and 2 refetch the triggered or deleted list and remove the local
				// alert, and 10 requests devices.
				if (!notification.getString(Fields.USER_ID.ordinal()).equalsIgnoreCase(AppContext.getInstance().getUserSession().getUserId())) {
					return;
				}
				int op = notification.getIntOr(Fields.NOTIFICATION_TYPE.ordinal(), -1);
				if (op == 1) {

					// An alert already in the active list is not requested again.
					for (AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
						if (alert.getAlertId() == notification.getIntOr(Fields.ALERT_ID.ordinal(), -1)) {
							return;
						}
					}

					// Notifications whose cookie equals AlertsConfig.sessionCookie are skipped.
					if (notification.getString(Fields.COOKIE.ordinal()).equals(AlertsConfig.sessionCookie)) {
						return;
					}

					PendingAlertEvent pae = new PendingAlertEvent();
					pae.requestId = Alert.deleteUserAlert(notification.getString(Fields.USER_ID.ordinal()),
							notification.getIntOr(Fields.ALERT_ID.ordinal(), -1));
					pae.eventType = 1;
					AppContext.getInstance().getUserSession().getPendingEvents().add(pae);
				}

				if (op == 5) {
					int id = notification.getIntOr(Fields.ALERT_ID.ordinal(), -1);


					// With triggered alerts present, the fetch starts at their newest lastUpdated,
					// and its request id goes into triggeredIds so object id 12 appends. For
					// example, newest 10:00 and now 12:00 gives a range of 10:00 to 13:00. With
					// none present, the default range of getDaysForSearch days is fetched.
					if(!AppContext.getInstance().getUserSession().getTriggeredAlerts().isEmpty()) {
						AlertInfo latestAlert = null;
						// The first loop takes any alert that has a timestamp as the start; the
						// second keeps the latest one.
						for(AlertInfo temp : AppContext.getInstance().getUserSession().getTriggeredAlerts()) {
							if(temp.getLastUpdated() != null) {
								latestAlert = temp;
								break;
							}
						}

						for(AlertInfo temp : AppContext.getInstance().getUserSession().getTriggeredAlerts()) {
							if(temp.getLastUpdated() != null && temp.getLastUpdated().getTimeInMillis() > latestAlert.getLastUpdated().getTimeInMillis()) {
								latestAlert = temp;
							}
						}

						AppContext.getInstance().getUserSession().getTriggeredIds().add(Integer.valueOf(Alert.fetchAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), latestAlert.getLastUpdated().getTimeInMillis(), System.currentTimeMillis() + 3600000L)));

					}
					else {
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DAY_OF_WEEK, -AppContext.getInstance().getSettings().getAlertsConfig().getDaysForSearch());
						Alert.fetchAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), cal.getTimeInMillis(), System.currentTimeMillis() + 3600000L);
					}


					// Scans from the end and handles only the first alert with the notification's
					// id, because of the break at the end.
					for(int indx=AppContext.getInstance().getUserSession().getAlerts().size()-1;indx>=0;indx--) {
						final AlertInfo alertItem = AppContext.getInstance().getUserSession().getAlerts().get(indx);
						if (alertItem.getAlertId() != id) {
							continue;
						}
						final String notice = describeAlert(alertItem);
						boolean showToast = true;
						// Messages are posted only while the active tab is showing: one dialog per
						// expanded row, otherwise a toast. The removal runnable below is posted
						// either way.
						if(NavigationHelper.alertManagerScreen != null && NavigationHelper.alertManagerScreen.pager != null
								&& NavigationHelper.alertManagerScreen.pager.getCurrentItem() == Alert.AlertType.ACTIVE.ordinal()) {
							final AlertListView activeAlertsView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
							for(int k=0;k<activeAlertsView.adapter.groupViews.size();k++) {
								if(activeAlertsView.adapter.groupViews.get(k).showingValue) {

									BaseApplication.uiHandler.post(new Runnable() {
										@Override
										public void run() {
											AlertListView activeAlerts = activeAlertsView;
											if(activeAlerts != null) {
												// The position comes from filteredAlerts when a
												// filter result exists, otherwise from the session
												// list. An alert third in the filtered list is
												// collapsed at position 2, wherever it sits in the
												// session list.
												int itemPosition = activeAlerts.adapter.filteredAlerts.isEmpty()
														? AppContext.getInstance().getUserSession().getAlerts().indexOf(alertItem)
														: activeAlertsView.adapter.filteredAlerts.indexOf(alertItem);
												activeAlertsView.listView.collapseGroup(itemPosition);
											}

											if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
													&& NavigationHelper.alertManagerScreen != null
													&& NavigationHelper.alertManagerScreen.pager.getCurrentItem() == Alert.AlertType.ACTIVE.ordinal()
													&& Alert.matchesFilter(NavigationHelper.configState, alertItem)) {
												NavigationHelper.alertManagerScreen.showMessageDialog(BaseApplication.resources.getString(ResourceIds.ALERT_REMOVED_MESSAGE, notice));
											}
										}
									});
									showToast = false;
								}
							}

							if(showToast) {
								BaseApplication.uiHandler.post(new Runnable() {
									@Override
									public void run() {
										if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
												&& Alert.matchesFilter(NavigationHelper.configState, alertItem)) {
											Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_REMOVED_MESSAGE, notice), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						}

						// The removal is posted after the dialog or collapse runnables, so those
						// run first and can still find the alert's index.
						BaseApplication.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								AppContext.getInstance().getUserSession().removeAlertInfo(alertItem);
								AppContext.getInstance().getUserSession().getAlerts().remove(alertItem);

								if(NavigationHelper.getFullQuoteScreen() != null) {
									refreshCurrentScreen();
									if(NavigationHelper.getFullQuoteScreen().getQuote().getQuote().getKey().equals(Alert.getAlertKey(alertItem))) {
										Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_REMOVED_MESSAGE, describeAlert(alertItem)), Toast.LENGTH_LONG).show();
									}
								}

								if(NavigationHelper.getSessionManager() != null) {
									((BaseQuoteListView)NavigationHelper.getSessionManager().getAlertsScreen().getAdapter()).notifyDataSetChanged();
								}

								if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {

									AlertListView activeAlertView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
									activeAlertView.adapter.refresh();
									ConfigState cState = NavigationHelper.configState;
									if (cState != null) {
										activeAlertView.adapter.startSearch(cState);
									}
								}
							}
						});
						break;
					}
					return;
				}

				if (op == 2) {

					Calendar.getInstance().add(Calendar.DAY_OF_WEEK, -AppContext.getInstance().getSettings().getAlertsConfig().getDaysForSearch());

					int[] alertIds = notification.getIntsOr(Fields.ALERT_ID.ordinal(), null);

					// Counts deleted alerts whose id appears in the notification. When that count
					// equals the number of ids, nothing is done.
					int count = 0;
					for(AlertInfo comp : AppContext.getInstance().getUserSession().getDeletedAlerts()) {
						if( Arrays.binarySearch(alertIds, comp.getAlertId()) >= 0) {
							++count;
						}
					}

					if(count == alertIds.length) {
						return;
					}


					// Unlike type 5, every active alert whose id is listed is handled, not just
					// the first.
					for(int i=AppContext.getInstance().getUserSession().getAlerts().size()-1;i>=0;i--) {
						final AlertInfo alertItem = AppContext.getInstance().getUserSession().getAlerts().get(i);
						if(Arrays.binarySearch(alertIds, alertItem.getAlertId()) >= 0) {
							// The dialog-or-toast choice here needs only an alert manager screen
							// with a pager, not the active tab showing. The removal is posted in
							// all cases.
							if(NavigationHelper.alertManagerScreen != null && NavigationHelper.alertManagerScreen.pager != null) {
								final AlertListView activeAlertsView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
								boolean showToast = true;
								for(int k=0;k<activeAlertsView.adapter.groupViews.size();k++) {
									if(activeAlertsView.adapter.groupViews.get(k).showingValue) {
										BaseApplication.uiHandler.post(new Runnable() {
											@Override
											public void run() {
												AlertListView activeAlerts = activeAlertsView;
												if(activeAlerts != null) {
													int itemPosition = activeAlerts.adapter.filteredAlerts.isEmpty()
															? AppContext.getInstance().getUserSession().getAlerts().indexOf(alertItem)
															: activeAlertsView.adapter.filteredAlerts.indexOf(alertItem);
													activeAlertsView.listView.collapseGroup(itemPosition);
												}

												if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
														&& NavigationHelper.alertManagerScreen != null
														&& NavigationHelper.alertManagerScreen.pager.getCurrentItem() == Alert.AlertType.ACTIVE.ordinal()
														&& Alert.matchesFilter(NavigationHelper.configState, alertItem)) {
													NavigationHelper.alertManagerScreen.showMessageDialog(BaseApplication.resources.getString(ResourceIds.ALERT_DELETED_MESSAGE, describeAlert(alertItem)));
												}
											}
										});
										showToast = false;
									}
								}

								if(showToast) {
									BaseApplication.uiHandler.post(new Runnable() {
										@Override
										public void run() {
											if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity
													&& Alert.matchesFilter(NavigationHelper.configState, alertItem)) {
												Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_DELETED_MESSAGE, describeAlert(alertItem)), Toast.LENGTH_LONG).show();
											}
										}
									});
								}
							}

							BaseApplication.uiHandler.post(new Runnable() {
								@Override
								public void run() {
									AppContext.getInstance().getUserSession().removeAlertInfo(alertItem);
									AppContext.getInstance().getUserSession().getAlerts().remove(alertItem);
									if(NavigationHelper.getFullQuoteScreen() != null) {
										refreshCurrentScreen();
										if(NavigationHelper.getFullQuoteScreen().getQuote().getQuote().getKey().equals(Alert.getAlertKey(alertItem))) {
											Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.ALERT_DELETED_MESSAGE, describeAlert(alertItem)), Toast.LENGTH_LONG).show();
										}
									}

									if(NavigationHelper.getSessionManager() != null) {
										((BaseQuoteListView)NavigationHelper.getSessionManager().getAlertsScreen().getAdapter()).notifyDataSetChanged();
									}

									if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {

										AlertListView activeAlertView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
										activeAlertView.adapter.refresh();
										ConfigState cState = NavigationHelper.configState;
										if (cState != null) {
											activeAlertView.adapter.startSearch(cState);
										}
									}
								}
							});

						}
					}

					// When the config state has either date, the count uses those dates, filling a
					// missing start with getDaysForSearch days ago and a missing end with now plus
					// one hour. Otherwise it starts at the newest deletedDate and records its
					// request id in deletedIds, so object id 13 appends. With no deleted alerts it
					// covers the default range.
					ConfigState range = NavigationHelper.configState;
					if(range != null && (range.toDate != null || range.fromDate != null)) {
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DAY_OF_WEEK, -AppContext.getInstance().getSettings().getAlertsConfig().getDaysForSearch());
						Alert.countAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), range.fromDate != null ? range.fromDate.getTime() : cal.getTimeInMillis(), range.toDate != null ? range.toDate.getTime() : System.currentTimeMillis() + 3600000L);
					}
					else if(!AppContext.getInstance().getUserSession().getDeletedAlerts().isEmpty()) {
						DeletedAlertObject startAlert = null;
						for(AlertInfo temp : AppContext.getInstance().getUserSession().getDeletedAlerts()) {
							if(((DeletedAlertObject)temp).getDeletedDate() != null) {
								startAlert = (DeletedAlertObject) temp;
								break;
							}
						}

						for(AlertInfo temp : AppContext.getInstance().getUserSession().getDeletedAlerts()) {
							if(((DeletedAlertObject)temp).getDeletedDate() != null && ((DeletedAlertObject)temp).getDeletedDate().getTimeInMillis() > startAlert.getDeletedDate().getTimeInMillis()) {
								startAlert = (DeletedAlertObject) temp;
							}
						}

						AppContext.getInstance().getUserSession().getDeletedIds().add(Integer.valueOf(Alert.countAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), startAlert.getDeletedDate().getTimeInMillis(), System.currentTimeMillis() + 3600000L)));
					}
					else {
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DAY_OF_WEEK, -AppContext.getInstance().getSettings().getAlertsConfig().getDaysForSearch());
						Alert.countAlertsInRange(AppContext.getInstance().getUserSession().getUserId(), cal.getTimeInMillis(), System.currentTimeMillis() + 3600000L);
					}
				}


				if (op == 3) {
					if (notification.getString(Fields.COOKIE.ordinal()).equals(AlertsConfig.sessionCookie)) {
						return;
					}
					// A pending event of type 3 with the alert id is queued; the object-id 11
					// reply then replaces the local alert with the reply's data.
					PendingAlertEvent pae = new PendingAlertEvent();
					pae.eventType = 3;
					pae.alertId = notification.getIntOr(Fields.ALERT_ID.ordinal(), -1);
					pae.requestId = Alert.deleteUserAlert(AppContext.getInstance().getUserSession().getUserId(), pae.alertId);
					AppContext.getInstance().getUserSession().getPendingEvents().add(pae);
				}

				if (op == 10) {
					DeviceManager.getInstance().requestDevices(AppContext.getInstance().getUserSession().getUserId(), BaseApplication.getCurrentUserLabel());
				}
			}
			break;
			}
		}
	}

	/**
	 * Builds the text used in toasts and dialogs. A group condition gives the subject name, the
	 * AT_LABEL string and the ALERT_LABEL string. Otherwise the field whose code equals the
	 * subject id supplies a label: the alert-type label of the account's fid, or the tag's own
	 * label when that is empty. If several fields match, the last one wins; if none does, the
	 * label is left out. Name ABC, label Last, operator > and level 10 give ABC, AT_LABEL, then
	 * Last >10.
	 */
	public final String describeAlert(final AlertInfo item) {
		if (item.getCondition().getParams() instanceof GroupCondition) {
			GroupCondition group = (GroupCondition)item.getCondition().getParams();
			return group.getSubject().getName()+" "+BaseApplication.resources.getString(ResourceIds.AT_LABEL) + " " + BaseApplication.resources.getString(ResourceIds.ALERT_LABEL);
		}

		TagParams tagParams = (TagParams) item.getCondition().getParams();
		AccountInfo info = AppContext.getInstance().getApplication().getAccountInfo();
		String monitor = "";
		for (Tag2 tag :AppContext.getInstance().getFields()) {
			if (tag.getCode() == tagParams.getSubject().getId()) {
				String fieldValue = AlertConverter.getAlertTypeLabel(info.resolveFid((short) tag.getCode()));
				if (fieldValue.length() == 0) {
					fieldValue = tag.getLabel();
				}
				monitor = fieldValue+" ";
			}
		}

		return tagParams.getSubject().getName()+" "+BaseApplication.resources.getString(ResourceIds.AT_LABEL) + " " + monitor + tagParams.getOperator() + tagParams.getLevel();
	}

	/**
	 * Passes the full quote screen its own current quote data through notifyQuoteChanged; does
	 * nothing when no such screen is open.
	 */
	public final void refreshCurrentScreen() {
		if(NavigationHelper.getFullQuoteScreen() != null) {
			NavigationHelper.getFullQuoteScreen().notifyQuoteChanged(NavigationHelper.getFullQuoteScreen().getQuoteData());
		}
	}

	/**
	 * Runs on the UI thread and reloads contacts wherever they are edited: the single alert
	 * editor, every editor in the alert manager's active tab (null entries skipped), and the
	 * preferences screen's contact views and labels.
	 */
	public final void refreshContactViews(MapObject[] devices) {

		if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertActivity && NavigationHelper.alertScreen != null) {
			NavigationHelper.alertScreen.alertEditor.loadAvailableContacts();
			for(ContactView v : NavigationHelper.alertScreen.alertEditor.contactViews) {
				v.refreshContacts();
			}
			NavigationHelper.alertScreen.alertEditor.refreshContactNames();
		}

		if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {
			for(AlertEditor child : NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE).adapter.childViews) {
				if(child != null) {
					child.loadAvailableContacts();
					for(ContactView v : child.contactViews) {
						v.refreshContacts();
					}
					child.refreshContactNames();
				}
			}
		}

		if(NavigationHelper.getCurrentActivity() instanceof AppPreferences) {
			AppPreferences pActivity = (AppPreferences) NavigationHelper.getCurrentActivity();
			for (ContactView cView : pActivity.contactViews) {
				if(cView == null) {
					continue;
				}
				cView.refreshContacts();
			}

			pActivity.collectAlertContacts();
			pActivity.updateContactLabels();
		}


	}



	@Override
	public void onStatus(final int newsId,byte op) {

		if(NewsMonitor.handleUnavailable(newsId)) return;

		if(DeviceManager.getInstance().handleUnavailableRequest(newsId)) {
			return;
		}

		if(CalendarApi.getInstance().handleRequestId(newsId)) return;


		DataRequester.getInstance().onAlertRemoved(newsId);

		Activity activity = NavigationHelper.getCurrentActivity();

		if(activity instanceof NewsStoryActivity || activity instanceof NewsListActivity)
		{
			BaseApplication.uiHandler.post(new NavigationTask((BaseActivity)activity, new NamedItem2() {
				@Override
				public int getId() {
					return newsId;
				}
				@Override
				public String getTitle() {
					return null;
				}
			}));

		}

	}



	/**
	 * Parses the reply into push sources and hands them to the push source manager even when null.
	 * Only a non-null list is stored, serialized with a timestamp, in the user's preferences
	 * through apply, which writes asynchronously.
	 */
	public final void savePushSources(final MapObjectResponse response) {

		PushSourceParser sParser = new PushSourceParser(response.getRequestId(), response.getData());

		List<PushSource> sources = sParser.getSources();


		DataProvider dataProvider = AppUtils.getAppState();
		dataProvider.getPushSourceManager().setPushSources(sources);

		SharedPreferences.Editor editor = new UserSettingsStore(NavigationHelper.appContext, dataProvider.getUserSession().getUserId()).getPreferences().edit();
		if(sources != null) {
			editor.putString("push_sources_preference", StringUtils.serialize(sources.toArray(new PushSource[sources.size()])));
			editor.putLong("refresh_push_sources_ts", System.currentTimeMillis());
			editor.apply();
		}


	}

	/**
	 * A count of -1 marks a full list. In that case, on every workspace list whose identifier has
	 * the form "name|suffix", the instruments are rebuilt from the entries (symbol, then name).
	 * Each symbol is built with the part after the first "|", so for "fx|live" the suffix is
	 * "live".
	 */
	public final void applyQuoteUpdate(ItemListMessage message) {
		TaggedPair[] entries = message.getItems();
		int count = message.getCount();
		WorkspaceList workspaces = AppContext.getInstance().getWorkspaces();
		// Set on every page when the count is -1, so it ends as the last page in the workspace
		// list, and only that page is written to the config file.
		QuoteList2 updatedPage = null;
		for (int i = 0; i < workspaces.getCount(); i++) {
			QuoteList2 page = workspaces.getListAt(i);
			ColumnLayout definition = page.getLayout();
			if (-1 == count) {
				ItemSet pageList = page.getItems();
				// The layout's current symbol is looked up before the list is cleared and put back
				// at index 0 after sorting, so it stays first.
				SymbolInfo selected = pageList.findByName(definition.getSymbol());
				// sources of the form "name|suffix" are rebuilt from the received entries
				if (definition.getIdentifier().contains("|")) {
					String suffix = definition.getIdentifier().split("\\|")[1];
					pageList.clearPrimary();
					for (TaggedPair entry : entries) {
						SymbolInfo item = new SymbolInfo(SymbolInfo.join(entry.first, suffix), entry.second, AppContext.getInstance().getDefaultSource());
						item.setType(2);
						pageList.addPrimary(item);
					}
					pageList.sort(SymbolInfo.NAME_ORDER);
					if (selected != null) {
						pageList.insertPrimary(0, selected);
					}
				}
				updatedPage = page;
			}
		}
		// Saving needs an updated page, a user id and a context.
		if (updatedPage != null && AppContext.getInstance().getUserSession().getUserId() != null && NavigationHelper.appContext != null) {
			UserSettingsStore store = new UserSettingsStore(BaseApplication.appContext, AppContext.getInstance().getUserSession().getUserId());
			try {
				// Failures are logged rather than thrown, so a save error does not escape into
				// onSnapshot or its UI runnable.
				store.writeConfigFile(updatedPage.getQuoteList(), false);
			} catch (Exception e) {
				LOG.log(Level.SEVERE, "Exception while saving workspace quotes", e);
			}
		}
	}


	@Override
	public void onStatusError(StatusEvent error) {}

	@Override
	public void onConnectionEvent(LogEvent message) {}
}
