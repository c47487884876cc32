/*
 * Holds the numeric reference codes for the demo's license calls, the command-line option strings,
 * and console helpers that print errors, usage text, licenses and dates. getAPINamesTable maps
 * each call name to its code, and getAPIName reverses that mapping through getKeyFromValue. When
 * no name matches, getAPIName falls back to a message from the package's message source.
 * printLicenseObject prints only the attributes that are set and formats start and expiry dates
 * with convertLongDateToString. convertLongDateToString relies on getDayOfWeek and getMonthOfYear
 * for the day and month names.
 */
package com.hp.autopassj.demo;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.ErrorDetails;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class AutopassJSaaSDemoConstants {
	
	/**
	 * The message source is looked up once, when the class loads, by this class's package;
	 * getAPIName is the only member that reads it.
	 */
	private static final Package PACKAGE = AutopassJSaaSDemoConstants.class.getPackage();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	
	/**
	 * Reference numbers a user gives with -r, matching the list in printAPIUsage. Every code
	 * except INIT_PATH has an entry in getAPINamesTable, so getAPIName(1) returns the fallback
	 * message rather than a call name.
	 */
	public static final int INIT_PATH =1;
	public static final int ADD_SUBSCRIPTIONS = 2;
	public static final int GET_ALL_SUBSCRIPTIONID_LIST = 3;
	public static final int GET_SUBSCRIPTIONSID_LIST =4;
	public static final int GET_EXPIRED_SUBSCRIPTIONSID_LIST = 5;
	public static final int UNSUBSCRIBE =6; 
	public static final int GET_ALL_IMPLICIT_FEATURES = 7;
	public static final int GET_AGGREGATED_CAPACITY =8;
	public static final int GET_FEATURE_DETAILS =9;
	public static final int GET_ALL_EXPLICIT_FEATURES =10;
	public static final int REPORT_VALID_LICENSES =11;
	public static final int REPORT_VALID_LICENSES_DATE =12;
	public static final int REPORT_EXPIRED_LICENSES =13;
	public static final int SUB_PROD_FTR_CANRUN =14;
	public static final int SUB_PROD_FTR_ISEXIST = 15;
	public static final int SUB_PROD_FTR_ISEXPIRED =16;
	public static final int SUB_PROD_FTR_ISVALIDNODE =17;
	public static final int SUB_PROD_FTR_ISBEFORESTARTDATE = 18;
	public static final int SUB_PROD_FTR_ISOVERIDDEN =19;
	public static final int REGISTER_NOTIFICATION=20;
	public static final int UNREGISTER_NOTIFICATION=21;
	public static final int GET_ALL_IMPLICIT_FEATURES_LICENSES =22;
	
	/**
	 * The exitAutoPass call uses 0, the same int value as SUCCESS below; both are plain ints, so
	 * nothing in this class keeps call codes apart from result codes.
	 */
	public static final int EXIT_AUTOPASS =0;
	
	public static int SUCCESS=0;
	public static int FAILURE = 1;
	
	/**
	 * printUsage describes -c, -cb and -ls, and printAPIUsage describes -r; -ss is described by
	 * neither.
	 */
	public static final String CONFIG_FILE_OPT = "-c";
	public static final String CALLBACK_FILE_OPT = "-cb";
	public static final String LICENSE_SCHEDULER_OPT = "-ls";
	public static final String SECRET_KEY_SCHEDULER_OPT = "-ss";
	public static final String QUIT = "quit";
	public static final String CONTINUE = "c";
	public static final String SPACE = " ";
	public static final String EMPTY_STRING = "";
	public static final String COLON =":";
	public static final String FOREVER ="Forever";
	public static final String NEW_LINE = "\n";
	public static final String  QUOTE ="\"";
	public static final String HASH ="#";
	public static final String EXCL="!";
	/**
	 * Special seconds value that is shown as "Forever" instead of being converted as a date;
	 * LicenseExpiry checks it too.
	 */
	public static final long    LONG_DATE = 900703;
	public static final String API_OPTION = "apiOption";
	public static final String PD_FILE = "pdfile";
	public static final String OEM = "OEM";
	public static final String REF ="-r";
	
	
	/**
	 * Method: printException
	 * @param errorDetails the error details to print
	 * @return void
	 * This method prints the error details.
	 */
	public static void printException(ErrorDetails errorDetails){
		System.out.println();
		System.out.println("Error code       : "+errorDetails.getErrorCode());
		System.out.println("Error message    : "+errorDetails.getErrorMessage());
		System.out.println("Custom message   : "+errorDetails.getCustomMessage());
		System.out.println();
	}
	
	/**
	 * Method: printUsage
	 * @return void 
	 * This method prints the application usage. 
	 */
	public static void printUsage(){
		System.out.println();
		System.out.println("java AutopassJSaaSDemo  < -c < config file > > [-cb < call back data source class name> ] [ -ls < licenses scheduler class name > < license scheduler delay > ] ");  
		System.out.println();
		System.out.println("\t-c\tThe configuration file for AutopassJ.");
		System.out.println("\t-cb\tThe callback data source class name .");
		System.out.println("\t-ls\tThe license scheduler class name and delay.");
		System.out.println("\t-h\tDisplays help message.");
		System.out.println();
	}
	
	/**
	 * Method: printAPIUsage
	 * @return void 
	 * This method prints the API usage.
	 */
	public static void printAPIUsage(){
		System.out.println();
		System.out.println("Usage:  java AutopassJSaaSDemo [AutopassJSaaS Call Name] [-r <AutopassJSaaS Call Reference No.>] <Parameters>\n");  
		System.out.println("\t-h \tDisplays Usage for Demo application.");
		System.out.println("\t-r \tUse Reference Number to invoke AutopassJ Call.");
		System.out.println("AutopassJSaaS Call Reference Numbers.");
		System.out.println("\t0\texitAutoPass  ");
		System.out.println("\t2\taddSubscriptions <subscriberIDList - Customer1,customer2,..> <File Containing Licenses> [Validation required - 0-false,1=true]");
		System.out.println("\t3\tgetAllSubscriptionIDList ");
		System.out.println("\t4\tgetSubscriptionsIDList <Feature ID> <Feature version> ");
		System.out.println("\t5\tgetExpiredSubscriptionsIDList <Date - MM/DD/YYYY> ");
		System.out.println("\t6\tunsubscribe <subscriberID> ");
		System.out.println("\t7\tgetAllImplicitFeatures <subscriberID> ");
		System.out.println("\t8\tgetAggregatedCapacity <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t9\tgetFeatureDetails <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t10\tgetAllExplicitFeatures <subscriberID> ");
		System.out.println("\t11\treportValidLicenses <subscriberID> <Feature ID> <Feature version> ");
		System.out.println("\t12\treportValidLicensesForDate <subscriberID> <FromDate - MM/DD/YYYY> <ToDate - MM/DD/YYYY> ");
		System.out.println("\t13\treportExpiredLicenses <subscriberID>");  
		System.out.println("\t14\tsubscriptionFeatureCanRun <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t15\tsubscriptionFeatureIsExist <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t16\tsubscriptionFeatureIsExpired <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t17\tsubscriptionFeatureIsValidNode <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t18\tsubscriptionFeatureIsBeforeStartDate <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t19\tsubscriptionFeatureIsOveridden <subscriberID> <Feature ID> <Feature version> [Date - MM/DD/YYYY] ");
		System.out.println("\t20\tregisterNotification <subscriberIDList - Customer1,customer2,..> <Days In Advance for Expiry> <File Path>");
		System.out.println("\t21\tunRegisterNotification <subscriberIDList - Customer1,customer2,..> "); 
		System.out.println("\t22\tgetAllImplicitFeatureLicense <subscriberID> <isExpired> 0-false,1=true ");
		System.out.println();
	}
	
	/**
	 * Builds a fresh table on every call, so each getAPIName lookup rebuilds it. Each code maps
	 * from exactly one name, which lets the reverse lookup in getKeyFromValue find at most one key
	 * per code.
	 */
	public static Hashtable<String,Integer> getAPINamesTable(){
		Hashtable<String,Integer> apiNames= new Hashtable<String,Integer>();
		apiNames.put("addSubscriptions", new Integer(ADD_SUBSCRIPTIONS));
		apiNames.put("getAllSubscriptionIDList", new Integer(GET_ALL_SUBSCRIPTIONID_LIST));
		apiNames.put("getSubscriptionsIDList", new Integer(GET_SUBSCRIPTIONSID_LIST));
		apiNames.put("getExpiredSubscriptionsIDList", new Integer(GET_EXPIRED_SUBSCRIPTIONSID_LIST));
		apiNames.put("unsubscribe", new Integer(UNSUBSCRIBE));
		apiNames.put("getAllImplicitFeatures", new Integer(GET_ALL_IMPLICIT_FEATURES));
		apiNames.put("getAggregatedCapacity", new Integer(GET_AGGREGATED_CAPACITY));
		apiNames.put("getFeatureDetails", new Integer(GET_FEATURE_DETAILS));
		apiNames.put("getAllExplicitFeatures", new Integer(GET_ALL_EXPLICIT_FEATURES));
		apiNames.put("reportValidLicenses", new Integer(REPORT_VALID_LICENSES));
		apiNames.put("reportValidLicensesForDate", new Integer(REPORT_VALID_LICENSES_DATE));
		apiNames.put("reportExpiredLicenses", new Integer(REPORT_EXPIRED_LICENSES));
		apiNames.put("subscriptionFeatureCanRun", new Integer(SUB_PROD_FTR_CANRUN));
		apiNames.put("subscriptionFeatureIsExist", new Integer(SUB_PROD_FTR_ISEXIST));
		apiNames.put("subscriptionFeatureIsExpired", new Integer(SUB_PROD_FTR_ISEXPIRED));
		apiNames.put("subscriptionFeatureIsValidNode", new Integer(SUB_PROD_FTR_ISVALIDNODE));
		apiNames.put("subscriptionFeatureIsBeforeStartDate", new Integer(SUB_PROD_FTR_ISBEFORESTARTDATE));
		apiNames.put("subscriptionFeatureIsOveridden", new Integer(SUB_PROD_FTR_ISOVERIDDEN));
		apiNames.put("getAllImplicitFeatureLicense", new Integer(GET_ALL_IMPLICIT_FEATURES_LICENSES));
		apiNames.put("registerNotification", new Integer(REGISTER_NOTIFICATION));
		apiNames.put("unRegisterNotification", new Integer(UNREGISTER_NOTIFICATION));
		apiNames.put("exitAutoPass", new Integer(EXIT_AUTOPASS));
		return apiNames;
	}

	/**
	   Method: printLicenseObject
	   @param argLicense : License object
	   @return void
	   This method prints the License object.
	 */
	public static void printLicenseObject(License argLicense){

		
			//Check for the attributes before Printing
			System.out.println("");
			// Every attribute is compared with its "absent" marker before printing: -1 for numeric
			// getters and null for object getters. Missing attributes are skipped, so the number
			// of printed lines varies from license to license.
			if(argLicense.getRawLicense()!=null){
				System.out.println("\tLicense string        : "+argLicense.getRawLicense());
			}
			if(argLicense.getPasswordType()!=-1){
				System.out.println("\tPassword type         : "+argLicense.getPasswordType());
			}
			if(argLicense.getFeatureID()!=-1){
				System.out.println("\tFeature ID            : "+argLicense.getFeatureID());
			}
			if(argLicense.getFeatureVersion()!=null){
				System.out.println("\tFeature version       : "+argLicense.getFeatureVersion());
			}
			if(argLicense.getFeatureDescription()!=null){
				System.out.println("\tFeature description   : "+argLicense.getFeatureDescription());
			}
			if(argLicense.getProductNumber()!=null){
				System.out.println("\tProduct number        : "+argLicense.getProductNumber());
			}
			if(argLicense.getLTU()!=-1){
				System.out.println("\tLTU                   : "+argLicense.getLTU());
			}
			if(argLicense.getCapacityLong()!=-1){
				System.out.println("\tCapacity              : "+argLicense.getCapacityLong());
			}
			// Both the null check and the empty check are needed before looping; each locking type
			// is then printed on its own line.
			if(argLicense.getLockedTypeList()!=null && !argLicense.getLockedTypeList().isEmpty()){
				for (int lock : argLicense.getLockedTypeList()) {
					System.out.println("\tNode type(Locking)    : "+lock);
				}
			}
			if(argLicense.getExtStartDate()!=-1){
				// Extended dates are seconds values, so they pass through convertLongDateToString,
				// which also turns the LONG_DATE value into "Forever".
				System.out.println("\tStart date            : "+convertLongDateToString (argLicense.getExtStartDate ()));
			}
			if(argLicense.getExtExpiryDate()!=-1){
				System.out.println("\tExpiration date       : "+convertLongDateToString(argLicense.getExtExpiryDate()));
			}
			if(argLicense.getDeviceID()!=null){
				// The subscriber ID shown here is the license's device ID.
				System.out.println("\tSubscriber ID         : "+argLicense.getDeviceID());
			}
			if(argLicense.getAnnotation()!=null){
				System.out.println("\tAnnotation            : "+argLicense.getAnnotation());
			}
			System.out.println();
		
	}
	
	/**
	 * The blank line is printed even when subscriberID is null; only the ID line is skipped in
	 * that case.
	 */
	public static void printSubscriber(String subscriberID){
		System.out.println("");
		if(subscriberID!=null){
			System.out.println("ID:  "+subscriberID);
		}

	}
	

	/**
	 * Method : convertLongDateToString
	 * @param argDate date in seconds
	 * @return String
	 * Returns the date in the desired String format
	 */
	public static String convertLongDateToString(long argDate){
		String stringDate = null;
		// The two special values are checked before any calendar conversion. -1 gives an empty
		// string and LONG_DATE gives "Forever", so neither one is ever shown as a real date.
		if(argDate == -1){
			stringDate = EMPTY_STRING;
		}else if(argDate == LONG_DATE ){
			stringDate = FOREVER;
		}else{
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			// Seconds are multiplied by 1000 to get the milliseconds Date expects, and the
			// multiplication is done in long arithmetic. For example, 86400 becomes 86400000 ms,
			// which is 2 January 1970 00:00 UTC, and the calendar reads it in the default time
			// zone.
			gregorianCalendar.setTime(new Date(argDate*1000));
			// The result has the form day-name month-name day hour:minute:second year, with no
			// zero padding. For example, 0 read in a UTC zone gives "Thu Jan 1 0:0:0 1970".
			stringDate = ""+getDayOfWeek(gregorianCalendar.get(Calendar.DAY_OF_WEEK))+ SPACE+getMonthOfYear(gregorianCalendar.get(Calendar.MONTH))+ SPACE+gregorianCalendar.get(Calendar.DAY_OF_MONTH)+SPACE+gregorianCalendar.get(Calendar.HOUR_OF_DAY)+COLON+gregorianCalendar.get(Calendar.MINUTE)+COLON+gregorianCalendar.get(Calendar.SECOND)+SPACE+gregorianCalendar.get(Calendar.YEAR)+"";
			
		}
		return stringDate;
	}
	
	private static String getDayOfWeek(int dayOfWeek){
		String strDayOfWeek = EMPTY_STRING;
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); any other value leaves the
		// result as the empty string.
		switch(dayOfWeek){
		case 1: strDayOfWeek = "Sun"; break;
		case 2: strDayOfWeek = "Mon"; break;
		case 3: strDayOfWeek = "Tue"; break;
		case 4: strDayOfWeek = "Wed"; break;
		case 5: strDayOfWeek = "Thu"; break;
		case 6: strDayOfWeek = "Fri"; break;
		case 7: strDayOfWeek = "Sat"; break;
		default: break;
		}
		return strDayOfWeek;
	}
	
	private static String getMonthOfYear(int monthOfYear){
		String strMonthOfYear = EMPTY_STRING;
		// Calendar.MONTH is zero-based, so 0 is January and 11 is December; any value outside that
		// range yields an empty string.
		switch(monthOfYear){
		case 0: strMonthOfYear = "Jan"; break;
		case 1: strMonthOfYear = "Feb"; break;
		case 2: strMonthOfYear = "Mar"; break;
		case 3: strMonthOfYear = "Apr"; break;
		case 4: strMonthOfYear = "May"; break;
		case 5: strMonthOfYear = "Jun"; break;
		case 6: strMonthOfYear = "Jul"; break;
		case 7: strMonthOfYear = "Aug"; break;
		case 8: strMonthOfYear = "Sep"; break;
		case 9: strMonthOfYear = "Oct"; break;
		case 10: strMonthOfYear = "Nov";  break;
		case 11: strMonthOfYear = "Dec";  break;
		default: break;
		}
		return strMonthOfYear;
	}
	
	
	
public static String getAPIName(int argApiNumber){
		
		// The code is boxed so that getKeyFromValue can compare it with the table's Integer
		// values. A code with no table entry gives null here.
		String apiName = getKeyFromValue(AutopassJSaaSDemoConstants.getAPINamesTable(), new Integer(argApiNumber));
		if(apiName==null){
			// The unmatched number is formatted into the "info.api.not.exixts" message, so callers
			// always receive a printable string and never null.
			apiName =MESSAGES.getFormattedMessage("info.api.not.exixts", argApiNumber);
		}
		
		return apiName;
	}
	
	/**
	 * A linear scan over the keys that returns the first key whose value equals argValue, or null
	 * when none matches. The order in which Hashtable keys are visited is unspecified, so the
	 * result depends on that order only if two keys share a value.
	 */
	public static String getKeyFromValue(Hashtable<String,Integer>hashTable, Integer argValue){
		
		String key= null;
		java.util.Set<String> keySet = hashTable.keySet();
		java.util.Iterator<String> iterator = keySet.iterator();
		while(iterator.hasNext()){
			String tempKey= iterator.next();
			// equals compares Integer values, not identities. This matters because
			// getAPINamesTable and getAPIName both create new Integer instances. hashTable.get
			// never returns null here, because a Hashtable cannot hold null values.
			if(hashTable.get(tempKey).equals(argValue)){
				key = tempKey;
				break;
			}
			
		}
		return key;
	}

}
