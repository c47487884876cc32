package com.hp.autopassj.demo;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.saas.LicenseExpiryNotification;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The implementation of LicenseExpiryNotification. This class has a notify method to 
 * enable custom users to know about license expiry, which writes the data to the a text file.  
 * @see com.hp.autopassj.saas.LicenseExpiryNotification
 */

public class LicenseExpiry implements LicenseExpiryNotification{
	
	public int temp=1;
	
	public String strFileName;
	
	private static final String NEW_LINE = System.getProperty("line.separator");
	
	/**
	 * This function is used to convert the long value returned by
	 * getExtStartDate() & getExtExpiryDate() methods of License class 
	 * to String.
	 * 
	 * The method also checks for the special case in the API, where 
	 * a value of -1 corresponds to absence of the value for Expiry Date/
	 * Start Date. It also checks for the special case where 900703L means 
	 * "Forever".
	 * 
	 * @param lngExpDate long value provided in the API calls for start/expiration dates
	 * @return String string representation of the long value
	 */
	public static String convertLongDateToString(long lngExpDate) {
		
		// Dates are in seconds; -1 means no date and LONG_DATE means "Forever", as in the demo
		// printer.
		if (lngExpDate == -1)
			return "";
		else if (lngExpDate == AutopassJSaaSDemoConstants.LONG_DATE) // like indefinite
			return "Forever";
		GregorianCalendar tempCalendar = new GregorianCalendar();
		tempCalendar.setTime(new Date(lngExpDate * 1000));
		// Month is one-based here, e.g. 86400 seconds prints as 1/2/1970 in a UTC zone.
		return "" + (tempCalendar.get(Calendar.MONTH) + 1) + "/"
		+ tempCalendar.get(Calendar.DAY_OF_MONTH) + "/"
		+ tempCalendar.get(Calendar.YEAR);
		}
	
	
	/**
	 * The notify method as implemented in this class writes the data to
	 * the text file named by strFileName.
	 */
	public void notify(ArrayList<License> LicensesListAPJCore){
		
		FileOutputStream fos=null;
		DataOutputStream dos=null;
		
		int j=0;
		try {
			// The file is created or overwritten on each call, so only the latest notification's
			// licenses are kept.
			File fileName = new File(strFileName);
			fos = new FileOutputStream(fileName);
			dos = new DataOutputStream(fos);
			
		
			for (j=0;j<LicensesListAPJCore.size();j++){
		
			String strSubDetails= "Subscriber Expiry Details: "+"Subscriber ID-"+LicensesListAPJCore.get(j).getDeviceID() +" ~ "
			+ "Feature ID-"+LicensesListAPJCore.get(j).getFeatureID()+" ~ "+ "Expiry Date-"
			+convertLongDateToString(LicensesListAPJCore.get(j).getExtExpiryDate())+NEW_LINE;
			
			// writeBytes keeps only the low byte of each character, so non-Latin-1 IDs are altered
			// in the file.
			dos.writeBytes(strSubDetails);
		}// end of for loop
		
		// Close the output streams
		dos.close();
		// The streams are closed only on success; if a write throws, they stay open, because there
		// is no finally block.
		fos.close();
		}catch(IOException IOE){
			System.out.println("Error in Writing to the File "+ strFileName+ " because: "+IOE.getMessage());
		}
		
		}

	
}
