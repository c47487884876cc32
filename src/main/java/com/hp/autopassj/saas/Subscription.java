package com.hp.autopassj.saas;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.saas.SubscriptionConfException;
import com.hp.autopassj.exception.saas.SubscriptionException;
import com.hp.autopassj.saas.ta.TenantListner;
import com.hp.autopassj.services.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The Purpose of this Class is to manage Subscription information.
 * 
 */

public class Subscription 
{
    
    private  static  ArrayList<TenantListner> 		s_tenantListners = new ArrayList<TenantListner>();
	private String m_subscriptionId = null;
	private Properties m_SubscriberProperties = null;
	private ArrayList<AutopassJ> m_autopassJInstances = null;
	private Lock m_lock = new Lock();
	private static final Package PACKAGE = Subscription.class.getPackage();
    private static final String CLASS = Subscription.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);
    SubscriptionConfiguration subConf = null;

	/**
	 * Creates an instance of the subscription class.
	 * @param argSubscriberProperties - will hold information about the subscription.
	 * @param argAutopassJInstances - will hold the license information for a subscription. 
	 * @throws SubscriptionException - exception that can be thrown if any fatal errors are encountered.
	 * @throws SubscriptionConfException 
	 */
	public Subscription(Properties argSubscriberProperties, ArrayList<AutopassJ> argAutopassJInstances) throws SubscriptionException, SubscriptionConfException{
		
		String autopassGroup = null;
		Set<String> autopassGroupsPerSubscription = new HashSet<String>();
		ArrayList<AutopassJ> finalAutopassJInstances = new ArrayList<AutopassJ>();
		ArrayList<String> AllPdFilePaths = new ArrayList<String>();
		
		// Inputs are checked before any state is set, so a rejected call leaves no partial object
		// behind.
		if(NullUtils.isNull(argSubscriberProperties)){
			throw new SubscriptionException(7028, MESSAGES
					.getMessage("exception.subscription.properties.is.null"));
		}
		if(NullUtils.isNull(argAutopassJInstances)){
			throw new SubscriptionException(7021, MESSAGES
					.getMessage("exception.autopass.instance.is.null"));
		}
		if(argAutopassJInstances.isEmpty()){
			throw new SubscriptionException(7029, MESSAGES
					.getMessage("exception.autopass.instance.is.empty"));
		}
		
		m_SubscriberProperties = argSubscriberProperties;
		
		Enumeration<Object> keyEnum = m_SubscriberProperties.keys();
		
		//Get the subscriptionID from the properties 
		while(keyEnum.hasMoreElements()){
			String key = keyEnum.nextElement().toString();
			
			//Check if the subscription key matches.
			if(key.contains("subscriptionID")){
				m_subscriptionId = argSubscriberProperties.getProperty(key);
				break;
			}
			
		}
		
		// Reached when no key contains "subscriptionID", or the matching key's value is not a
		// String, since getProperty returns null then.
		if(NullUtils.isNull(m_subscriptionId)){
			throw new SubscriptionException(7020, MESSAGES
					.getMessage("exception.subscriptionId.is.null"));
		}
		if(StringUtils.isNullOrWhitespace(m_subscriptionId)){
			throw new SubscriptionException(7030, MESSAGES
					.getMessage("exception.subscription.id.is.empty"));
		}
		// "any" in any letter case is refused as an ID, since it would be ambiguous as a
		// subscriber name.
		if(m_subscriptionId.equalsIgnoreCase("any")){
			throw new SubscriptionException(7031, MESSAGES
					.getMessage("exception.subscription.id.any.is.not.acceptable"));
		}
		
		/**	Below block updates the following
		 *  1. autopassGroup - As received from AutopassJ.getAutopassGroup
		 *  2. finalAutopassJInstances - object of product instance for which the subscription is enabled
		 */
		for (AutopassJ tempAutopassJinstance : argAutopassJInstances) {
			
			// Only the first instance's group is kept for the configuration store; a null group
			// from the first instance lets a later instance supply it, and a null from every
			// instance falls back to the default group below.
			if(autopassGroup == null)
				autopassGroup = tempAutopassJinstance.getAutopassGroup();
			    // Every distinct group is collected, including null if an instance returns one, so
			    // listeners see all groups this subscription spans.
			    autopassGroupsPerSubscription.add(tempAutopassJinstance.getAutopassGroup());
				// Instances are deduplicated by product definition path: when two instances share
				// a path, only the first is kept, so each product is queried once in the lookup
				// methods.
				if(!AllPdFilePaths.contains(tempAutopassJinstance.getProductDefinitionPath())){
					AllPdFilePaths.add(tempAutopassJinstance.getProductDefinitionPath());
					finalAutopassJInstances.add(tempAutopassJinstance);
				}
			}
		
		if(autopassGroup == null)
			autopassGroup = "AUTOPASS_DEFAULT_GROUP";
		
		// Only deduplicated instances are kept; later loops still guard against null elements in
		// case the caller passed some.
		m_autopassJInstances = finalAutopassJInstances;
		// The lock carries the subscription ID under slot 4; every license query below passes this
		// lock, so results are scoped to this subscriber.
		m_lock.putValue(4, m_subscriptionId);

		LOG.debug("Subscription", " Subscription object is Created for the subscriber " + MESSAGES.getFormattedMessage("", m_subscriptionId));

		// The configuration store is keyed by the first group seen, so instances from other groups
		// share that store; the full set of groups reaches the tenant listeners instead.
		if(SubscriptionManager.m_isSubConfDSEnabled){
			subConf = new SubscriptionConfiguration(autopassGroup);
			subConf.setSubscriptionProperty(m_subscriptionId, m_SubscriberProperties);
		}
		
		/**
		 * Notify the Tenant listener about this new subscription
		 */
		notifyTenantListner(m_subscriptionId, autopassGroupsPerSubscription);
	}
	
	/**
	 * Notify the Tenant listener about this new subscription
	 * @param argSubscriptionId
	 * @param argAutopassGroupsPerSubscription
	 */
	private void notifyTenantListner(String argSubscriptionId, Set<String> argAutopassGroupsPerSubscription){
		notifyTenantListners(argSubscriptionId, argAutopassGroupsPerSubscription);
	}
	
	/**
	 * Gets the subscription ID.
	 * @return  subscription ID.
	 */
	public String getSubscriptionID(){
		return m_subscriptionId;
	}
	
	/**
	 * The method fetches all the implicit licenses for the subscriber.
	 * @return list of implicit licenses for a subscription id, or null if none are found.
	 * @throws SubscriptionException - exception that can be thrown if any fatal errors are encountered. 
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> getAllImplicitFeatures() throws SubscriptionException{
		
		ArrayList<License> allImpLicenses = new ArrayList<License>();
		ArrayList<License> tempAllImpLicenses = null;
		
		for (AutopassJ tempAutopassJinstance : m_autopassJInstances) {
			if(NullUtils.isNull(tempAutopassJinstance)){
				
				LOG.debug("getAllImplicitFeatures",MESSAGES.getMessage("AutopassJ.instance.is.null"));
				continue;
			}
				
			LOG.debug("getAllImplicitFeatures",MESSAGES.getFormattedMessage("Getting.all.the.Implicit.licenses.for.the.subscriber.for.the.product.with.PDF",getSubscriptionID(),tempAutopassJinstance.getProductDefinitionPath()));
			
			try{
				tempAllImpLicenses = tempAutopassJinstance.getLicenseDetailSet(m_lock, false);
				allImpLicenses.addAll(tempAllImpLicenses);
			}catch (AutopassJException apjExc1) {
				ErrorDetails err1 = apjExc1.getAutopassJErrorDetails();
				// 5997 means the product has no licenses for this subscriber; the loop moves to
				// the next product instead of failing, while any other error stops the whole
				// collection.
				if (err1.getErrorCode() != 5997) {
					throw new SubscriptionException(7023, MESSAGES.getFormattedMessage("exception.get.implicit.feature.failed", (getSubscriptionID()
							+ "," + tempAutopassJinstance.getProductDefinitionPath())));
				} else {
					LOG.debug(
							"getAllImplicitFeatures",
							MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber.with.PDF",
									getSubscriptionID(), tempAutopassJinstance.getProductDefinitionPath()));
				}
			}
		}
		
		// An empty result is turned into null, so callers must check for null rather than for an
		// empty list.
		if(allImpLicenses.isEmpty()){
			allImpLicenses = null;
			LOG.debug("getAllImplicitFeatures",MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber",getSubscriptionID()));

		}
		
		return allImpLicenses;
		
	}

	/**
	 * The method fetches all the explicit licenses for the subscriber.
	 * @return list of explicit licenses for a subscription id, or null if none are found.
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered.
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> getAllExplicitFeatures() throws SubscriptionException{
		
		ArrayList<License> allExpLicenses = new ArrayList<License>();
		ArrayList<License> tempAllExpLicenses = null;
		
		for (AutopassJ tempAutopassJinstance : m_autopassJInstances) {
			if(NullUtils.isNull(tempAutopassJinstance)){
				LOG.debug("getAllExplicitFeatures", MESSAGES.getMessage("AutopassJ.instance.is.null"));
				continue;
			}

			LOG.debug("getAllExplicitFeatures",MESSAGES.getFormattedMessage("Getting.all.the.Explicit.licenses.for.the.subscriber.with.PDF",getSubscriptionID(),tempAutopassJinstance.getProductDefinitionPath()));

			try{
				tempAllExpLicenses = tempAutopassJinstance.reportLicenseSet(m_lock, false);
				allExpLicenses.addAll(tempAllExpLicenses);
			}catch (AutopassJException apjExc1) {
				ErrorDetails err1 = apjExc1.getAutopassJErrorDetails();
				if (err1.getErrorCode() != 5997) {
					throw new SubscriptionException(7024, MESSAGES.getFormattedMessage("exception.get.explicit.feature.failed", (getSubscriptionID()
							+ "," + tempAutopassJinstance.getProductDefinitionPath())));
				} else {
					LOG.debug(
							"getAllExplicitFeatures",
							MESSAGES.getFormattedMessage("No.Explicit.licenses.found.for.the.subscriber.with.PDF",
									getSubscriptionID(), tempAutopassJinstance.getProductDefinitionPath()));
				}
			}
		}
		
		if(allExpLicenses.isEmpty()){
			allExpLicenses = null;
			LOG.debug("getAllExplicitFeatures",MESSAGES.getFormattedMessage("No.Explicit.licenses.found.for.the.subscriber",getSubscriptionID()));
		}
		
		return allExpLicenses;
		
	}
	
	/**
	 * The method getAggregatedCapacity gets the aggregated capacity of the subscription ID with subscription ID, featureID.
	 * @param featureID
	 * @param featureVersion
	 * @return aggregated capacity of the subscription ID.
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered.
	 */
	@SuppressWarnings("deprecation")
	public long getAggregatedCapacity(int featureID, String featureVersion) throws SubscriptionException {
		long aggregatedCapacity = 0;
		ArrayList<License> tempLicenses = null;
		License tempLicense = null;

		LOG.debug("getAggregatedCapacity", MESSAGES.getFormattedMessage("Getting.Aggregated.Capacity.for.Feature.id", featureID));
		
		Date ExpDate = new Date();
		
		// "Now" is used as the expiry date, so only licenses still valid at call time count toward
		// the capacity.
		tempLicenses = getFeatureDetails(featureID, featureVersion, ExpDate);
		if (tempLicenses != null)
			tempLicense = tempLicenses.get(0);

		// With no matching license the capacity stays 0 rather than signalling an error.
		if (!NullUtils.isNull(tempLicense)) {
			aggregatedCapacity = tempLicense.getCapacityLong();
		}

		return aggregatedCapacity;
		
	}
	
	/**
	 * The method getAggregatedCapacity gets the aggregated capacity of the subscription ID with subscription ID, featureID and Expiry Date. 
	 * @param featureID
	 * @param featureVersion
	 * @param ExpiryDate
	 * @return aggregated capacity of the subscription id
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered.
	 */
	@SuppressWarnings("deprecation")
	public long getAggregatedCapacity(int featureID, String featureVersion, Date ExpiryDate) throws SubscriptionException {
		long aggregatedCapacity = 0;
		ArrayList<License> tempLicenses = null;
		License tempLicense = null;

		LOG.debug("getAggregatedCapacity", MESSAGES.getFormattedMessage("Getting.Aggregated.Capacity.for.Feature.id", featureID));

		tempLicenses = getFeatureDetails(featureID, featureVersion, ExpiryDate);
		if (tempLicenses != null)
			tempLicense = tempLicenses.get(0);

		if (!NullUtils.isNull(tempLicense)) {
			aggregatedCapacity = tempLicense.getCapacityLong();
		}

		return aggregatedCapacity;
	}
	
	/**
	 * The method gets the license details of subscription ID with subscription ID, featureId and Expiry Date.
	 * @param featureID
	 * @param featureVersion
	 * @param ExpiryDate
	 * @return list of licenses, or null if none are found.
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered, or if the Expiry Date is null.
	 */
	public ArrayList<License> getFeatureDetails(int featureID,String featureVersion,Date ExpiryDate) throws SubscriptionException {
		ArrayList<License> tempLicenses = null;
		
		if (NullUtils.isNull(ExpiryDate)) {
			throw new SubscriptionException(7025, MESSAGES
					.getMessage("exception.date.is.null"));
		}
		
		// Each instance's result replaces the previous one, so the list returned comes from the
		// last instance that answered without error, not a union across products.
		for (AutopassJ tempAutopassJinstance : m_autopassJInstances) {
			if(NullUtils.isNull(tempAutopassJinstance)){
				continue;
			}
			
			LOG.debug("getFeatureDetails",MESSAGES.getFormattedMessage("Getting.Licenses.for.product.with.PDF",tempAutopassJinstance.getProductDefinitionPath()));
			try{
				tempLicenses = tempAutopassJinstance.getLicenseDetail(m_lock, featureID, featureVersion,ExpiryDate);
			}catch (AutopassJException apjExc) {
				ErrorDetails err = apjExc.getAutopassJErrorDetails();
				// Error 5997 is treated as "no licenses for this product" and skipped; any other
				// code aborts the whole lookup.
				if (err.getErrorCode() != 5997) {
					throw new SubscriptionException(7023, MESSAGES.getFormattedMessage("exception.get.implicit.feature.failed", (getSubscriptionID()
							+ "," + tempAutopassJinstance.getProductDefinitionPath())));
				} else {
					LOG.debug("getFeatureDetails",MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber.with.PDF",getSubscriptionID(),tempAutopassJinstance.getProductDefinitionPath()));
				}
			}
		}
		return tempLicenses;
	}

	/**
	 * The method gets the list of licenses for the specified feature within the current Subscription.
	 *
	 * @param argFeatureID     Feature ID such as 3189
	 * @param argFeatureVersion    The version number
	 * @return  ArrayList of licenses for the features specified, if no licenses are found then return null
	 *
	 * @throws SubscriptionException
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> reportValidLicenses(int argFeatureID, String argFeatureVersion) throws SubscriptionException {
		ArrayList<License> subLicenses = new ArrayList<License>();
		ArrayList<License> contextLics = new ArrayList<License>();

		for(AutopassJ tempAutopassJ : m_autopassJInstances) {
			if (NullUtils.isNull(tempAutopassJ)) {
				continue;
			}

			try {
			    LOG.debug("reportValidLicenses",MESSAGES.getFormattedMessage("Getting.Licenses.for.product.with.PDF",tempAutopassJ.getProductDefinitionPath()));
			    contextLics = tempAutopassJ.reportLicense(m_lock, false, argFeatureID, argFeatureVersion);
			    for (License lic : contextLics) {
				if (!NullUtils.isNull(lic)) {
					subLicenses.add(lic);
				}
			    }
			    // The list returned by the product is cleared after copying, which empties that
			    // same list object for its other holders.
			    contextLics.clear();
			}catch (AutopassJException apjExc) {
				ErrorDetails err = apjExc.getAutopassJErrorDetails();
				if (err.getErrorCode() != 5997) {
					throw new SubscriptionException(7024, MESSAGES.getFormattedMessage("exception.get.explicit.feature.failed", (new StringBuilder()
							.append(getSubscriptionID()).append(",").append
							(tempAutopassJ.getProductDefinitionPath())).toString()));
				} else {
					LOG.debug("reportValidLicenses",MESSAGES.getFormattedMessage("No.licenses.found.for.the.subscriber.with.PDF",getSubscriptionID(),tempAutopassJ.getProductDefinitionPath()));
				}
			}
		}
		// An empty result is reported as null, as in the other report methods.
		if(subLicenses.size() != 0)
			return subLicenses;
		return null;
	}

	/**
	 * The method gets the list of licenses for all the features (within the current Subscription) 
	 * whose validity period overlaps the specified fromDate and toDate (inclusive).
	 * Permanent licenses are always included.
	 *	
	 * @param argfromDate   starting date (inclusive)
	 * @param argtoDate	    ending date (inclusive)
	 * @return	ArrayList of licenses for the features specified, if no licenses are found then return null
	 *
	 * @throws SubscriptionException
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> reportValidLicenses(Date argfromDate, Date argtoDate) throws SubscriptionException {
		ArrayList<License> subLicenses = new ArrayList<License>();

		// These two Date objects are reused for every license to avoid allocating one per entry.
		Date expDate = new Date();
		Date startDate = new Date();

		if (NullUtils.isNull(argfromDate) || NullUtils.isNull(argtoDate)) {
			throw new SubscriptionException(7025, MESSAGES
					.getMessage("exception.date.is.null"));
		}
			
		// A reversed range can contain nothing, so null is returned without querying any product.
		if (argfromDate.after(argtoDate)) {
			return null;
		}

		ArrayList<License> contextLics = new ArrayList<License>();
		for(AutopassJ tempAutopassJ : m_autopassJInstances) {
			if (NullUtils.isNull(tempAutopassJ)) {
				continue;
			}
			try {
				LOG.debug("reportValidLicenses",MESSAGES.getFormattedMessage("Getting.Licenses.for.product.with.PDF",tempAutopassJ.getProductDefinitionPath()));
				contextLics = tempAutopassJ.reportLicenseSet(m_lock, true);
				for (License lic : contextLics) {
					if (NullUtils.isNull(lic)) {
						continue;
					}
					// marker value for a permanent license
					if (lic.getExtExpiryDate() == 900703L) {
						subLicenses.add(lic);
						continue;
					}

					long expiryMilliSeconds = lic.getExtExpiryDate();
					long startMilliSeconds = lic.getExtStartDate();
					
					// Start and expiry are stored in seconds, hence the multiply by 1000; for
					// example a value of 86400 becomes 86400000 ms, one day after the epoch.
					expDate.setTime(expiryMilliSeconds * 1000L);
					startDate.setTime(startMilliSeconds * 1000L);
					
					// Kept when the license range overlaps the requested range with both ends
					// inclusive: start on or before toDate and expiry on or after fromDate.
					if((startDate.before(argtoDate) || startDate.equals(argtoDate)) && (expDate.equals(argfromDate) || expDate.after(argfromDate)))
						subLicenses.add(lic);
				}
				contextLics.clear();
			} catch (AutopassJException apjExc) {
				ErrorDetails err = apjExc.getAutopassJErrorDetails();
				if (err.getErrorCode() != 5997) {
					throw new SubscriptionException(7024, MESSAGES.getFormattedMessage("exception.get.explicit.feature.failed", (new StringBuilder()
							.append(getSubscriptionID()).append(",").append
							(tempAutopassJ.getProductDefinitionPath())).toString()));
				} else {
					LOG.debug("reportValidLicenses",MESSAGES.getFormattedMessage("No.licenses.found.for.the.subscriber.with.PDF",getSubscriptionID(),tempAutopassJ.getProductDefinitionPath()));
				}
			}
		}
		if(subLicenses.size() != 0)
			return subLicenses;
		return null;
	}

	/**
	 * The method gets the list of licenses for all the features (within the current Subscription) 
	 * which have expired before the current date. Permanent licenses are never included.
	 *
	 * @return	ArrayList of expired licenses, if no licenses are found then return null
	 *
	 * @throws SubscriptionException
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> reportExpiredLicenses() throws SubscriptionException {
		ArrayList<License> subLicenses = new ArrayList<License>();

		Date today = new Date();
		Date expDate = new Date();

		ArrayList<License> contextLics = new ArrayList<License>();
		for(AutopassJ tempAutopassJ : m_autopassJInstances) {
			if (NullUtils.isNull(tempAutopassJ)) {
				continue;
			}
			try {
				LOG.debug("reportValidLicenses",MESSAGES.getFormattedMessage("Getting.Licenses.for.product.with.PDF",tempAutopassJ.getProductDefinitionPath()));
				contextLics = tempAutopassJ.reportLicenseSet(m_lock, true);
				for (License lic : contextLics) {
					if (NullUtils.isNull(lic)) {
						continue;
					}
					// marker value for a permanent license
					if (lic.getExtExpiryDate() == 900703L) {
						continue;
					}

					long expiryMilliSeconds = lic.getExtExpiryDate();
					expDate.setTime(expiryMilliSeconds * 1000L);
					// A license expiring exactly now is not yet counted as expired, since before
					// is strict.
					if(expDate.before(today))
						subLicenses.add(lic);
				}
				contextLics.clear();
			} catch (AutopassJException apjExc) {
				ErrorDetails err = apjExc.getAutopassJErrorDetails();
				if (err.getErrorCode() != 5997) {
					throw new SubscriptionException(7024, MESSAGES.getFormattedMessage("exception.get.explicit.feature.failed", (new StringBuilder()
							.append(getSubscriptionID()).append(",").append
							(tempAutopassJ.getProductDefinitionPath())).toString()));
				} else {
					LOG.debug("reportExpiredLicenses",MESSAGES.getFormattedMessage("No.licenses.found.for.the.subscriber.with.PDF",getSubscriptionID(),tempAutopassJ.getProductDefinitionPath()));
				}
			}
		}
		if(subLicenses.size() != 0)
			return subLicenses;
		return null;
	}

	/**
	 * Lazily creates a configuration bound to the default group if the data source is enabled but
	 * none was made at construction, for example when the flag was switched on afterwards.
	 */
	private boolean isSubConfigurationDataSourceEnabled() throws SubscriptionConfException{
		if(SubscriptionManager.m_isSubConfDSEnabled){
			if(NullUtils.isNull(subConf))
				subConf = new SubscriptionConfiguration("AUTOPASS_DEFAULT_GROUP");
			return true;
		}
		else
			return false;
	}

    /**
     * Returns the Properties set by the user using setSubscriptionProperty
     * or at the time of object creation if Subscription Configuration Data source is disabled
     * @return Properties corresponding to this subscription
     * @throws SubscriptionConfException if the subscription configuration cannot be accessed
     */
    public Properties getSubscriptionProperty() throws SubscriptionConfException {
    	
    	// With the data source enabled the stored properties win; otherwise the properties given
    	// at construction are returned.
    	if(isSubConfigurationDataSourceEnabled()){
	        if(!NullUtils.isNull(subConf)){
	            return subConf.getSubscriptionProperty(m_subscriptionId);
	        }
	    }
        return m_SubscriberProperties;
    }

    /**
     * Sets the properties corresponding to this subscription in
     * the Subscription Configuration Data source if it is enabled, will not do any thing otherwise
     * @param prop Properties to be associated with this subscription
     * @return true if set operation is successful ,if Subscription Configuration Data source is disabled will always return false. 
     * @throws SubscriptionConfException if the subscription configuration cannot be accessed
     */
    public boolean setSubscriptionProperty(Properties prop) throws SubscriptionConfException {
    	
        // Writes only happen through the data source; when it is disabled nothing is stored and
        // false is returned.
        if(isSubConfigurationDataSourceEnabled()){
	        if(!NullUtils.isNull(subConf)){
	            return subConf.setSubscriptionProperty(m_subscriptionId, prop);
	        }
        }
        return false;
    }

    /**
	 * Sets the given property for this subscription if Subscription Configuration Data source is enabled, will not do any thing otherwise
	 * @param key the key to identify the property
	 * @param value the value associated with the key
	 * @return true if set operation is successful,if Subscription Configuration Data source is disabled will always return false.
	 * @throws SubscriptionConfException if the subscription configuration cannot be accessed
	 */
	public boolean setSubscriptionProperty(String key, String value) throws SubscriptionConfException{

		if(isSubConfigurationDataSourceEnabled()){
	        if(!NullUtils.isNull(subConf)){
	            return subConf.setSubscriptionProperty(m_subscriptionId, key, value);
	        }
        }
        return false;	

	}

	/**
	 * Removes the property corresponding to given key of this subscription only if Subscription Configuration Data source is enabled otherwise does not do any thing
	 * @param key the key to identify the property
	 * @return true if delete operation is successful,if Subscription Configuration Data source is disabled will always return false 
	 * @throws SubscriptionConfException if the subscription configuration cannot be accessed
	 */
	public boolean removeSubscriptionProperty(String key) throws SubscriptionConfException {

		if(isSubConfigurationDataSourceEnabled()){
	        if(!NullUtils.isNull(subConf)){
	            return subConf.removeSubscriptionProperty(m_subscriptionId, key);    
	        }
	    }
		return false;
		
	}
	
	/**
     * Removes all the Properties associated with this subscription ID only if Subscription Configuration Data source is enabled otherwise does not do any thing
     * @return true if delete operation is successful,if Subscription Configuration Data source is disabled will always return false
     * @throws SubscriptionConfException if the subscription configuration cannot be accessed
     */
    public boolean removeSubscriptionProperty() throws SubscriptionConfException {
    	
    	if(isSubConfigurationDataSourceEnabled()){
	        if(!NullUtils.isNull(subConf)){
	        	return subConf.removeSubscriptionProperty(m_subscriptionId);
	        }
    	}
        return false;
    }
    
    /**
	 * The method gets the product feature  with the specified feature Id. 
	 * @param featureID
	 * @param featureVersion
	 * @return prodFeature for a feature ID
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered.
	 */
	public ProductFeature getProductFeature(int featureID, String featureVersion) throws SubscriptionException {

		ProductFeature prodFeature = null;
		// A fresh lock is built with the same slot-4 subscription ID instead of sharing the
		// field's lock.
		Lock lock = new Lock();
		lock.putValue(4, m_subscriptionId);

		for (AutopassJ tempAutopassJ : m_autopassJInstances) {
			// The feature list is fetched before the null check below, so a null element in the
			// instance list would fail here.
			HashMap<Integer, ArrayList<String>> features = tempAutopassJ.getImplicitFeaturesList();
			// Only the first product whose implicit feature list contains the ID is asked; the
			// break below stops the search there.
			if (!features.containsKey(featureID)) {
				continue;
			}

			if (!NullUtils.isNull(tempAutopassJ)) {
				try {
					LOG.debug("getProductFeature",MESSAGES.getFormattedMessage("Feature.ID.belongs.to",featureID,tempAutopassJ.getProductDefinitionPath()));
					prodFeature = tempAutopassJ.getProductFeature(lock,featureID, featureVersion);
				}
				catch(AutopassJException apjException){
					ErrorDetails err = apjException.getAutopassJErrorDetails();
					// Unlike the list methods, every error, including 5997, is rethrown, keeping
					// the original error code.
					throw new SubscriptionException(err.getErrorCode(), MESSAGES.getFormattedMessage(err.getErrorMessage(), err.getCustomMessage()));
				}
			}
			break;
		}
		return prodFeature;
	}
	
	/**
	 * The method gets the product feature  with the specified feature Id and date. 
	 * @param featureID
	 * @param featureVersion
	 * @param argDate
	 * @return prodFeature for a feature ID
	 * @throws SubscriptionException exception that can be thrown if any fatal errors are encountered.
	 */
	public ProductFeature getProductFeature(int featureID, String featureVersion, Date argDate) throws SubscriptionException {

		ProductFeature prodFeature = null;
		Lock lock = new Lock();
		lock.putValue(4, m_subscriptionId);

		for (AutopassJ tempAutopassJ : m_autopassJInstances) {
			// Same search as the overload without a date: the first product declaring the feature
			// answers alone.
			HashMap<Integer, ArrayList<String>> features = tempAutopassJ.getImplicitFeaturesList();
			if (!features.containsKey(featureID)) {
				continue;
			}

			if (!NullUtils.isNull(tempAutopassJ)) {
				try {
					LOG.debug("getProductFeature",MESSAGES.getFormattedMessage("Feature.ID.belongs.to",featureID,tempAutopassJ.getProductDefinitionPath()));
					prodFeature = tempAutopassJ.getProductFeature(lock,featureID, featureVersion, argDate);
				}
				catch(AutopassJException apjException){
					ErrorDetails err = apjException.getAutopassJErrorDetails();
					throw new SubscriptionException(err.getErrorCode(), MESSAGES.getFormattedMessage(err.getErrorMessage(), err.getCustomMessage()));
				}
			}
			break;
		}
		return prodFeature;
	}
	
	/**
	 * The method gets the license type of every license in argLicenses.  
	 * @param argLicenses
	 * @return licenses grouped by license type
	 * @throws  com.hp.autopassj.exception.AutopassJException
	 */
	@SuppressWarnings("deprecation")
	public HashMap<String, ArrayList<License>> reportLicenseType(List<License> argLicenses) throws AutopassJException {

		HashMap<String, ArrayList<License>> tempAllImpLicenses = null;

		for (AutopassJ tempAutopassJinstance : m_autopassJInstances) {
			if(NullUtils.isNull(tempAutopassJinstance)){

				LOG.debug("getAllImplicitFeatures",MESSAGES.getMessage("AutopassJ.instance.is.null"));
				continue;
			}

			LOG.debug("getAllImplicitFeatures",MESSAGES.getFormattedMessage("Getting.all.the.Implicit.licenses.for.the.subscriber.for.the.product.with.PDF",getSubscriptionID(),tempAutopassJinstance.getProductDefinitionPath()));

			try{
				// Each product overwrites the previous map, so only the last successful product's
				// grouping is returned.
				tempAllImpLicenses = tempAutopassJinstance.reportLicenseType(argLicenses);
			}catch (AutopassJException apjExc1) {
				ErrorDetails err1 = apjExc1.getAutopassJErrorDetails();

				if (err1.getErrorCode() != 5997) {
					// The failure is wrapped as a SubscriptionException, which the declared
					// AutopassJException covers.
					throw new SubscriptionException(7023, MESSAGES.getFormattedMessage("exception.get.implicit.feature.failed", (getSubscriptionID()
							+ "," + tempAutopassJinstance.getProductDefinitionPath())));
				} else {
					LOG.debug(
							"getAllImplicitFeatures",
							MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber.with.PDF",
									getSubscriptionID(), tempAutopassJinstance.getProductDefinitionPath()));
				}
			}
		}
		return tempAllImpLicenses;
		
	}

	/**
	 * This method returns {@link com.hp.autopassj.core.license.License} for a Products.
	 * if argIsExpired is true then all implicit licenses since 01/01/1970 are returned,
	 * including expired ones.
	 *  
	 * Else the result of {@link #getAllImplicitFeatures()} is returned.
	 * 
	 * @param argIsExpired
	 * @return this method returns {@link com.hp.autopassj.core.license.License} for a Products.
	 * @throws SubscriptionException if any failure happens during operation
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<License> getAllImplicitFeatureLicense(boolean argIsExpired) throws SubscriptionException {
		
		Calendar currentCal = Calendar.getInstance();												
		ArrayList<License> allImpLicenses = new ArrayList<License>();
		String	date = "01/01/1970";
		Date utilDate = null;
		if (argIsExpired) { 
			try { 
			    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
			    // The epoch start date makes the query include every implicit license, expired
			    // ones too; the pattern always parses this fixed text, so the empty catch is not
			    // expected to run.
			    utilDate = formatter.parse(date);
			} catch (ParseException pe) { 
			} 
			// This private overload turns an empty result into null, as getAllImplicitFeatures
			// does.
			allImpLicenses = getAllImplicitFeatureLicense(utilDate);	
		}
		else
				allImpLicenses = getAllImplicitFeatures();
		return allImpLicenses;
	}
	/**
	 * The method fetches all the implicit licenses for the subscriber of expired and inexpired status.
	 * @param argDate  check for licenses expiring after this date
	 * @return all implicit licenses for a subscription id, or null if none are found.
	 * @throws SubscriptionException - exception that can be thrown if any fatal errors are encountered. 
	 */
	private ArrayList<License> getAllImplicitFeatureLicense(Date argDate) throws SubscriptionException{
		
		ArrayList<License> allImpLicenses = new ArrayList<License>();
		
		for (AutopassJ tempAutopassJinstance : m_autopassJInstances) {
			if(NullUtils.isNull(tempAutopassJinstance)){
				LOG.debug("getAllImplicitFeatures",MESSAGES.getMessage("AutopassJ.instance.is.null"));
				continue;
			}
				
			LOG.debug("getAllImplicitFeatures",MESSAGES.getFormattedMessage("Getting.all.the.Implicit.licenses.for.the.subscriber.for.the.product.with.PDF",getSubscriptionID(),tempAutopassJinstance.getProductDefinitionPath()));
			
			try{
				// Licenses from every product are merged in instance order; duplicates across
				// products are not removed.
				List<License> tempAllImpLicenses = tempAutopassJinstance.getAllImplicitLicenses(argDate, m_lock);
				allImpLicenses.addAll(tempAllImpLicenses);
			}catch (AutopassJException apjExc1) {
				ErrorDetails err1 = apjExc1.getAutopassJErrorDetails();
				if (err1.getErrorCode() != 5997) {
					throw new SubscriptionException(7023, MESSAGES.getFormattedMessage("exception.get.implicit.feature.failed", (getSubscriptionID()
							+ "," + tempAutopassJinstance.getProductDefinitionPath())));
				} else {
					LOG.debug(
							"getAllImplicitFeatures",
							MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber.with.PDF",
									getSubscriptionID(), tempAutopassJinstance.getProductDefinitionPath()));
				}
			}
		}
		
		if(allImpLicenses.isEmpty()){
			allImpLicenses = null;
			LOG.debug("getAllImplicitFeatures",MESSAGES.getFormattedMessage("No.Implicit.licenses.found.for.the.subscriber",getSubscriptionID()));
		}
		return allImpLicenses;
		
	}

    /**
     * This method can be used to register a TenantListner call back
     * @param argListener
     */
    public static void registerTenantListner(TenantListner argListener) {

    	// The listener list is a plain static ArrayList shared by all subscriptions; a listener
    	// added twice is notified twice.
    	s_tenantListners.add(argListener);
	
    }

    /**
     * This method can be used to unregister a TenantListner call back
     * @param argListener
     */
    public static void unRegisterTenantListner(TenantListner argListener) {

    	// Removes one occurrence only, matching by equals.
    	s_tenantListners.remove(argListener);
    }

    /**
     * This method can be used to notify TenantListener (call back) of tenant creation (subscription ID)
     * @param argTenant
     * @param argAutopassGroupsPerSubscription
     */
    public static void notifyTenantListners(String argTenant, Set<String> argAutopassGroupsPerSubscription) {
		
		// Listeners run in registration order on the calling thread; an exception from one stops
		// both the later ones and the constructor that triggered the notification.
		for (TenantListner listner : s_tenantListners) {
			listner.tenantsAdded(argTenant, argAutopassGroupsPerSubscription);
	    }
	
    }
    
}
