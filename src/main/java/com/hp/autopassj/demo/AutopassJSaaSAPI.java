/*
 * Runs subscription-licensing operations chosen by number, each fed a list of string arguments.
 * The constructor builds one AutopassJ from a config file, plus optional callback and scheduler
 * objects whose classes are loaded by name, and registers it under its product definition path.
 * executeAPI dispatches on the number. Most handlers check the argument count, rebuild one
 * AutopassJ per path in the shared arrPDFs list from the config file remembered at construction,
 * and call SubscriptionManager or a Subscription built for one subscriber ID, then print the
 * results through the message source. Arguments are read with getValue at offsets from
 * m_apiArgReference and trimmed, and dates are parsed as MM/dd/yyyy.
 */
package com.hp.autopassj.demo;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.demo.AutopassJDemoConstants;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.pdf.ProductDefinitionConstants;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.saas.Subscription;
import com.hp.autopassj.saas.SubscriptionManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AutopassJSaaSAPI {

	/**
	 * Key that executeAPI uses to look up its AutopassJ on each call. init first sets it to the
	 * product definition path of the instance it builds, and initAutopassJ replaces it later.
	 */
	private String m_productContext = null;
	/**
	 * Base offset for every argument index the handlers read. They read positions
	 * m_apiArgReference+1 onward and size their checks against it, so with the value 1 the first
	 * handler argument is at index 2 and indexes 0 and 1 are never read here. Because the field is
	 * public and mutable, changing it shifts every index and every size check at once.
	 */
	public int m_apiArgReference = 1;
	/**
	 * Cache from product context to its AutopassJ. initAutopassJ builds a new instance only when
	 * the key is absent, so switching back to an earlier context reuses the stored object instead
	 * of constructing another.
	 */
	private HashMap<String, AutopassJ> m_productContextsMap = new HashMap<String, AutopassJ>();
	private static final Package PACKAGE = AutopassJSaaSAPI.class.getPackage();
	/**
	 * Message source resolved for this class's package; all printed text and most exception text
	 * in this class are looked up by key through it.
	 */
	public static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	/**
	 * Reassigned by nearly every subscription handler with a fresh list from createInstance, so it
	 * only holds the instances built for the most recent call.
	 */
	private ArrayList<AutopassJ> apjInstances = new ArrayList<AutopassJ>();
    /**
     * Product definition paths from which createInstance builds the per-call AutopassJ list; this
     * class only reads it. Being static, it is shared by every instance of the class, and when it
     * is empty the handlers pass an empty instance list on.
     */
    public static ArrayList<String> arrPDFs = new ArrayList<String>();
    /**
     * Static, so the path given to the most recently constructed object is the one every instance
     * rereads in setAutoPassPath.
     */
    private static String m_configFile; 
    /**
     * Holds the subscriber IDs of the latest call that tokenised or fetched them; each handler
     * overwrites the list rather than appending to it.
     */
    private ArrayList<String> tempSubIDs = new ArrayList<String>();
	
    
    /**
     * The static config path is stored before init runs, so it stays set even if init then throws
     * AutopassJException (code 5801 for the callback class, 5809 for the scheduler class) out of
     * this constructor.
     */
    public AutopassJSaaSAPI(String argConfigFilePath, String argCallbackDataSourceobject, String SchedulerObject,String argScheduler_delay,String SecretKeySchedulerObject,String argSecretKeyScheduler_delay) throws AutopassJException
    {
    		//Remember config file path
    		m_configFile = argConfigFilePath;
    		//Initiate
    		init(argConfigFilePath,argCallbackDataSourceobject,SchedulerObject,argScheduler_delay,SecretKeySchedulerObject,argSecretKeyScheduler_delay);
    }
	
    
    
    
    
    /**
	 * Initialise AutopassJ , perform actual intilaisation.
	 * 
	 * @param argConfigFilePath
	 *            configFile Path
	 * @param argCallbackDataSourceobject
	 *            callback data source object
	 * @param SchedulerObject
	 *            Schedular Object
	 * @param argScheduler_delay
	 *            Schedular delay
	 * @param SecretKeySchedulerObject
	 * 			(optional) not used here
	 * @param argSecretKeyScheduler_delay
	 * 			(optional) not used here
	 */
    private void init(String argConfigFilePath,String argCallbackDataSourceobject , String SchedulerObject,String argScheduler_delay,String SecretKeySchedulerObject,String argSecretKeyScheduler_delay) throws AutopassJException
    {
    	// The main instance's properties come from Utilities.getProperties, while the per-call
    	// instances in setAutoPassPath reread the same path through getPropertiesFromFile.
    	Properties theProperties = Utilities.getProperties(argConfigFilePath);
    	//instatinaton for callback source 
    	Class CallBackDataSourceClass = null;
    	LicenseDataSource CallBackDataSourceObj = null;
    	// The callback data source is optional: a null class name leaves CallBackDataSourceObj
    	// null, and that null is what reaches the AutopassJ constructor.
    	if(argCallbackDataSourceobject != null)
    	{
    		// instantiate the call back Object
    		try
    		{
    			// Looked up by fully qualified name on the classpath; a miss prints the name and
    			// fails with code 5801.
    			CallBackDataSourceClass = Class.forName(argCallbackDataSourceobject);
    		}
    		catch (ClassNotFoundException e) 
    		{
    			System.out.println(MESSAGES.getFormattedMessage("The.call.back.data.source.class.not.found",argCallbackDataSourceobject));
    			throw new AutopassJException(5801, MESSAGES.getMessage("Product.call.back.data.source.class.not.found"));
    		}
    		try
    		{
    			// The class needs a public no-argument constructor. The broad catch also takes a
    			// ClassCastException from a class that does not implement LicenseDataSource, and
    			// reports it with the same code 5801 as a missing class.
    			CallBackDataSourceObj = (LicenseDataSource) CallBackDataSourceClass.newInstance();
    		}
    		catch (Exception e) 
    		{
    			System.out.println(MESSAGES.getMessage("The.call.back.data.source.class.instantiation.failed"));
    			throw new AutopassJException(5801, MESSAGES.getMessage("Product.call.back.data.source.class.instantiation.failed"));
    		}
    	}
    	// The scheduler follows the same optional pattern as the callback: with no class name it
    	// stays null, and no delay is set.
    	Class DataSourceSchedulerClass = null;
    	LicenseDataSourceScheduler DataSourceSchedulerObj = null;
    	
    	// Instatinaton for  Schedular Object
    	if(SchedulerObject != null)
    	{
    		// instantiate the scheduler Object
    		try
    		{
    			// A missing scheduler class fails with code 5809, distinct from the callback's
    			// 5801, so a caller can tell which of the two class names was wrong.
    			DataSourceSchedulerClass = Class.forName(SchedulerObject);
    		}
    		catch (ClassNotFoundException e) 
    		{
    			System.out.println(MESSAGES.getFormattedMessage("The.license.data.source.scheduler.class.not.found",SchedulerObject));
    			throw new AutopassJException(5809, MESSAGES.getMessage("product.license.data.source.scheduler.class.not.found"));
    		}
    		try
    		{
    			// The delay is set inside the same try as the instantiation, so a failure
    			// converting argScheduler_delay also lands in the catch below and is reported as
    			// an instantiation failure with code 5809. A null delay falls back to 10L.
    			DataSourceSchedulerObj = (LicenseDataSourceScheduler) DataSourceSchedulerClass.newInstance();
    			//seting licence Schdeluer delay
    			if(argScheduler_delay != null)
    			{
    				DataSourceSchedulerObj.setLicenseSchedulerDelay(StringUtils.getLongValue(argScheduler_delay));
    			}
    			else
    			{
    				// setting default
    				DataSourceSchedulerObj.setLicenseSchedulerDelay(10L);
    			}
    		}
    		catch (Exception e) {
    			// After the optional objects are ready, the main AutopassJ is built from the
    			// loaded properties and registered under its own getProductDefinitionPath. That
    			// path also becomes m_productContext, so the first executeAPI lookup finds this
    			// instance.
    			System.out.println(MESSAGES.getMessage("Product.license.data.source.scheduler.class.instantiation.failed"));
    			throw new AutopassJException(5809, MESSAGES.getMessage("Product.license.data.source.scheduler.class.instantiation.failed"));
    		}
    	}
    	
    	//instantiate the Autopass Object		
		AutopassJ autopassJ = new AutopassJ(theProperties ,CallBackDataSourceObj ,DataSourceSchedulerObj,null);
		
		//set context
		m_productContext = autopassJ.getProductDefinitionPath();
		
		//register the context
		setContext(m_productContext,autopassJ);
    }
    
    
    /**
     * Sets the autopassJ context .
     * 
     * @param argProductContext
     *            product context
     * @param argAutopassJ
     */
    private void setContext(String argProductContext, AutopassJ argAutopassJ) {
		// HashMap.put replaces any instance already stored under the same key; initAutopassJ
		// avoids that by checking containsKey first.
		m_productContextsMap.put(argProductContext, argAutopassJ);
	}

    
	/**
	 * Gets the autopassJ context .
	 * 
	 * @param argproductContext
	 *            product context
	 * @return AutopassJ object
	 */
	private AutopassJ getContext(String argproductContext) {
		// Returns null for a key that was never registered.
		return m_productContextsMap.get(argproductContext);
	}


	/**
     * Runs the API with the given number.
     * @param argApiNumber
     */
 
	public void executeAPI(int argApiNumber,ArrayList<String> argApiArgs) throws AutopassJException
	{
		// Fetched from the context current at the start of this call. Only the exit case receives
		// it; every other handler works from createInstance or SubscriptionManager.
		AutopassJ autopassJ = getContext(m_productContext);
		// call the API
    	switch(argApiNumber)
		{
		// The success message is printed only after exitAutoPass returns; an exception from it
		// propagates before anything is printed.
		case AutopassJSaaSDemoConstants.EXIT_AUTOPASS: // exit
			exitAutoPass(autopassJ);
			System.out.println(MESSAGES.getMessage("info.exited.successfully"));
			break;
		case AutopassJSaaSDemoConstants.INIT_PATH:
			// This case may change m_productContext. The new value takes effect from the next
			// executeAPI call onwards.
			initAutopassJ(argApiArgs);
			break;
		// Each remaining case forwards the argument list unchanged, and the handler itself checks
		// the size and reads its own positions relative to m_apiArgReference.
		case AutopassJSaaSDemoConstants.ADD_SUBSCRIPTIONS:
			addSubscriptions(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_ALL_SUBSCRIPTIONID_LIST:
			getAllSubscriptionIDList(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_SUBSCRIPTIONSID_LIST:
			getSubscriptionsIDList(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_EXPIRED_SUBSCRIPTIONSID_LIST:
			getExpiredSubscriptionsIDList(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.UNSUBSCRIBE:
			unsubscribe(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_ALL_IMPLICIT_FEATURES:
			getAllImplicitFeatures(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_AGGREGATED_CAPACITY:
			getAggregatedCapacity(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_FEATURE_DETAILS:
			getFeatureDetails(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_ALL_EXPLICIT_FEATURES:
			getAllExplicitFeatures(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.REPORT_VALID_LICENSES:
			reportValidLicenses(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.REPORT_VALID_LICENSES_DATE:
			reportValidLicensesDate(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.REPORT_EXPIRED_LICENSES:
			reportExpiredLicenses(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_CANRUN:
			subscriptionFeatureCanRun(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_ISEXIST:
			subscriptionFeatureIsExist(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_ISEXPIRED:
			subscriptionFeatureIsExpired(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_ISVALIDNODE:
			subscriptionFeatureIsValidNode(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_ISBEFORESTARTDATE:
			subscriptionFeatureIsBeforeStartDate(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.SUB_PROD_FTR_ISOVERIDDEN:
			subscriptionFeatureIsOveridden(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.REGISTER_NOTIFICATION:
			registerNotification(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.UNREGISTER_NOTIFICATION:
			unRegisterNotification(argApiArgs);
			break;
		case AutopassJSaaSDemoConstants.GET_ALL_IMPLICIT_FEATURES_LICENSES:
			getAllImplicitFeatureLicense(argApiArgs);
			break;
		// An unknown number prints a notice and returns normally instead of throwing.
		default: 
			System.out.println("\n"+MESSAGES.getMessage("info.api.not.found"));
			break;
		}
	}
	
	/**
	 * This function helps to call exitAutoPass API
	 * @param argAutopassJ 
	 */
	private void exitAutoPass(AutopassJ argAutopassJ) throws AutopassJException
	{
		AutopassJ.exitAutoPass();
	}

	/**
	 * This function helps to call addSubscriptions API
	 * @param argApiArgs
	 */
	private void addSubscriptions(ArrayList<String> argApiArgs)throws AutopassJException{
		// With m_apiArgReference at 1, at least 4 entries are needed: subscriber IDs at index 2
		// and the license file path at index 3.
		int argsSize = argApiArgs.size();
		ArrayList<String> tempLicenses = new ArrayList<String>();
		if (argsSize < m_apiArgReference+3 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		
		// The instances are rebuilt before the file is read, so a failure constructing AutopassJ
		// surfaces before any file error.
		apjInstances=createInstance(arrPDFs);
		String subIDs = getValue(argApiArgs, m_apiArgReference+1);
		// The subscriber ID argument goes through StringUtils.getTokens with a comma delimiter,
		// and the resulting list is passed to addSubscriptions.
		tempSubIDs = StringUtils.getTokens(subIDs, ",");
		String licPath = getValue(argApiArgs, m_apiArgReference+2);
		
		try
		{
			//Reading text file
			FileReader fileRead = new FileReader(licPath);
			BufferedReader filePath = new BufferedReader(fileRead);
			String strInput;
			// Every line of the file, blank lines included, becomes one license string in the
			// order read; an empty file yields an empty list.
			while((strInput = filePath.readLine()) != null)
			{
				
				tempLicenses.add(strInput);
				
			}
			filePath.close();
			fileRead.close();
		}
		catch(IOException IOE)
		{
			// Any read failure, including a file that does not exist, becomes code -591107 with
			// the IO message appended.
			throw new AutopassJException(-591107,"Error in reading File. "+IOE.getMessage());
	        	}
		boolean validationFlag = false;
		// The validation flag is read only when the size is exactly 5. A "1" at index 4 turns it
		// on and any other number leaves it off; with 4 entries or 6 or more, the flag stays
		// false.
		if(argsSize == m_apiArgReference+4){
			int flagValue = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+3));
			validationFlag = (flagValue==1);
		}
		// The result object carries the added and rejected counts plus a map of each rejected
		// license to the exception that rejected it.
		AddLicenseResult addSubscriptionsResultObj = SubscriptionManager.addSubscriptions(tempSubIDs,apjInstances, tempLicenses, validationFlag);
	
	   System.out.println(MESSAGES.getFormattedMessage("info.installed.license",addSubscriptionsResultObj.getNoOfLicensesAdded()));
	   System.out.println(MESSAGES.getFormattedMessage("info.license.could.not.installed",addSubscriptionsResultObj.getNoOfLicensesNotAdded()));
	   
		// Prints one block per rejected license: the map key, then the exception's error message
		// and custom message.
		for (Map.Entry<String, AutopassJException> entry : addSubscriptionsResultObj.getNotAddedLicenseList().entrySet()) {
		    System.out.println("\n" + entry.getKey());
		    System.out.println(entry.getValue().getAutopassJErrorDetails().getErrorMessage());
		    System.out.println(entry.getValue().getAutopassJErrorDetails().getCustomMessage());
		}
	}

	/**
	 * This function helps to call getAllSubscriptionIDList API
	 * @param argApiArgs
	 */
	private void getAllSubscriptionIDList(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		// Only 2 entries are required, and no argument is read beyond the size check.
		if (argsSize < m_apiArgReference+1 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		
		apjInstances=createInstance(arrPDFs);
		
		tempSubIDs = SubscriptionManager.getAllSubscriptionIDList(apjInstances);
		// Emptiness is judged by NullUtils.isNull; when it reports null, code 7032 is thrown
		// instead of printing.
		if(!NullUtils.isNull(tempSubIDs))
		{
			printSubscriberIDs(tempSubIDs);
		}
		else 
		throw new AutopassJException(7032, MESSAGES.getMessage("exception.no.subscriber.found"));
	}

	/**
	 * This function helps to call getSubscriptionsIDList API
	 * @param argApiArgs
	 */
	private void getSubscriptionsIDList(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+3 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		
		apjInstances=createInstance(arrPDFs);
		// The feature ID at index 2 is converted with StringUtils.getIntegerValue, and the version
		// at index 3 stays a trimmed string.
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		
		
		tempSubIDs = SubscriptionManager.getSubscriptionsIDList(featureID, featureVersion, apjInstances);
		if(!NullUtils.isNull(tempSubIDs))
		{
			printSubscriberIDs(tempSubIDs);
		}
		
		else 
		throw new AutopassJException(7032, MESSAGES.getMessage("exception.no.subscriber.found"));
	}

	/**
	 * This function helps to call getExpiredSubscriptionsIDList API
	 * @param argApiArgs
	 */
	private void getExpiredSubscriptionsIDList(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		
		apjInstances=createInstance(arrPDFs);
		String strDate = getValue(argApiArgs, m_apiArgReference+1);
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
		// becomes January of the next year), and parse(String) ignores text after a leading match.
		// Only input with no parseable leading date raises ParseException, which becomes code
		// -591107. The result is midnight in the default time zone.
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		try {
			Date argDate = df.parse(strDate);
			tempSubIDs = SubscriptionManager.getExpiredSubscriptionsIDList(argDate, apjInstances);
		} catch (ParseException PE) {
		
			 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

		}
		if(!NullUtils.isNull(tempSubIDs))
		{
			printSubscriberIDs(tempSubIDs);
		}
		else 
		throw new AutopassJException(7032, MESSAGES.getMessage("exception.no.subscriber.found"));
	}

	/**
	 * This function helps to call unsubscribe API
	 * @param argApiArgs
	 */
	private void unsubscribe(ArrayList<String> argApiArgs)throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		apjInstances=createInstance(arrPDFs);
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		// A null result throws code 5997, while an empty list prints nothing and returns normally.
		tempLicenses = SubscriptionManager.unsubscribe(SubscriberID, apjInstances);
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else 
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
		
	}

	/**
	 * This function helps to call getAllImplicitFeatures API
	 * @param argApiArgs
	 */
	private void getAllImplicitFeatures(ArrayList<String> argApiArgs)throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		
		apjInstances=createInstance(arrPDFs);
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		// The Subscription is built from properties holding only the subscriptionID key plus the
		// instance list; each handler builds its own Subscription per call.
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		tempLicenses=apjSub.getAllImplicitFeatures();
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else 
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
	}

	/**
	 * This function helps to call getAggregatedCapacity API
	 * @param argApiArgs
	 */
	private void getAggregatedCapacity(ArrayList<String> argApiArgs)throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		// Needs 5 entries: subscriber ID at index 2, feature ID at 3 and version at 4. An optional
		// date at index 5 is honoured only when the size is exactly 6.
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);

		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		
		// With m_apiArgReference at 1, a size of 6 picks the date-bound overload; a size of 5, or
		// 7 or more, falls to the two-argument overload with no date.
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			Date argDate;
			try {
				 DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
				 argDate = df.parse(strDate);
			} 
			catch (ParseException PE)
			{
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
			
			// The capacity is a long and is printed through the info.Aggregated.capacity message
			// in both branches.
			long aggrCapacity = apjSub.getAggregatedCapacity(featureID, featureVersion,argDate);
			System.out.println(MESSAGES.getFormattedMessage("info.Aggregated.capacity", aggrCapacity));
		}
		else
		{
			long aggrCapacity = apjSub.getAggregatedCapacity(featureID, featureVersion);
			System.out.println(MESSAGES.getFormattedMessage("info.Aggregated.capacity", aggrCapacity));
		}
	}

	 
	/**
	 * This function helps to call getFeatureDetails API  
	 * @param argApiArgs
	 */
	private void getFeatureDetails(ArrayList<String> argApiArgs)throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
	
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		
		// Unlike getAggregatedCapacity, both branches here call the same three-argument overload;
		// only the source of the date differs.
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			Date argDate;
			try {
				 DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
				  argDate = df.parse(strDate);
				  tempLicenses = apjSub.getFeatureDetails(featureID, featureVersion, argDate);
			} catch (ParseException PE) {
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
			if(tempLicenses !=null)
			{
				printLicenses(tempLicenses);
			}
			else 
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
		}
	
		else
			{
			// With no date argument, the current time is passed, so details are evaluated as of
			// now.
			Date argDate = new Date();
			tempLicenses = apjSub.getFeatureDetails(featureID, featureVersion, argDate);
			if(tempLicenses !=null)
			{
				printLicenses(tempLicenses);
			}
			else 
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
			}
	}

	/**
	 * This function helps to call getAllExplicitFeatures API
	 * @param argApiArgs
	 */
	private void getAllExplicitFeatures(ArrayList<String> argApiArgs)throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		tempLicenses = apjSub.getAllExplicitFeatures();
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else 
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
		
	}

	/**
	 * This function helps to call reportValidLicenses API
	 * @param argApiArgs
	 */
	private void reportValidLicenses(ArrayList<String> argApiArgs) throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		// Needs 5 entries even though no date is read: subscriber ID, feature ID and version at
		// indexes 2 to 4.
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
	
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		// The two-argument overload takes the feature and version only, with no date.
		tempLicenses = apjSub.reportValidLicenses(featureID, featureVersion);
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else 
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
	}

	/**
	 * This function helps to call reportValidLicensesDate API
	 * @param argApiArgs
	 */
	private void reportValidLicensesDate(ArrayList<String> argApiArgs) throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		// Needs 5 entries: subscriber ID at index 2, from-date at 3 and to-date at 4. Any extra
		// entries are ignored.
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		apjInstances=createInstance(arrPDFs);

		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		String strFromDate = getValue(argApiArgs, m_apiArgReference+2);
		String strToDate = getValue(argApiArgs, m_apiArgReference+3);

		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);

		try
		{
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			// Both dates are parsed before reportValidLicenses is called, so a bad to-date fails
			// with -591107 and the API is never reached, even when the from-date was valid.
			Date argFromDate = df.parse(strFromDate);
			Date argToDate = df.parse(strToDate);
			tempLicenses = apjSub.reportValidLicenses(argFromDate, argToDate);
		} catch (ParseException PE) 
		{
			
			 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

		}
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else 
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
	}

	/**
	 * This function helps to call reportExpiredLicenses API
	 * @param argApiArgs
	 */
	private void reportExpiredLicenses(ArrayList<String> argApiArgs) throws AutopassJException
	{
		ArrayList<License> tempLicenses = new ArrayList<License>();
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		// Only the subscriber ID is used; expiry is judged by the Subscription call itself, with
		// no date passed from here.
		tempLicenses = apjSub.reportExpiredLicenses();
		if(tempLicenses !=null)
		{
			printLicenses(tempLicenses);
		}
		else
		throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
	}

	/**
	 * This function helps to call subscriptionFeatureCanRun API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureCanRun(ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		// This and the five handlers after it share one shape: subscriber ID, feature ID and
		// version at indexes 2 to 4, an optional date at index 5 read only when the size is
		// exactly 6, and otherwise the current time.
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE)
			{
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		// The ProductFeature is resolved for the chosen date; a null feature throws code 7037
		// rather than printing false.
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Both branches print the same info.result message with the boolean, so true and false
			// differ only in the value shown.
			boolean canRun = prodFtr.canRun();
			if(canRun)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", canRun));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", canRun));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
		
	}

	/**
	 * This function helps to call subscriptionFeatureIsExist API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureIsExist(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE) 
			{
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Reports whether the feature exists as of argDate, printed as a boolean through
			// info.result.
			boolean isExist = prodFtr.isExist();
			if(isExist)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isExist));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isExist));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
	}

	/**
	 * This function helps to call subscriptionFeatureIsExpired API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureIsExpired(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE) {
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Reports expiry as judged by ProductFeature for the date the feature was resolved at.
			boolean isExpired = prodFtr.isExpired();
			if(isExpired)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isExpired));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isExpired));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
		
	}

	/**
	 * This function helps to call subscriptionFeatureIsValidNode API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureIsValidNode(ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE) {
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Prints the isValidNode result in the same way as the other feature checks.
			boolean isValidNode = prodFtr.isValidNode();
			if(isValidNode)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isValidNode));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isValidNode));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
	}

	/**
	 * This function helps to call subscriptionFeatureIsBeforeStartDate API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureIsBeforeStartDate(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE) {
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Prints whether argDate falls before the feature's start date, as ProductFeature
			// reports it.
			boolean isBeforeStDt = prodFtr.isBeforeStartDate();
			if(isBeforeStDt)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isBeforeStDt));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isBeforeStDt));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
		
	}

	/**
	 * This function helps to call subscriptionFeatureIsOveridden API
	 * @param argApiArgs
	 */
	private void subscriptionFeatureIsOveridden(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		apjInstances=createInstance(arrPDFs);
		
		String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
		int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		String featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		Date argDate;
		if(argsSize == m_apiArgReference+5)
		{
			String strDate = getValue(argApiArgs, m_apiArgReference+4);
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			try {
				 argDate = df.parse(strDate);
			} catch (ParseException PE)
			{
			
				 throw new AutopassJException(-591107,MESSAGES.getFormattedMessage("Error.in.Parsing.Date", PE.getMessage()));

			}
		}
		else
		{
			argDate = new Date();
		}
		 
		Properties apjProp = getSubProperties(SubscriberID);
		Subscription apjSub = new Subscription(apjProp,apjInstances);
		ProductFeature prodFtr = apjSub.getProductFeature(featureID, featureVersion,argDate);
		if(prodFtr!=null)
		{
			// Prints the isOveridden result for the feature resolved at argDate.
			boolean isOverridden = prodFtr.isOveridden();
			if(isOverridden)
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isOverridden));
			}
			else
			{System.out.println(MESSAGES.getFormattedMessage("info.result", isOverridden));
			}
		}
		else
			throw new AutopassJException(7037, MESSAGES.getMessage("exception.feature.not.found"));
		
	}

	/**
	 * This function helps to call registerNotification API
	 * @param argApiArgs
	 */
	private void registerNotification(ArrayList<String> argApiArgs) throws AutopassJException 
	{
		int argsSize = argApiArgs.size();
		 
		// Needs 5 entries: comma-separated subscriber IDs at index 2, days in advance at 3 and an
		// output file name at 4.
		if (argsSize < m_apiArgReference+4 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
	
		apjInstances=createInstance(arrPDFs);
		
		// Setting theListener licenseexpirynotification
		String subIDs = getValue(argApiArgs, m_apiArgReference + 1);
		tempSubIDs = StringUtils.getTokens(subIDs, ",");

		LicenseExpiry LicenseNotificationObj = new LicenseExpiry();

		String strDaysInAdvance = getValue(argApiArgs, m_apiArgReference+2);
		// The advance period is converted to a long with StringUtils.getLongValue before being
		// handed to SubscriptionManager.
		long expiryDaysInAdvance = StringUtils.getLongValue(strDaysInAdvance);
		
		// setting FileName to Write the data
		String fileName = getValue(argApiArgs, m_apiArgReference+3);
		// The file name is stored on the listener before registration, so the object already
		// carries it when passed to registerNotification.
		LicenseNotificationObj.strFileName = fileName;
		
		// Both settings are static calls on SubscriptionManager made before registering, so they
		// apply to this registration and stay in place for later ones; the executor parameters are
		// always 10L and 10L.
		SubscriptionManager.setLicenseExpiryNotificationDuration(expiryDaysInAdvance);
		SubscriptionManager.setExecutorServiceParameters(10L,10L);
		// A false result prints a failure message but does not throw, unlike the lookup handlers.
		boolean result = SubscriptionManager.registerNotification(tempSubIDs, LicenseNotificationObj, apjInstances);
		if(result)
		{
			System.out.println(MESSAGES.getMessage("info.register.notification.done"));
		}
		else
	    System.out.println(MESSAGES.getMessage("info.register.notification.failed"));
	}

	/**
	 * This function helps to call unRegisterNotification API
	 * @param argApiArgs
	 */
	private void unRegisterNotification(ArrayList<String> argApiArgs)throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if (argsSize < m_apiArgReference+2 )
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		// Needs only the comma-separated subscriber IDs at index 2; no AutopassJ instances are
		// rebuilt for unregistering.
		String subIDs = getValue(argApiArgs, m_apiArgReference + 1);
		tempSubIDs = StringUtils.getTokens(subIDs, ",");
		boolean result = SubscriptionManager.unregisterNotification(tempSubIDs);
		if(result)
		{
			System.out.println(MESSAGES.getMessage("info.unregister.notification.done"));
		}
		else
	    System.out.println(MESSAGES.getMessage("info.unregister.notification.failed"));
	}
	
	/**
     * This function helps in print the licenses returned by APIs
     * 
     * @param argLicenseList
     *            - ArrayList
     */
	private void printLicenses(ArrayList<License> argLicenseList)
	{
		// Each license is printed through AutopassJSaaSDemoConstants.printLicenseObject; an empty
		// list prints nothing at all.
		for (License license : argLicenseList) 
		{
			AutopassJSaaSDemoConstants.printLicenseObject(license);
		}
		
	}
	
	  /**
     * prints the subscribers.
     * 
     * @param subIDs
     *            the subIDs
     */
    private void printSubscriberIDs(ArrayList<String> subIDs) {
        // Print the subscribers.
        System.out.println(MESSAGES.getMessage("info.the.Subscriber.IDs"));
        // The header line is printed even when the list is empty, then one line per ID through
        // printSubscriber.
        for (String strSubID : subIDs) {
            AutopassJSaaSDemoConstants.printSubscriber(strSubID);
        }
    }
    
    /**
     * This method helps in printing VUD License Details
     * @param argLicenseList
     */
    private void printVUDLicense(List<License> argLicenseList)
    {
    	// An empty list prints the no-license notice, then the loop does nothing; non-empty lists
    	// go to the VUD detail printer in AutopassJDemoConstants.
    	if (argLicenseList.size() == 0)
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		for (License license : argLicenseList) {
			AutopassJDemoConstants.printVUDLicenseDetails(license);
		}

    }
    
   
    
    /**
     * This method helps in printing Consumable License Details
     * @param argLicenseList
     */
    private void printConsumableLicense(List<License> argLicenseList)
    {
    	// Same empty-list handling as printVUDLicense, but each license goes to the consumable
    	// detail printer.
    	if (argLicenseList.size() == 0)
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		for (License license : argLicenseList) {
			AutopassJDemoConstants.printConsumableLicensDetails(license);
		}

    }
    
    /**
     * This method helps in printing LC License Details
     * @param argLicenseList
     */
    private void printLCLicense(List<License> argLicenseList)
    {
    	// Same empty-list handling, with each license sent to printLCLicenseDetailsSet.
    	if (argLicenseList.size() == 0)
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		for (License license : argLicenseList) {
			AutopassJDemoConstants.printLCLicenseDetailsSet(license);
		}

    }
  
    
    /**
     * This function helps to set only SubscriberID for Subscription class object.
     * @param SubscriberID
     * @return tempProp
     */
    private Properties getSubProperties(String SubscriberID)
    {
    	Properties tempProp = new Properties();
		// subscriptionID is the only key set, so every Subscription built here knows only its
		// subscriber ID and takes everything else from the instance list.
		tempProp.setProperty("subscriptionID", SubscriberID);
		return tempProp;
    }
    
     
    /**
     * This function helps to set creates autopassJ obj list
     * @param argArrPDF
     */
    private ArrayList<AutopassJ> createInstance(ArrayList<String> argArrPDF)throws AutopassJException
    {
    	
    	// Builds one new AutopassJ per path in list order; none are stored in
    	// m_productContextsMap, so each call constructs them again.
    	ArrayList<AutopassJ> autopassjInstances = new ArrayList<AutopassJ>();
		for(int i=0; i<argArrPDF.size(); i++)
		{
			String strInput = argArrPDF.get(i);
			AutopassJ autopassJ = setAutoPassPath(strInput);
			autopassjInstances.add(autopassJ);
		}
		return autopassjInstances;
		
    }
    
    
    
    /**
	 * Sets the autopass obj with product definition value.
	 * @param argApiArgs
	 */
  private void initAutopassJ(ArrayList<String> argApiArgs) throws AutopassJException {
		int argsSize = argApiArgs.size();
		String productDefinitionMode = "1";
		// The size must exceed m_apiArgReference+1, so with the value 1 at least 3 entries are
		// needed, with the product definition path at index 2.
		if (argsSize <= m_apiArgReference + 1) {
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		// The mode at index 3 is read only when present; otherwise the string "1" stays, which
		// getProductDefinitionMode maps to Text.
		if (argsSize >= m_apiArgReference + 3) {
			productDefinitionMode = getValue(argApiArgs, m_apiArgReference + 2);
		}
		String productContext = getValue(argApiArgs, m_apiArgReference + 1);
		// Converts the numeric choice to a mode name; for example "2" becomes the XML constant's
		// name before it is stored in the properties.
		productDefinitionMode = getProductDefinitionMode(productDefinitionMode);
		
		//if the argProductContext is not present in hashmap then only use it It will save time to create the autopassJ object again and again
		if(!m_productContextsMap.containsKey(productContext))
		{
			
		    // The new instance gets only the data source type and file path properties, with no
		    // callback or scheduler, and it does not read the config file used by createInstance.
		    Properties properties = new Properties();
		    properties.setProperty("autopassj.pd.datasource.type", productDefinitionMode);
		    properties.setProperty("autopassj.pd.file.path", productContext);
		    setContext(productContext, new AutopassJ(properties, null, null, null));
		}
		// Updated even when an existing instance was reused, so the next executeAPI call looks up
		// this context.
		m_productContext = productContext;
        System.out.println(MESSAGES.getFormattedMessage("info.product.context.set", m_productContext));
	}
	
	/**
	 * Creates an autopass obj for the given product definition path.
	 * 
	 * @param strPDFPath
	 */
	private static AutopassJ setAutoPassPath(String strPDFPath)throws AutopassJException
    {
    	// The config file is reread on each call, so every instance gets its own Properties object
    	// and overriding the path affects only this instance.
    	Properties autopassJProp = getPropertiesFromFile(m_configFile);
		autopassJProp.setProperty("autopassj.pd.file.path", strPDFPath);
		AutopassJ autopass = new AutopassJ(autopassJProp ,null ,null,null);
	
		return autopass;
    }
	
	/**
	 * Reads the config file and returns properties
	 * 
	 * @param ConfFile
	 *            the conf file
	 * @return the properties from file
	 */
	private static Properties getPropertiesFromFile(String ConfFile) {
		// Create Instance of Properties
		Properties objProperties = new Properties();

		// Get the File to be Read; it is closed when the read ends
		try (FileInputStream objFileInpStmIs = new FileInputStream(ConfFile)) {
			// Read the File
			objProperties.load(objFileInpStmIs);
		} catch (FileNotFoundException exp) {
			// Returns null when the file cannot be opened or read, rather than throwing.
			objProperties = null;
		} catch (IOException exp) {
			objProperties = null;
		}

		return objProperties;
	}
	
	/**
	 * This function helps in return the product Definition mode for AutopassJ
	 * @param argMode - Product Definition Mode
	 * @return the product definition mode name
	 */
	private String getProductDefinitionMode(String argMode)
	{
		// Starts from the library default, so any value other than 1, 2 or 3 keeps that default.
		String productDefinitionMode = DefaultValues.getDefaultProductDefinitionMode();
		int mode = StringUtils.getIntegerValue(argMode);
		if(mode == 1)
		productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.Text.name();
		else if(mode == 2)
		productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.XML.name();
		else if(mode == 3)
		productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.DB.name();
		return productDefinitionMode;
			
	}
	
	
	/**
	 * Returns the argument. This function is usefule for trimming the leading and lagging spaces in the argumnet list
	 * @param argApiArgs
	 * @param argIndex
	 * @return the trimmed argument
	 */
	public String  getValue(ArrayList<String> argApiArgs,int argIndex)
	{
		 // Trims surrounding whitespace; an index at or beyond the list size throws
		 // IndexOutOfBoundsException, which the size checks in the handlers are there to prevent.
		 return argApiArgs.get(argIndex).trim();
		
	}
	
	/**
	 * Collects the non-comment, non-empty lines of a file in order, without splitting them into
	 * keys and values.
	 */
	private ArrayList<String> readPropertiesFile(String argPropertiesFile)
	{
		ArrayList<String> list= new ArrayList<String>();
		try
		{
		FileInputStream fileInputStream = new FileInputStream(argPropertiesFile);
		DataInputStream dataInputStream=new DataInputStream(fileInputStream);
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
		String apiLine=null;
		while((apiLine=bufferedReader.readLine())!=null)
		{
			// Lines starting with # or ! and completely empty lines are skipped; a line of spaces
			// is kept because it is not equal to "".
			if(apiLine.startsWith("#") == false && apiLine.startsWith("!") == false && !apiLine.equals(""))
			{
				list.add(apiLine);
				
			}
		}
		fileInputStream.close();
		dataInputStream.close();
		bufferedReader.close();
		}catch(Exception e)
		{
			// Any failure prints the file name and returns the lines collected so far, which is an
			// empty list when the file could not be opened.
			System.out.println(MESSAGES.getFormattedMessage("exception.error.reading.file", argPropertiesFile));
		}
		
		return list;
		
	}
	
	/**
     * This function helps to call getAllImplicitFeatureLicense API
     * @param argApiArgs
     */
    private void getAllImplicitFeatureLicense(ArrayList<String> argApiArgs)throws AutopassJException
    {
    	int argsSize = argApiArgs.size();
    	// Needs the subscriber ID at ref+1. The expired flag at ref+2 is read only when the size
    	// is exactly ref+3, and only the value 1 turns it on.
    	if (argsSize < m_apiArgReference+2)
    	{
               throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
    	}
    	
    	// Instances are rebuilt only after the size check passes, as in the other handlers.
    	apjInstances=createInstance(arrPDFs);
    	
    	String SubscriberID = getValue(argApiArgs, m_apiArgReference+1);
    	Properties apjProp = getSubProperties(SubscriberID);
    	Subscription apjSub = new Subscription(apjProp,apjInstances);
    	boolean isExpired = false;
    	if(argsSize == m_apiArgReference+3)
    	{
    		// With m_apiArgReference at 1 and a size of exactly 4, a "1" at index 3 sets
    		// isExpired; "0" or any other number leaves it false.
    		int flagValue = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
    		isExpired = (flagValue==1);
    	}
    	// A null list throws code 5997, while a non-null list is grouped by type before printing.
    	ArrayList<License> licenseList = apjSub.getAllImplicitFeatureLicense(isExpired);
    	if(licenseList !=null)
    	{
    		// reportLicenseType returns a HashMap, so the type groups print in no defined order.
    		HashMap<String,ArrayList<License>> mapLicenses = apjSub.reportLicenseType(licenseList);
    		for (Map.Entry<String, ArrayList<License>> entry : mapLicenses.entrySet()) {
    		    
    			// The null check comes first so equals is never called on a null key; empty keys,
    			// like keys outside the four names below, are skipped without output.
    			if(entry.getKey() ==null || entry.getKey().equals(""))
    			{
    			  //nothing to do  
    			}
    			else if(entry.getKey().equals("VUD_LICENSE"))
    			{
    				printVUDLicense(entry.getValue());
    			}
    			else if(entry.getKey().equals("CONSUMABLE_LICENSE"))
    			{
    				printConsumableLicense(entry.getValue());
    			}
    			else if(entry.getKey().equals("LC_LICENSE"))
    			{
    				printLCLicense(entry.getValue());
    			}
    			else if(entry.getKey().equals("OTHER_LICENSES"))
    			{
    				printLicenses(entry.getValue());
    			}
    			
    		}
    		
    	}
    	else 
    	throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found.subscriber"));
    	
    }
	
	
}
