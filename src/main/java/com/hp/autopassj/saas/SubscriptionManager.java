/*
 * Manages subscription licenses spread across a list of AutopassJ instances and runs a periodic
 * license-expiry notification task. registerNotification stores either one notification object for
 * all subscribers or a map from subscriber ID to notification object, saves the instance list and
 * starts a single-thread scheduled executor. Each run of the task queries every instance's
 * licenses, keeps those expiring within daysInAdvance days and calls notify on the matching
 * objects. unregisterNotification removes registrations and shuts the executor down once nothing
 * is left. The other static methods query, add or remove subscriber licenses through each
 * instance's reportLicense, reportLicenseSet, addLicenses and removeLicenseSet calls, and writes
 * to the registration and scheduling fields happen under the class monitor.
 */
package com.hp.autopassj.saas;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.xml.XMLParser;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.hplicense.LicenseList;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.exception.saas.SubscriptionConfException;
import com.hp.autopassj.exception.saas.SubscriptionException;
import com.hp.autopassj.services.crypto.HPCrypto;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so every caller in the process shares one registration set, one instance
 * list and one scheduler.
 */
public class SubscriptionManager
{

	/**
	 * There is one shared single-thread executor at a time. A shut down executor rejects any
	 * later scheduleAtFixedRate call, so starting the scheduler again makes a new one.
	 */
	private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	
	/**
	 * 86400 seconds, used to turn a difference in seconds into whole days by long division, which
	 * truncates toward zero.
	 */
	private static final long NO_OF_SECONDS_PER_DAY = 24 * 60 * 60;
	
	/**
	 * Set when registerNotification gets a null subscriber list; while non-null it receives every
	 * expiring license and takes precedence over expiryNotificationMap in the task,
	 * getExpiryNotification and unregisterNotification.
	 */
	private static LicenseExpiryNotification aLicenseExpiryNotification = null;
	
	/**
	 * Filled when registerNotification gets a non-null list; set to null when the single object is
	 * registered instead, or when unregistering leaves it empty.
	 */
	private static HashMap<String, LicenseExpiryNotification> expiryNotificationMap = null;
	
	/**
	 * The instances each task run queries; replaced on every registration and set to null when
	 * unregistering stops the executor, after which a run that still fires only logs.
	 */
	private static ArrayList<AutopassJ> listAutopassJInstances = null;
	
	private static Runnable expiryNotificationTask = null;
	
	/**
	 * Becomes true only after scheduleAtFixedRate succeeds; registerNotification starts the
	 * scheduler only while it is false.
	 */
	private static boolean isExecutorRunning = false;
	
	/**
	 * Read only when the scheduler starts, so setExecutorServiceParameters affects a later start,
	 * not a schedule already running.
	 */
	private static long initialDelay = 10; //seconds

	private static long period = 10;  //seconds
	
	/**
	 * A license is reported when its remaining whole days, truncated toward zero, are at most this
	 * value; with 0, only licenses with less than one full day left, or already expired, are
	 * reported.
	 */
	private static long daysInAdvance = 5;  //days
	
	private static final Package PACKAGE = SubscriptionManager.class.getPackage();
	
	private static final String CLASS = SubscriptionManager.class.getName();
	
	private static final MessageImpl MESSAGES =
	        MessageFactory.getMessageSource(PACKAGE);
	
	private static final Logger LOG = Logger.getLogger(CLASS);
	
	private static final String COLON = ":";
	
	public static boolean m_isSubConfDSEnabled = false;
	public static SubscriptionConfDataSource subConfDS =  null;
	
	/**
	 * All argument checks run before the lock is taken, so a failure throws without touching
	 * shared state: null notifyObject gives 7022, a null or empty instance list 7021 or 7029, an
	 * empty non-null subscriber list 7039. Returns false only when the scheduler had to be started
	 * and scheduling was rejected.
	 */
	public static boolean registerNotification(ArrayList<String> subscriberIDList, LicenseExpiryNotification notifyObject, ArrayList<AutopassJ> autopassJInstances)
			throws SubscriptionException
	{
		boolean result = true;
		
		if (NullUtils.isNull(notifyObject))
		{
			throw new SubscriptionException(7022,
		        		MESSAGES.getMessage("exception.notificationImpl.is.null"));
		}
		
		if (NullUtils.isNull(autopassJInstances))
		{
			throw new SubscriptionException(7021,
		        		MESSAGES.getMessage("exception.autopass.instance.is.null"));
		}
		
		if (autopassJInstances.isEmpty()) {
			throw new SubscriptionException(7029,
	        		MESSAGES.getMessage("exception.autopass.instance.is.empty"));
			
		}
		
		// A null subscriber list is allowed and means one object for all subscribers; only an
		// empty list is rejected.
		if (!NullUtils.isNull(subscriberIDList))
		{
			if (subscriberIDList.isEmpty()) {
				throw new SubscriptionException(7039,
		        		MESSAGES.getMessage("exception.subscriber.id.list.is.empty"));
			}
		}
		
		synchronized (SubscriptionManager.class)
		{
			if (NullUtils.isNull(subscriberIDList))
			{
				aLicenseExpiryNotification = notifyObject;
				// Dropping the map means per-subscriber registrations do not survive a switch to
				// the single-object mode.
				expiryNotificationMap = null;
			} else {
				if (NullUtils.isNull(expiryNotificationMap))
				{
					// The map is kept across calls, so a second registration with other IDs adds
					// to the earlier ones, and an ID registered again is overwritten with the new
					// object.
					expiryNotificationMap = new HashMap<String, LicenseExpiryNotification>();
				}
				String subscriberID = null; 
				for (Iterator<String> iterator = subscriberIDList.iterator(); iterator
				        .hasNext();) {
					subscriberID = iterator.next();
					
					// Null IDs are skipped, so a list holding only nulls leaves no subscriber
					// registered while still clearing the single object below.
					if (!NullUtils.isNull(subscriberID)) {
						
						expiryNotificationMap.put(subscriberID, notifyObject);
						
						LOG.debug("registerNotification", 
								MESSAGES.getFormattedMessage("Adding.subscriber.ID", 
										subscriberID));
					}
					
				}  
				// Needed because the task and getExpiryNotification check the single object first;
				// leaving it set would hide every map entry.
				aLicenseExpiryNotification = null;
			}	
			
			// The list is replaced, not merged; a scheduler that is already running sees the new
			// list on its next run because the task reads this static field each time.
			listAutopassJInstances = autopassJInstances;
			// When the scheduler is already running, its delay and period are left as they were.
			if (!isExecutorRunning) {
				result = startExpiryNotificationScheduler();
			} 		
		}		
		return result;
	}
	
	/**
	 * The task object is created once and reused. isExecutorRunning is set only if scheduling
	 * succeeds. After a shutdown a new executor is made.
	 */
	private static boolean startExpiryNotificationScheduler() 
	{
		boolean result = true;
		
		if (NullUtils.isNull(expiryNotificationTask)) 
		{
			LOG.debug("startExpiryNotificationScheduler", 
					MESSAGES.getMessage("Creating.license.expiry.notification.task"));
			
			// The task reads the static fields on every run instead of capturing them, which lets
			// one task object serve every later registration.
			expiryNotificationTask = createExpiryNotificationTask();
		}
		
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}
		
		try {
			
			LOG.debug("startExpiryNotificationScheduler", 
					MESSAGES.getFormattedMessage("Starting.license.expiry.notification.scheduler.with.initial.delay.initialDelay.and.period", 
							initialDelay, period));
			
			// With a single thread, runs begin initialDelay seconds after this call and then every
			// period seconds, and a run longer than the period delays the next one rather than
			// overlapping it. A period of zero or less makes this call throw
			// IllegalArgumentException, which is not caught here and reaches the caller.
			executor.scheduleAtFixedRate(expiryNotificationTask, initialDelay, 
					period, TimeUnit.SECONDS);	
			
			isExecutorRunning = true;
			
		} catch (RejectedExecutionException rejExecException) {
			
			LOG.info("expiryNotificationScheduler", 
					MESSAGES.getFormattedMessage("Failed.to.start.the.scheduler.a.RejectedExecutionException.has.occured.with.message", 
							rejExecException.getMessage()));
			
			// isExecutorRunning stays false, so the next registerNotification call tries to
			// schedule again.
			result = false;
		}		

		return result;
	}
	
	/**
	 * Each run holds the class monitor from the first query to the last notify call, so
	 * registration calls from other threads wait until the run ends and the mode cannot change
	 * mid-run.
	 */
	private static Runnable createExpiryNotificationTask()
	{
		Runnable task = new Runnable() 
		{
		    public void run() 
		    {
		    	Lock lock = new Lock();
		    	
		    	// Query the licenses of any subscriber
		    	lock.putValue(4, "any");
		    	
		    	// Taken once per run, so every license in one run is measured against the same
		    	// instant.
		    	Date today = new Date();
		    	
		    	LOG.debug("createExpiryNotificationTask", "Today: " + today);
		    	
		    	// Converted to seconds because getExtExpiryDate is a seconds value, as the
		    	// multiplication by 1000 in getExpiredSubscriptionsIDList also shows.
		    	long currentTimeInSecs = today.getTime() / 1000;
		    	
		    	ArrayList<License> tempAllExpLicenses = null;
		    	HashMap<LicenseExpiryNotification, ArrayList<License>> licenseExpiryMap = null;
		    	ArrayList<License> licenseExpiryList = null;
		    	ArrayList<License> licenseList = null;
		    	
		    	// Set when an expiring license is found but neither mode is registered; it stops
		    	// the instance loop and suppresses every notify call for this run.
		    	boolean isInvalidMode = false;
		    	
		    	LicenseExpiryNotification aNotification = null;
				synchronized (SubscriptionManager.class)
				{
					String subscriberID = null;
					
					long timeLeftInDays = 0;
					
					// Null after unregisterNotification stopped the scheduler; a run that still
					// fires only logs the invalid-mode message.
					if (!NullUtils.isNull(listAutopassJInstances))
					{
						AutopassJ anAutopassJinstance = null;
						
						//A single notification object collects all expiring licenses in one list,
						//otherwise the licenses are grouped per registered notification object.
						if (!NullUtils.isNull(aLicenseExpiryNotification)) {
							// Exactly one of the two collections is created, chosen by the mode at
							// the start of the run; the rest of the run can rely on that choice
							// because the lock is held.
							licenseExpiryList = new ArrayList<License>();
						} else {
							licenseExpiryMap = new HashMap<LicenseExpiryNotification, ArrayList<License>>();
						}
						
						for (Iterator<AutopassJ> iter = listAutopassJInstances.iterator(); iter
						        .hasNext();) {
							
							//Retrieve the AutopassJ instance and Retrieve all the licences using reportLicenseSet() call
							anAutopassJinstance = iter.next();
							
							if (isInvalidMode)
							{
								break;
							}
							
							if (NullUtils.isNull(anAutopassJinstance))
							{
								continue;
							}
							try
				        	{
								// The same lock selecting any subscriber is used for every
								// instance in the run.
								tempAllExpLicenses =  anAutopassJinstance.reportLicenseSet(lock, false);
				        	}catch (AutopassJException apjExc1) {
					        	
				        		ErrorDetails err = apjExc1.getAutopassJErrorDetails();
					        	// Error code 6000 logs the engine-stopped message and shuts the
					        	// shared executor down, so no later runs start; this run still
					        	// goes on with the next instance.
					        	if(err.getErrorCode() == 6000) {
					        		
					        		LOG.debug("createExpiryNotificationTask", 
					        				MESSAGES.getMessage("Autopass.Core.Engine.is.stopped.Stop.Subscription.Notification.Scheduler.also"));
					        		
					        		stopExpiryNotificationScheduler();
					        		
					        	} else {
					        		// Any other error, including 5997, is only logged, and the
					        		// instance is skipped for this run.
					        		if (err.getErrorCode() != 5997) {
					        		
					        			LOG.debug("createExpiryNotificationTask", 
					        					SubscriptionManager.MESSAGES.getFormattedMessage("Failed.to.retrieve.explicit.licenses.for.the.PD.file", 
					        							anAutopassJinstance.getProductDefinitionPath()));
					        		
					        		} else {
					        		
					        			LOG.debug("createExpiryNotificationTask", 
					        					SubscriptionManager.MESSAGES.getFormattedMessage("No.explicit.licenses.found.for.the.PD.file", 
					        							anAutopassJinstance.getProductDefinitionPath()));
					        		
					        		}
					        	
					        	}
				        		// Skips the license loop, which would otherwise use the list left
				        		// from the previous instance or null.
				        		continue;
				        	}
				        	
				        	for (License license : tempAllExpLicenses) {
				        		
				        		//Skip licenses without an expiry date
				        		if(license.getExtExpiryDate() != 900703L)
					        	{
				        		
				        			// Long division truncates toward zero. Example with
				        			// daysInAdvance 5: an expiry 5 days 23 hours ahead gives
				        			// 514800 / 86400 = 5 and is reported; exactly 6 days ahead
				        			// gives 6 and is not; an expiry 3 hours past gives -10800 /
				        			// 86400 = 0 and is reported, as is any already-expired
				        			// license.
				        			timeLeftInDays = (license.getExtExpiryDate() - currentTimeInSecs) / NO_OF_SECONDS_PER_DAY;
				        			
				        			//Consider the licenses which expire within the configured number of days
				        			if (timeLeftInDays <= daysInAdvance)
				        			{
				        				if (!NullUtils.isNull(aLicenseExpiryNotification))
				        				{
				        					// The continue keeps the license out of the
				        					// per-subscriber branch below.
				        					licenseExpiryList.add(license);
				        					continue;
				        				} 
				        				
				        				if (!NullUtils.isNull(expiryNotificationMap)) {
				        					
						        			// The license's device ID is matched against
						        			// registered subscriber IDs; licenses of subscribers
						        			// not in the map are dropped for this run.
						        			subscriberID = license.getDeviceID();
												
											//Get the Notification object for the passed Subscriber ID
											aNotification = expiryNotificationMap.get(subscriberID);
											
											// Several subscriber IDs can share one notification
											// object, so their licenses end up in the same list
											// for that object.
											if (!NullUtils.isNull(aNotification))
											{
												//Add the license to the respective Notification object's license Expiry List
												licenseList = licenseExpiryMap.get(aNotification);
												
												if (NullUtils.isNull(licenseList)) {
													licenseList = new ArrayList<License>();
												}
												licenseList.add(license);
												// The put is what stores a newly created list; for a
												// list already in the map it simply replaces it with
												// itself.
												licenseExpiryMap.put(aNotification, licenseList);
											}
				        				} else {

				        					//Neither a single notification object nor a subscriber map is registered
				        					isInvalidMode = true;
				        					
				        					LOG.debug("createExpiryNotificationTask", 
						        					SubscriptionManager.MESSAGES.getMessage("License.expiry.notification.executor.is.in.an.invalid.mode.of.operation"));
				        										        				
				        					//Break the for loop since we don't want to reset the Executor service here
				        					break;

				        				}
				        			}
				        			
					        	}
				        	}
						}
					
						// In single-object mode notify is called on every run, even with an empty
						// list; in map mode only objects that got at least one license appear in
						// the map and are notified.
						if (!isInvalidMode)
						{
							if (!NullUtils.isNull(aLicenseExpiryNotification)) {
								LOG.debug("createExpiryNotificationTask", 
					        					SubscriptionManager.MESSAGES.getFormattedMessage("Notifying.license.expiry.notification.object.with.license.list", 
					        							aLicenseExpiryNotification, licenseExpiryList));
								
								
			        				aLicenseExpiryNotification.notify(licenseExpiryList);
			        				
							} else {
								
								//Iterate through the Map and notify the respective notification with the license list.
								Set<Entry<LicenseExpiryNotification, ArrayList<License>>> entrySet = licenseExpiryMap.entrySet();
								Entry<LicenseExpiryNotification, ArrayList<License>> entry = null;
								for (Iterator<Entry<LicenseExpiryNotification, ArrayList<License>>> itr = entrySet.iterator(); itr
								        .hasNext();) {
									entry = itr.next();
									
									LicenseExpiryNotification notification = entry.getKey();
									licenseList = entry.getValue();
									
									LOG.debug("createExpiryNotificationTask", 
						        					SubscriptionManager.MESSAGES.getFormattedMessage("Notifying.license.expiry.notification.object.with.license.list", 
						        							notification, licenseList));
										
										// notify is called while the class monitor is held; an
										// unchecked exception escaping it ends this run and, as
										// ScheduledExecutorService specifies, cancels all later
										// runs of the task.
										notification.notify(licenseList);
								}
							}	
						}	
					} else {
						LOG.debug("createExpiryNotificationTask", 
								SubscriptionManager.MESSAGES.getMessage("License.expiry.notification.executor.is.in.an.invalid.mode.of.operation.AutopassJ"));
					}
				}
		    }
		};
		
		return task;	
	}
	
	/**
	 * In single-object mode the object is cleared whatever list is passed. In map mode the listed
	 * IDs are removed, and a null list clears the whole map. The scheduler is stopped only when
	 * nothing stays registered. Example: map {A, B}; unregistering [A] leaves {B} and the
	 * scheduler running, then unregistering [B] empties the map and stops it. Returns false only
	 * when shutdownNow throws SecurityException.
	 */
	public static boolean unregisterNotification(ArrayList<String> subscriberIDList)
	{
		boolean result = true;
		
		boolean stopExecutor = false;
		
		synchronized (SubscriptionManager.class)
		{
			if (!NullUtils.isNull(aLicenseExpiryNotification))
			{
				//A single notification object is registered for all subscribers
				aLicenseExpiryNotification = null;
				
				stopExecutor = true;
			} else if (!NullUtils.isNull(expiryNotificationMap))
			{
				//Notification objects are registered per subscriber ID
				if (!NullUtils.isNull(subscriberIDList))
				{
					String subscriberID = null; 
					for (Iterator<String> iterator = subscriberIDList.iterator(); iterator
					        .hasNext();) {
						subscriberID = iterator.next();
						
						if (!NullUtils.isNull(subscriberID)) {
							
							LOG.debug("unregisterNotification", MESSAGES.getFormattedMessage("Removing.subscriber.ID", 
									subscriberID));
							
							expiryNotificationMap.remove(subscriberID);
							
						}
						
					}
				}
				
				// A null list in map mode means unregister every subscriber; an emptied map is
				// replaced by null so that later checks see no registration.
				if (NullUtils.isNull(subscriberIDList) || expiryNotificationMap.isEmpty())
				{
					expiryNotificationMap = null;
					stopExecutor = true;
				}
			} else {
				stopExecutor = true;
			}
			
			// Clearing the instance list makes any run already queued just log and exit. A later
			// registration starts the scheduler again.
			if(stopExecutor && isExecutorRunning) {
				listAutopassJInstances = null;
				
				LOG.debug("unregisterNotification", MESSAGES.getMessage("Stopping.license.expiry.notification.scheduler"));
				result = stopExpiryNotificationScheduler();
				
				//If it's not successfully stopped, keep it running otherwise, set isExecutorRunning = false
				if(result)
					isExecutorRunning = false;
			}
		}
		return result;
	}

	/**
	 * shutdownNow cancels the periodic task and interrupts a run in progress; an executor already
	 * shut down is left alone and true is returned. This is also called from inside the task on
	 * error 6000, where it interrupts the thread running that same task.
	 */
	private static boolean stopExpiryNotificationScheduler() 
	{
		boolean result = true;
		
		if (!executor.isShutdown()) { 
			try {
				executor.shutdownNow();
			} catch (SecurityException objExcp) {
				result=false;
				LOG.info("stopExpiryNotificationScheduler", 
						MESSAGES.getFormattedMessage("Failed.to.stop.the.scheduler.SecurityException.has.occured.with.message", 
								objExcp.getMessage()));
			}
		}		

		return result;
	}
	
	/**
	 * A null ID throws 7020. In single-object mode the one object is returned for any ID,
	 * registered or not; in map mode the mapped object or null is returned; with no registration
	 * the result is null.
	 */
	public static LicenseExpiryNotification getExpiryNotification(String subscriberID)
			throws SubscriptionException 
	{
		LicenseExpiryNotification notification = null;
		
		if (NullUtils.isNull(subscriberID)) 
		{
	        throw new SubscriptionException(7020,
	        		MESSAGES.getMessage("exception.subscriptionId.is.null"));
        }
		
		synchronized (SubscriptionManager.class) {
			if (!NullUtils.isNull(aLicenseExpiryNotification))
			{
				notification = aLicenseExpiryNotification;
			} else if (!NullUtils.isNull(expiryNotificationMap))
			{
				notification = expiryNotificationMap.get(subscriberID);
			}
		}
		
		return notification;
	}
	
	/**
	 * Negative values throw 7038; zero is accepted. The new value is used from the next task run,
	 * since the task reads the field on each run.
	 */
	public static void setLicenseExpiryNotificationDuration(long daysInAdvance)
			throws SubscriptionException 
	{
		if (daysInAdvance < 0)
		{
			throw new SubscriptionException(7038,
	        		MESSAGES.getMessage("exception.expiry.notification.duration.is.negative"));
		}
		
		synchronized (SubscriptionManager.class)
		{
			SubscriptionManager.daysInAdvance = daysInAdvance;
		}
	}
	
	public static long getLicenseExpiryNotificationDuration() {
		return daysInAdvance;
	}
	
	/**
	 * No range check here; a period of zero or less is only rejected by scheduleAtFixedRate when
	 * the scheduler next starts.
	 */
	public static void setExecutorServiceParameters(long initialDelay, long period)
	{
		synchronized (SubscriptionManager.class)
		{
			SubscriptionManager.initialDelay = initialDelay;
			SubscriptionManager.period = period;
		}
	}
	
	/**
	 * A null or empty instance list throws 7021 or 7029. Error 5997 from an instance skips it, but
	 * any other error throws 7024 and discards the IDs gathered so far. IDs keep the order in
	 * which they were first seen: licenses for devices A, B, A across two instances give [A, B].
	 */
	public static ArrayList<String> getAllSubscriptionIDList(ArrayList<AutopassJ> autopassJInstances)
	        throws SubscriptionException 
	{
		if (NullUtils.isNull(autopassJInstances)) {
			throw new SubscriptionException(7021,
	        		MESSAGES.getMessage("exception.autopass.instance.is.null"));
		}
		
		if (autopassJInstances.isEmpty()) {
			throw new SubscriptionException(7029,
	        		MESSAGES.getMessage("exception.autopass.instance.is.empty"));
		}
		
		String tempDeviceID = null;
		AutopassJ tempAutopassJinstance = null;
        ArrayList<License> tempLicenses = null;
        Lock tempLock = null;
        ArrayList<String> allSubscriptionID = new ArrayList<String>();
        ErrorDetails err = null;

        for (Iterator<AutopassJ> apjInstancesIter = autopassJInstances.iterator(); apjInstancesIter
		        .hasNext();) {
	        tempAutopassJinstance = apjInstancesIter.next();
	        
	        if (NullUtils.isNull(tempAutopassJinstance))
	        {
	        	continue;
	        }
	        
	        LOG.debug("getAllSubscriptions", 
					MESSAGES.getFormattedMessage("Getting.Subscribers.for.product.with.PDF", 
							tempAutopassJinstance.getProductDefinitionPath()));
	        
	        // A new lock per instance, each set to select any subscriber.
	        tempLock = new Lock();
	        
	        //Query the licenses of any subscriber
	        tempLock.putValue(4, "any");
	        
	        try {
	        	tempLicenses = tempAutopassJinstance.reportLicenseSet(tempLock, false);
	        } catch (AutopassJException apjExc) {
	        	
	        	err = apjExc.getAutopassJErrorDetails();
	        	//5997 means that no license was found
	        	if (err.getErrorCode() != 5997) {
	        		
	        		throw new SubscriptionException(7024, MESSAGES.getFormattedMessage(
					        "exception.get.explicit.feature.failed", tempAutopassJinstance.getProductDefinitionPath()));
	        	
	        	} else {
	        		
	        		LOG.debug("getAllSubscriptions", 
			        		SubscriptionManager.MESSAGES.getFormattedMessage("No.Explicit.licenses.found.for.the.PDF", 
			        				tempAutopassJinstance.getProductDefinitionPath()));
	        	}
	        	
	        	continue;
	        }

	        //Extract Device ID from each of the license object and add to the allSubscriptionID
	        //ArrayList after sanity check
	        for (Iterator<License> iter = tempLicenses.iterator(); iter.hasNext();) 
	        {
	        	tempDeviceID = iter.next().getDeviceID();
	        	// The linear contains check removes duplicates while keeping first-seen order.
	        	if(!allSubscriptionID.contains(tempDeviceID))
	        		allSubscriptionID.add(tempDeviceID);
	        }  
        }
        
        // No IDs at all gives null, not an empty list, so callers must check for null.
        if(allSubscriptionID.isEmpty())
        {
        	allSubscriptionID = null;
        }
        
		return allSubscriptionID;
	}
	
	
	/**
	 * A null instance list throws 7021 and a null version 7027; an empty instance list is allowed
	 * and yields null. Licenses are filtered by featureID and version inside reportLicense, and
	 * IDs are deduplicated through a HashSet, so the result order follows hash iteration, not
	 * license order.
	 */
	public static ArrayList<String> getSubscriptionsIDList(int featureID, String version, ArrayList <AutopassJ> autopassJInstances)
			throws SubscriptionException 
	{
		if (NullUtils.isNull(autopassJInstances))
		{
			throw new SubscriptionException(7021, MESSAGES.getMessage("exception.autopass.instance.is.null"));
		} 
		
		if (NullUtils.isNull(version))
		{
			throw new SubscriptionException(7027, MESSAGES.getMessage("exception.feature.version.is.null"));
		}
		
		ArrayList<String> subscriptionsIDList = null;
		
		HashSet<String> subscriptionsIDSet = new HashSet<String>();
		Lock aLock = new Lock();
		aLock.putValue(4, "any");
		AutopassJException anAutopassJException = null;
		ArrayList<License> explicitLicensesList = null;
		LOG.debug("getSubscriptionsIDList", 
				MESSAGES.getFormattedMessage("Passed.feature.ID.and.version", 
						featureID, version));
		for (AutopassJ anAutopassJInstance : autopassJInstances) {
			
			if (anAutopassJInstance != null)
			{
				LOG.debug("getSubscriptionsIDList", 
						MESSAGES.getFormattedMessage("Processing.PDF", 
								anAutopassJInstance.getProductDefinitionPath()));
				
				//1. Get all licenses presented in the PD file
				explicitLicensesList = null;
				
				// The null reset just before this try matters: after a tolerated 5997 the list
				// stays null, so the previous instance's licenses are not counted again.
				try {
						//Arguments - Lock, isExpired, Feature ID & Version
						explicitLicensesList = anAutopassJInstance.reportLicense(aLock, false, featureID, version);
				} catch (AutopassJException anAutopassJException1) {
					
					anAutopassJException = anAutopassJException1;
					
					//Only a missing license is tolerated
					ErrorDetails err = anAutopassJException.getAutopassJErrorDetails();
					LOG.debug("getSubscriptionsIDList", 
							MESSAGES.getFormattedMessage("Exception.occured", 
									err.getErrorMessage()));
		        	// Only 5997 is tolerated; any other error throws 7033 naming the instance's
		        	// path, feature ID and version, and stops processing of later instances.
		        	if (err.getErrorCode() != 5997)
					{
						throw new SubscriptionException(7033, 
								MESSAGES.getFormattedMessage("exception.report.license.failed", 
										anAutopassJInstance.getProductDefinitionPath(), featureID, version));
					}
				}
				
				//2. Construct subscriber IDs list for the PD file license list.
				if (explicitLicensesList != null)
				{
					String subscriberID = null;
					for (Iterator<License> licensesList = explicitLicensesList.iterator(); licensesList
					        .hasNext();) {
						
						License anExplicitLicense =  licensesList.next();
						
						subscriberID = anExplicitLicense.getDeviceID();
						LOG.debug("getSubscriptionsIDList", 
								MESSAGES.getFormattedMessage("Adding.subscriber.ID", 
										subscriberID));
						subscriptionsIDSet.add(subscriberID);
					}
					
				} 
			}
				
		}
		
		// Returns null rather than an empty list when no subscriber holds a matching license.
		if (subscriptionsIDSet.isEmpty()) {
			return null;
		}
		else
		{
			subscriptionsIDList = new ArrayList<String>(subscriptionsIDSet);
			
			return subscriptionsIDList;
		}
	}
	
	
	/**
	 * A null instance list or license list throws 7021 or 7026, and an empty license list throws
	 * with code 5997. With validation, each license string is decrypted under each instance's own
	 * configuration and kept only if its device ID is in the subscriber list and its feature ID
	 * and version appear among the instances' explicit features. The kept licenses are added to
	 * that instance. Rejections are recorded in the returned result, not thrown.
	 */
	public static AddLicenseResult addSubscriptions(ArrayList<String> subscriberIDList, ArrayList <AutopassJ> autopassJInstances,
			ArrayList<String> licenseList, boolean validationFlag) throws SubscriptionException 
	{
		AddLicenseResult addLicResult =  new AddLicenseResult();
		AddLicenseResult tempAddLicResult =  new AddLicenseResult();
		AddLicenseResult addLicResult1 =  new AddLicenseResult();
		AddLicenseResult addLicResultTemp =  null;
		
		if (NullUtils.isNull(autopassJInstances)) {
			throw new SubscriptionException(7021,
	        		MESSAGES.getMessage("exception.autopass.instance.is.null"));
		}
		if (NullUtils.isNull(licenseList)) {
			throw new SubscriptionException(7026,
	        		MESSAGES.getMessage("exception.license.list.is.null"));
		}
		if (licenseList.isEmpty()) {
			throw new SubscriptionException(5997,
	        		MESSAGES.getMessage("exception.license.not.found"));
		}
		
		if (!validationFlag && !licenseList.isEmpty()) {
			
			// Without validation the subscriber list is never checked and may be null.
			return addSubscriptionsWithoutValidation(autopassJInstances, licenseList);
		} 
		
		if (NullUtils.isNull(subscriberIDList)) {
			throw new SubscriptionException(7032,
	        		MESSAGES.getMessage("exception.subscriber.id.list.is.null"));
		}
		
		AutopassJ anAutopassJInstance = null;
		
		// An empty subscriber or instance list skips all processing and an empty result is
		// returned.
		if (!subscriberIDList.isEmpty() && !autopassJInstances.isEmpty() && !licenseList.isEmpty())
		{
			//Get all the PD files explicit license list
			HashMap <Integer, ArrayList<String> > allExplicitFeaturesList =  new HashMap <Integer, ArrayList<String> >();
			for (AutopassJ anAutopassJInstance2 : autopassJInstances) {
				
				if (anAutopassJInstance2 != null)
				{
					// putAll keys the union by feature ID, so when two instances list the same ID
					// the version list of the later instance is the one kept.
					allExplicitFeaturesList.putAll(anAutopassJInstance2.getExplicitFeaturesList());
				}
			}
			
			License aLicense = null;
			//Construct a hash set which stores a subscriber id list 
			HashSet<String> subscriberIDSet = new HashSet<String>(subscriberIDList);
			
			String aPassword = null;
			for (Iterator<AutopassJ> autopassJInstances1 = autopassJInstances
			        .iterator(); autopassJInstances1.hasNext();) {
				
				anAutopassJInstance = autopassJInstances1.next();
				// A fresh list per instance, so each instance receives only licenses that
				// decrypted and passed the checks under its own configuration.
				ArrayList<String> passwordList = new ArrayList<String>();
				//Determine whether the license belongs to the PD file
				int enableCryptoType = ConfigurationManager.getConfiguration(anAutopassJInstance.getAutopassGroup()).getAutopassJConfigData().getEnableAutoPassCryptoType();
				
				String symmetricKey = ConfigurationManager.getConfiguration(anAutopassJInstance.getAutopassGroup()).getAutopassJConfigData().getSymmetricKey();
				ConfigurationManager.getConfiguration(anAutopassJInstance.getAutopassGroup()).getAutopassJConfigData().getPublicCertificate();
				String commonName = ConfigurationManager.getConfiguration(anAutopassJInstance.getAutopassGroup()).getAutopassJConfigData().getCommonName();
				
				for (Iterator<String> licenseIter = licenseList.iterator(); licenseIter
				        .hasNext();) {
					
					aPassword = licenseIter.next();
					// The trimmed text is what is parsed, decrypted and recorded as invalid.
					aPassword = aPassword.trim();
					boolean isXML = true;
					XMLParser xmlParser = new XMLParser();
					List<String> subLicenses = null;
					try {
						// Convert plain text to XML
						xmlParser.loadXML(aPassword);

						// Get the children of this document
						if (xmlParser.isRootName(LicenseList.class.getSimpleName())) {
							subLicenses = xmlParser.getRootChildren();
						}
					} catch (Exception argException) {
						// Not an XML license list
						isXML = false;
					}
					// A parsed document whose root is LicenseList with at least one child is
					// split, and each child is decrypted on its own.
					if(subLicenses != null && subLicenses.size()>0 && isXML) {
						for (String license : subLicenses) {
							try {
								// The two-argument form is used only when the symmetric key is
								// null or whitespace and the common name is null; otherwise the
								// four-argument form receives both values as they are.
								if (StringUtils.isNullOrWhitespace(symmetricKey) && commonName == null) {
									aLicense = HPCrypto.decryptLicense(license, enableCryptoType);
								} else {
									aLicense = HPCrypto.decryptLicense(license, enableCryptoType, symmetricKey, commonName);
								}
								if (subscriberIDSet.contains(aLicense.getDeviceID())) {
									//Check that the feature ID and version belong to one of the PD files
									Integer featureID = aLicense.getFeatureID();
									String featureVersion = aLicense.getFeatureVersion();
									
									ArrayList<String> featureVersionList = allExplicitFeaturesList.get(featureID);
									
									// The license passes only if its exact version string is
									// listed under its feature ID; an unknown feature ID or
									// version is recorded with code 5999.
									if (featureVersionList != null && featureVersionList.indexOf(featureVersion) != -1) {
										
										LOG.debug("addSubscriptions", MESSAGES.getFormattedMessage("Adding.the.license", 
												aLicense.getRawLicense()));
										//Add the license to passwordList
										passwordList.add(aLicense.getRawLicense());
										
									} else {
										//The feature ID and version of the license do not exist in the PD file explicit license list
										tempAddLicResult.addInvalidLicense(aLicense.toString(), new InvalidLicenseException(
										        5999,
										        MESSAGES.getMessage("exception.license.not.belongs.to.product")));
									}
								} else {
									//Ignore the license since it does not belong to the subscriber ID list
									LOG.debug("addSubscriptions", MESSAGES.getFormattedMessage("Ignoring.the.license", 
											aPassword));
									// A subscriber mismatch is recorded under the whole trimmed
									// input string, while a product mismatch above is recorded
									// under the license's toString.
									tempAddLicResult.addInvalidLicense(aPassword, new InvalidLicenseException(
									        5999,
									        MESSAGES.getMessage("exception.license.not.belongs.to.subscriberId.list")));
								}
							} catch (AutopassJException exception) 
							{
								LOG.info("addSubscriptions", MESSAGES.getFormattedMessage(
										"Exception.occured.while.decrypting.the.license.InvalidLicenseException",
								        license, exception.getAutopassJErrorDetails().getErrorMessage()));										
								
								tempAddLicResult
								        .addInvalidLicense(aPassword,
								                new InvalidLicenseException(1010, MESSAGES
								                        .getFormattedMessage("exception.license.not.decyptable", license)));
								
									continue;
								}
						}	
					}
					// Text that failed to parse as XML is treated as one license and goes through
					// the same subscriber and product checks.
					if(!isXML) {
						try
						{
							if (StringUtils.isNullOrWhitespace(symmetricKey) && commonName == null) {
								aLicense = HPCrypto.decryptLicense(aPassword, enableCryptoType);
							}else {
								aLicense = HPCrypto.decryptLicense(aPassword, enableCryptoType, symmetricKey,commonName);
							}
							if (subscriberIDSet.contains(aLicense.getDeviceID())) {
								//Check that the feature ID and version belong to one of the PD files
								Integer featureID = aLicense.getFeatureID();
								String featureVersion = aLicense.getFeatureVersion();
								
								ArrayList<String> featureVersionList = allExplicitFeaturesList.get(featureID);
								
								if (featureVersionList != null && featureVersionList.indexOf(featureVersion) != -1) {
									
									LOG.debug("addSubscriptions", MESSAGES.getFormattedMessage("Adding.the.license", 
											aLicense.getRawLicense()));
									
									passwordList.add(aLicense.getRawLicense());
									
								} else {
									//The feature ID and version of the license do not exist in the PD file explicit license list
									tempAddLicResult.addInvalidLicense(aLicense.toString(), new InvalidLicenseException(
									        5999,
									        MESSAGES.getMessage("exception.license.not.belongs.to.product")));
								}
							} else {
								//Ignore the license since it does not belong to the subscriber ID list
								LOG.debug("addSubscriptions", MESSAGES.getFormattedMessage("Ignoring.the.license", 
										aPassword));
								tempAddLicResult.addInvalidLicense(aPassword, new InvalidLicenseException(
								        5999,
								        MESSAGES.getMessage("exception.license.not.belongs.to.subscriberId.list")));
							}
						} catch (AutopassJException exception) 
						{
							LOG.info("addSubscriptions", MESSAGES.getFormattedMessage(
									"Exception.occured.while.decrypting.the.license.InvalidLicenseException",
							        aPassword, exception.getAutopassJErrorDetails().getErrorMessage()));										
							
							tempAddLicResult
							        .addInvalidLicense(aPassword,
							                new InvalidLicenseException(1010, MESSAGES
							                        .getFormattedMessage("exception.license.not.decyptable", aPassword)));
							
								continue;
							}
					}
				}			
				//We know the passwordList belongs to the PD instance, now add licenses for that particular PD
				if (!passwordList.isEmpty() && anAutopassJInstance != null)
				{
					LOG.debug("addSubscriptions", MESSAGES.getMessage("Adding.the.passed.license.list.after.validation"));
					try
					{
						addLicResultTemp = anAutopassJInstance.addLicenses(passwordList);
						addLicResult1.getAddedLicenseList().addAll(addLicResultTemp.getAddedLicenseList());
						addLicResult1.getNotAddedLicenseList().putAll(addLicResultTemp.getNotAddedLicenseList());
					}
					catch(AutopassJException excep)
					{
						throw new SubscriptionException(excep.getAutopassJErrorDetails());
					}	
				}	
			}
		}
		
		// Results of the addLicenses calls are merged first, followed by the rejections found
		// during validation.
		if (!NullUtils.isNull(addLicResult1)) {
			
			for (Entry<String, AutopassJException>  entry : addLicResult1.getNotAddedLicenseList().entrySet()) {
				addLicResult.addInvalidLicense(entry.getKey(), entry.getValue());
			}
			
			for (String Lic : addLicResult1.getAddedLicenseList()) {
				addLicResult.addValidLicense(Lic);
			}
			
		}
		for (Entry<String, AutopassJException>  entry : tempAddLicResult.getNotAddedLicenseList().entrySet()) {
			addLicResult.addInvalidLicense(entry.getKey(), entry.getValue());
		}
		
		for (String Lic : tempAddLicResult.getAddedLicenseList()) {
			addLicResult.addValidLicense(Lic);
		}
		
	
		return addLicResult;	
	}
	
	/**
	 * An ID is reported only when every one of its licenses, across all instances, expired before
	 * the given date. Example: subscriber A has one license expired 10 days before the date and
	 * one expiring 10 days after it, so A lands in both sets and is removed; subscriber B holds
	 * only the first kind and is reported.
	 */
	public static ArrayList<String> getExpiredSubscriptionsIDList(Date date, ArrayList<AutopassJ> autopassJInstances)
			throws SubscriptionException 
	{
		if (NullUtils.isNull(autopassJInstances))
		{
			throw new SubscriptionException(7021, MESSAGES.getMessage("exception.autopass.instance.is.null"));
		}
		
		if (NullUtils.isNull(date))
		{
			throw new SubscriptionException(7025, MESSAGES.getMessage("exception.date.is.null"));
		}
		LOG.debug("getExpiredSubscriptionsIDList", 
				MESSAGES.getFormattedMessage("Passed.date", 
						date));
		
		ArrayList<String> expiredSubscriptionsIDList = null;
		
		HashSet<String> expiredSubscriptionsIDSet = new HashSet<String>();
		
		//Subscription IDs that also hold an unexpired license must not be reported as expired,
		//so the unexpired ones are collected separately and removed at the end.
		HashSet<String> unexpiredSubscriptionsIDSet = new HashSet<String>();
		//Query the licenses of any subscriber
		Lock aLock = new Lock();
		aLock.putValue(4, "any");
		
		AutopassJException anAutopassJException = null;
		ArrayList<License> explicitLicensesList = null;
		
		for (AutopassJ anAutopassJInstance : autopassJInstances) {
			
			if (anAutopassJInstance != null)
			{
				LOG.debug("getExpiredSubscriptionsIDList", 
						MESSAGES.getFormattedMessage("Processing.PDF", 
								anAutopassJInstance.getProductDefinitionPath()));
				explicitLicensesList = null;
				
				try
				{
					// Here true is passed where the expiry task passes false, over the same lock
					// selecting any subscriber.
					explicitLicensesList = anAutopassJInstance.reportLicenseSet(aLock, true);
				} catch (AutopassJException anAutopassJException1) {
					anAutopassJException = anAutopassJException1;
					
					//Only a missing license is tolerated
					ErrorDetails err = anAutopassJException.getAutopassJErrorDetails();
					LOG.debug("getExpiredSubscriptionsIDList", 
							MESSAGES.getFormattedMessage("Exception.occured", 
									err.getErrorMessage()));
		        	// Only 5997 is tolerated; any other error throws 7034 naming the instance's
		        	// path.
		        	if (err.getErrorCode() != 5997)
					{
						throw new SubscriptionException(7034, 
								MESSAGES.getFormattedMessage("exception.report.license.set.failed", 
										anAutopassJInstance.getProductDefinitionPath()));
					}
				}
				
				//2. Construct subscriber IDs list for the PD file license list.
				if (explicitLicensesList != null)
				{
					String subscriberID = null;
					long licenseExpiry = 0;
					Date licenseExpiryDate = null;
					for (Iterator<License> licensesList = explicitLicensesList.iterator(); licensesList
					        .hasNext();) {
						
						License anExplicitLicense =  licensesList.next();
						
						subscriberID = anExplicitLicense.getDeviceID();
                        
						licenseExpiry = anExplicitLicense.getExtExpiryDate();
						//Convert to milliseconds
						licenseExpiryDate = new Date(licenseExpiry * 1000);
						// The value 900703L, which the expiry task skips, counts as unexpired
						// here, and so does an expiry exactly equal to the date, because compareTo
						// returns 0.
						if (licenseExpiry == 900703L || licenseExpiryDate.compareTo(date) >= 0) {
							
							LOG.debug("getExpiredSubscriptionsIDList", 
									MESSAGES.getFormattedMessage("Adding.unexpired.subscription.with.expiry.date.licenseExpiryDate",
											subscriberID, licenseExpiryDate));
							
							unexpiredSubscriptionsIDSet.add(subscriberID);
						} else {
							LOG.debug("getExpiredSubscriptionsIDList", 
									MESSAGES.getFormattedMessage("Adding.expired.subscription.with.expiry.date", 
											subscriberID, licenseExpiryDate));
							
							expiredSubscriptionsIDSet.add(subscriberID);
						}
					}				
				} 
			}				
		}	
		
		//Remove the unexpired subscription IDs from the expired
		expiredSubscriptionsIDSet.removeAll(unexpiredSubscriptionsIDSet);
					
		// Returns null rather than an empty list when no subscriber has only expired licenses.
		if (expiredSubscriptionsIDSet.isEmpty()) {
			return null;
		}
		else
		{
			//Convert hash set to array list
			expiredSubscriptionsIDList = new ArrayList<String>(expiredSubscriptionsIDSet);
			
			return expiredSubscriptionsIDList;
		}
	}
	
	/**
	 * A null instance list or ID throws 7021 or 7020, and "any" in any letter case throws 7031,
	 * since that lock value selects every subscriber's licenses in the other methods. The
	 * subscriber's licenses are removed from each instance and returned together; 5997 and 5999
	 * are tolerated, and null is returned when nothing was removed.
	 */
	public static ArrayList<License> unsubscribe(String subscriberID, ArrayList<AutopassJ> autopassJInstances)
			throws SubscriptionException 
	{
		if (NullUtils.isNull(autopassJInstances))
		{
			throw new SubscriptionException(7021, MESSAGES.getMessage("exception.autopass.instance.is.null"));
		}
		
		if (NullUtils.isNull(subscriberID)) 
		{
	        throw new SubscriptionException(7020,
	        		MESSAGES.getMessage("exception.subscriptionId.is.null"));
        }
		
		if (subscriberID.equalsIgnoreCase("any")) {
			throw new SubscriptionException(7031, MESSAGES.getMessage("exception.subscription.id.any.is.not.acceptable"));
		}
		LOG.debug("unsubscribe", 
				MESSAGES.getFormattedMessage("Passed.subscriber.ID", 
						subscriberID));
		
		ArrayList<License> removedLicenseList = new ArrayList<License>();
		
		ArrayList<License> removedLicenses = null;
		
		String aRemovedLicense = null;
		
		//Lock selects the licenses of the given subscriber
		Lock aLock = new Lock();
		// The same lock key the other methods set to "any" is set to the subscriber ID here, so
		// only that subscriber's licenses are selected.
		aLock.putValue(4, subscriberID);
		
		AutopassJException anAutopassJException = null;
		for (AutopassJ anAutopassJInstance : autopassJInstances) {
			
			if (anAutopassJInstance != null)
			{
				LOG.debug("unsubscribe", 
						MESSAGES.getFormattedMessage("Processing.PDF", 
								anAutopassJInstance.getProductDefinitionPath()));
				try
				{
					removedLicenses = anAutopassJInstance.removeLicenseSet(aLock);
					
					// A null result from an instance is skipped.
					if (removedLicenses != null) {
						removedLicenseList.addAll(removedLicenses);
				}
					
				} catch (AutopassJException anAutopassJException1) {
					
					anAutopassJException = anAutopassJException1;
					//Rollback the removed licenses if exists in removedLicenseList
					ErrorDetails err = anAutopassJException.getAutopassJErrorDetails();
					LOG.debug("unsubscribe", 
							MESSAGES.getFormattedMessage("Exception.occured", 
									err.getErrorMessage()));
		        	if (err.getErrorCode() != 5997 && err.getErrorCode() != 5999)
					{
						// The raw text of every license removed so far, including those from
						// earlier instances, is passed to addLicenses on the instance whose
						// removal failed; a failure of that call is only logged.
						if (removedLicenseList.isEmpty() != true) {
							//Rollback
							LOG.debug("unsubscribe", MESSAGES.getMessage("Rolling.back.the.removed.licenses"));
							ArrayList<String> rawLicensesList =  new ArrayList<String>();
							
							for (Iterator<License> licensesDList = removedLicenseList.iterator(); licensesDList
							        .hasNext();) {
								aRemovedLicense = licensesDList.next().getRawLicense();
								
								LOG.debug("unsubscribe", 
										"License to rollback: " + aRemovedLicense);
								rawLicensesList.add(aRemovedLicense);
							}
							
							try
							{
								anAutopassJInstance.addLicenses(rawLicensesList);
							} catch (AutopassJException exception) {
								LOG.info("unsubscribe", 
										MESSAGES.getFormattedMessage("Exception.occured.while.rolling.back.the.removed.licenses", 
												exception.getAutopassJErrorDetails().getErrorMessage()));
							}
						}
						// Thrown after the rollback attempt, so instances later in the list are
						// not processed.
						throw new SubscriptionException(7035, 
								MESSAGES.getFormattedMessage("exception.remove.license.set.failed", 
										anAutopassJInstance.getProductDefinitionPath(), subscriberID));
					}
				}
			}	
		}
		
		if (removedLicenseList.isEmpty()) {
			return null;
		} 
		
		return removedLicenseList;
	}
	
	/**
	 * The whole license list goes to every non-null instance, and addLicenses alone decides what
	 * each accepts. The first AutopassJException throws 7036 naming that instance's path, without
	 * undoing additions already made to earlier instances.
	 */
	private static AddLicenseResult addSubscriptionsWithoutValidation(ArrayList<AutopassJ> autopassJInstances, ArrayList<String> licenseList)
			throws SubscriptionException 
	{
		AddLicenseResult addLicResult =  new AddLicenseResult();
		
		AddLicenseResult addLicResultTemp =  null;
		
		for (AutopassJ anAutopassJInstance : autopassJInstances) {			
			
			if (anAutopassJInstance != null)
			{
				LOG.debug("addSubscriptions", MESSAGES.getMessage("Adding.the.passed.license.list.without.any.validation"));
				try {
					addLicResultTemp = anAutopassJInstance.addLicenses(licenseList);
					
					if (addLicResultTemp != null) {
						
						addLicResult.getAddedLicenseList().addAll(addLicResultTemp.getAddedLicenseList());
						// putAll keys by license string, so a license rejected by several
						// instances keeps the exception from the last of them.
						addLicResult.getNotAddedLicenseList().putAll(addLicResultTemp.getNotAddedLicenseList());
						
					}
				}
				catch(AutopassJException excep)
				{
					throw new SubscriptionException(7036, 
							MESSAGES.getFormattedMessage("exception.add.licenses.failed", 
									anAutopassJInstance.getProductDefinitionPath()));
				}
			}	
		}
		
		return addLicResult;
	}
/**
 * Stores the data source and sets the flag without a check, so passing null still sets
 * m_isSubConfDSEnabled to true.
 */
public static void setSubConfigurationDataSource(SubscriptionConfDataSource subdataSource) throws SubscriptionConfException
{
	m_isSubConfDSEnabled=true;
	subConfDS=subdataSource;
}
	
	
}
