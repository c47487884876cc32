/*
 * Keeps subscription properties in one properties file in the group's data directory, writing each
 * key as "<sub_id>.<key>". Every public method is synchronized and runs the same cycle. First,
 * getSubscriptionConfData opens raConfFile and reloads m_properties from disk. The method then
 * filters or changes those entries, and the writing methods truncate the file and rewrite every
 * kept entry through propertyLine. Finally, closeConfigurationFile releases the handle on both
 * success and failure. raConfFile and m_properties are instance fields reused by each call, so
 * synchronized keeps one call's open, rewrite and close from interleaving with another's on the
 * same instance.
 */
package com.hp.autopassj.saas;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.exception.saas.SubscriptionConfException;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Properties;

public class SubscriptionTextDataSource extends SubscriptionConfDataSource {

	/**
	 * Returned by getDataSourceName, which SubscriptionConfiguration.getSubscriptionDataSourceName
	 * passes on.
	 */
	private String defaultDS = "Text";
	/**
	 * Replaced on every call by a fresh load from the file, so an edit made to the file between
	 * calls is picked up.
	 */
	private Properties m_properties = null;
	private static String strFileSeparator = System.getProperty("file.separator");
	private String m_subConfPropertyFile =null;
	
	private static final Package PACKAGE = SubscriptionConfiguration.class.getPackage();
	private static final MessageImpl MESSAGES;
	private static final Logger LOG;
	private static final String CLASS = SubscriptionConfiguration.class.getName();
	/**
	 * Each instance has its own handle; each call reopens it and then closes it.
	 */
	private RandomAccessFile raConfFile = null;
	/**
	 * The default is always overwritten by the constructor's argument.
	 */
	private String m_autopassGroup= "AUTOPASS_DEFAULT_GROUP";

	static {
		MESSAGES = MessageFactory.getMessageSource( PACKAGE );
		LOG = Logger.getLogger( CLASS );
	}
	
	@Override
	public String getDataSourceName() {
		return defaultDS;
	}

	public SubscriptionTextDataSource(String argAutopassGroup)
	{
		m_autopassGroup= argAutopassGroup;
		// The path is fixed at construction; a later change to the group's data directory is not
		// followed.
		m_subConfPropertyFile=ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getDataDir()+strFileSeparator+"SubscriptionConfiguration.properties";		
	}
	
	/**
	 * Opens the configuration file and loads its properties.
	 * @throws SubscriptionConfException
	 */
	private void getSubscriptionConfData() throws SubscriptionConfException
	{
		
		// The existence check happens before the file is opened, because opening in "rw" mode
		// creates a missing file and would hide that it was new.
		boolean confFileExist = true;
		  try
		  {
			  File confFile = new File(m_subConfPropertyFile);
			  confFileExist=confFile.exists();
			  raConfFile = new RandomAccessFile(confFile, "rw");
		  }
		  catch (Exception exc) {
			  throw new SubscriptionConfException(7044,MESSAGES.getFormattedMessage( "exception.subconf.file.init.failed",m_subConfPropertyFile,exc.getMessage() ));
		  }

		  //Set write permission for all users on a newly created file
		  if(confFileExist==false)
		  {
			try
			{
				FileUtils.setWritePermission(m_subConfPropertyFile);
			}
			catch(Exception excObj)
			{
				closeConfigurationFile();
				throw new SubscriptionConfException(7047,"Failed to set Write prermission for all users .File name:- "+m_subConfPropertyFile);
			}
		  }
		
		// The properties are read by path, separately from raConfFile, which stays open on return;
		// every caller must close it afterwards.
		m_properties =Utilities.getProperties(m_subConfPropertyFile);
		if ( NullUtils.isNull( m_properties ) ) {
			closeConfigurationFile();
			throw new SubscriptionConfException(7044,MESSAGES.getFormattedMessage( "exception.subconf.file.init.failed",m_subConfPropertyFile ));
		}
		
	}
	
	/**
	 * Close errors are swallowed so that this can run inside the catch blocks without hiding the
	 * original exception.
	 */
	private void closeConfigurationFile() {
		try {
			raConfFile.close();
		}
		catch (Exception e) {}
	}

	/**
	 * Returns the "key=value" line with the escapes of the properties format, so that the file is
	 * read back with the same keys and values.
	 */
	private static String propertyLine(String argKey, String argValue) throws IOException {
		Properties line = new Properties();
		line.setProperty(argKey, argValue);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		line.store(out, null);
		String text = out.toString("ISO-8859-1");
		// store() writes a comment line with the date first.
		return text.substring(text.indexOf('\n') + 1);
	}

	/**
	 * Matching is case-sensitive, unlike removeProperty(String, String).
	 */
	@Override
	public synchronized Properties readProperties(String sub_id) throws SubscriptionConfException {
		
		this.getSubscriptionConfData();
		Properties prop= new Properties();
		Enumeration<Object> keyEnum = m_properties.keys();
		LOG.info("readProperties", "Properties :"+m_properties);
		while(keyEnum.hasMoreElements()){ 
			String key = keyEnum.nextElement().toString();
		 
		 // Only keys stored as "<sub_id>.<key>" belong to this subscription.
		 if(key.startsWith(sub_id + ".")){
			String value = m_properties.get(key).toString();
			
			// Strips the "<sub_id>." prefix: for "s1" the key "s1.a.b" yields "a.b".
			String subid_key = key.substring(sub_id.length() + 1);
			prop.put(subid_key, value);
		 }
		}
		
		closeConfigurationFile();
		return prop;
	}

	/**
	 * Add a property in the DS, no property should be lost in this case
	 */
	@Override
	public synchronized boolean persistProperties(String sub_id, Properties prop) throws SubscriptionConfException {
	
		// Stays false when no line is written; for example, an empty prop on an empty file returns
		// false even though nothing failed.
		boolean persistSuccess=false;
		this.getSubscriptionConfData();
		Enumeration<Object> keyEnumarg = prop.keys();
		while(keyEnumarg.hasMoreElements()){ 
			String key = keyEnumarg.nextElement().toString();
			String value= prop.getProperty(key);
			// An existing "<sub_id>.<key>" is overwritten, and other subscriptions' keys are kept
			// because the whole loaded file is written back.
			String subid_key = sub_id.concat("."+key);
			m_properties.put(subid_key, value);
		 
		}
		
		try
		{
			LOG.info("persistProperties", "Configuration File :"+m_subConfPropertyFile);
			// The whole file is truncated and rewritten in Hashtable enumeration order, so line
			// order and any comments in the file are not preserved.
			raConfFile.setLength(0);							                                      
			Enumeration<Object> keyEnumWrite = m_properties.keys();
			while (keyEnumWrite.hasMoreElements())
			{
				String key = keyEnumWrite.nextElement().toString();		
				String value=m_properties.getProperty(key);
				if(raConfFile.getChannel().isOpen())
				{
					// Seeking to the end after truncation appends each line in turn, escaped as
					// properties.
					raConfFile.seek(raConfFile.length());                                       
					raConfFile.writeBytes(propertyLine(key, value));
					persistSuccess=true;
				}
			}
		}
		catch(Exception e)
		{
			persistSuccess=false;
			closeConfigurationFile();
			throw new SubscriptionConfException(7045,MESSAGES.getFormattedMessage( "exception.subconf.persist.failed",e.getMessage()));
		}
		closeConfigurationFile();	
		return persistSuccess;
	}

	/**
	 * Add a key value pair in the DS, no property should be lost in this case
	 */
	@Override
	public synchronized boolean persistProperty(String sub_id, String keyarg, String valuearg) throws SubscriptionConfException {
	
		boolean persistSuccess=false;
		this.getSubscriptionConfData();
			// After this put, m_properties holds at least one entry, so the result is true unless
			// the channel is found closed.
			String subid_key = sub_id.concat("."+keyarg);
			m_properties.put(subid_key, valuearg);
		// The enumeration is taken after the put, so the new pair is included in the rewrite.
		Enumeration<Object> keyEnum = m_properties.keys();
		try
		{
			LOG.info("persistProperty", "Configuration File :"+m_subConfPropertyFile);
			raConfFile.setLength(0);							                                      
			while (keyEnum.hasMoreElements())
				{
					String key = keyEnum.nextElement().toString();
					String value=m_properties.getProperty(key);
					if(raConfFile.getChannel().isOpen())
						{
							raConfFile.seek(raConfFile.length());                                       
							raConfFile.writeBytes(propertyLine(key, value));
							persistSuccess=true;
						}
				}
		}
		catch(Exception e)
		{
			persistSuccess=false;
			closeConfigurationFile();
			throw new SubscriptionConfException(7045,MESSAGES.getFormattedMessage( "exception.subconf.persist.failed",e.getMessage()));
		}
		closeConfigurationFile();	
		return persistSuccess;
		
	}

	@Override
	public synchronized boolean removeProperty(String sub_id, String keyarg) throws SubscriptionConfException {

		this.getSubscriptionConfData();
		Enumeration<Object> keyEnum = m_properties.keys();
		boolean removeSuccess = false;
		// equalsIgnoreCase is used: for sub_id "s1" and key "a", both "s1.a" and "S1.A" are
		// dropped, and the result is true if any line matched.
		String remove_key=sub_id.concat("."+keyarg);
		try
		{
		  	 LOG.info("removeProperty", "Configuration File :"+m_subConfPropertyFile);
		  	 // Truncating before the loop means that an exception part way through leaves only the
		  	 // lines written so far.
		  	 raConfFile.setLength(0);                                 
		  		 while (keyEnum.hasMoreElements())
		  		 {
		  		 	String key = keyEnum.nextElement().toString();
		    		if(!key.equalsIgnoreCase(remove_key)){
		    		    if(raConfFile.getChannel().isOpen())
		    		    {
		    		        String value= m_properties.getProperty(key);
		    		        raConfFile.seek(raConfFile.length());                                     
		    		        raConfFile.writeBytes(propertyLine(key, value));
		    		    }
		    		}
		    		else
		    		{
		    		    removeSuccess = true;
		    		}
		  		 }
		}

		catch(Exception e)
		{
			removeSuccess=false;
			closeConfigurationFile();
			throw new SubscriptionConfException(7046,MESSAGES.getFormattedMessage( "exception.subconf.remove.failed",e.getMessage()));
		}
		closeConfigurationFile();	
		return removeSuccess;
	}

	@Override
	public synchronized boolean removeProperty(String sub_id) throws SubscriptionConfException {
		
        this.getSubscriptionConfData();
		Enumeration<Object> keyEnum = m_properties.keys();
		Properties propTemp = new Properties();
		boolean removeSuccess = false;
		// Surviving entries are collected first, so the file is truncated only after the filtering
		// is done.
		while (keyEnum.hasMoreElements())
		{
			String key = keyEnum.nextElement().toString();
			String value=m_properties.getProperty(key);
		    // Uses the same prefix test as readProperties.
		    if(!key.startsWith(sub_id + ".")){
    			propTemp.put(key, value);
    		}
    		else
    		{
    		    // True when at least one key of the subscription existed; removing an unknown
    		    // sub_id rewrites the file unchanged and returns false.
    		    removeSuccess=true;
    		}
		}
		try
		{
			LOG.info("removeProperty", "Configuration File :"+m_subConfPropertyFile);
			raConfFile.setLength(0);
			Enumeration<Object> keyEnumTemp = propTemp.keys();
			while (keyEnumTemp.hasMoreElements())
			{
				String key = keyEnumTemp.nextElement().toString();
				if(raConfFile.getChannel().isOpen())
				{
					// Reads from m_properties rather than propTemp; both hold the same value for
					// every surviving key.
					String value=m_properties.getProperty(key);
					raConfFile.seek(raConfFile.length());                                     
					raConfFile.writeBytes(propertyLine(key, value));
				}				
			}
		}
		catch(Exception e)
		{
			removeSuccess=false;
			closeConfigurationFile();
			throw new SubscriptionConfException(7046,MESSAGES.getFormattedMessage( "exception.subconf.remove.failed",e.getMessage()));
		}
		closeConfigurationFile();
		
		return removeSuccess;
	}

}
