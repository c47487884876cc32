package com.hp.autopassj.saas;

import com.hp.autopassj.exception.saas.SubscriptionConfException;

import java.util.Properties;

/**
 * Storage back end for per-subscription settings. Keys passed in are bare; implementations decide
 * how they are scoped to a subscription.
 */
public abstract class SubscriptionConfDataSource {

	/**
	 * Abstract Method to get the Data Source Name
	 * @return Data Source Name
	 */
	public abstract String getDataSourceName();
	/**
	 * Abstract Method to read the properties
	 * @param sub_id Subscription ID
	 * @return Properties
	 * @throws SubscriptionConfException 
	 */
	public abstract Properties readProperties(String sub_id) throws SubscriptionConfException;
	/**
	 * Abstract Method to persist the properties
	 * @param sub_id Subscription ID 
	 * @param prop Properties
	 * @return
	 * @throws SubscriptionConfException 
	 */
	public abstract boolean persistProperties(String sub_id,Properties prop) throws SubscriptionConfException;
	/**
	 * Abstract Method to persist the Key Value pairs
	 * @param sub_id Subscription ID
	 * @param key Key
	 * @param value value
	 * @return
	 * @throws SubscriptionConfException 
	 */
	public abstract boolean persistProperty(String sub_id, String key, String value) throws SubscriptionConfException;
	/**
	 * Abstract Method to remove a property
	 * @param sub_id Subscription ID
	 * @param key Key 
	 * @return
	 * @throws SubscriptionConfException 
	 */
	public abstract boolean removeProperty(String sub_id,String key) throws SubscriptionConfException;
	/**
	 * Abstract Method to remove all properties related to a Subscription
	 * @param sub_id Subscription ID
	 * @return
	 * @throws SubscriptionConfException 
	 */
	public abstract boolean removeProperty(String sub_id) throws SubscriptionConfException;

}
