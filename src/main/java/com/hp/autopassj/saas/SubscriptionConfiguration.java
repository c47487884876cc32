/*
 * Gives callers per-subscription property access over one SubscriptionConfDataSource that is
 * chosen once, in the constructor. When SubscriptionManager.m_isSubConfDSEnabled is false, the
 * constructor loads SubscriptionTextDataSource by reflection for the given group. Otherwise it
 * takes the object held in SubscriptionManager.subConfDS. Each public method checks the data
 * source and its arguments with NullUtils.isNull and then forwards to the matching data source
 * method. When a check fails, the method returns null or false without calling the data source.
 * Exceptions thrown by the data source pass through unchanged.
 */
package com.hp.autopassj.saas;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.exception.saas.SubscriptionConfException;
import com.hp.autopassj.services.logger.Logger;

import java.lang.reflect.Constructor;
import java.util.Properties;

public class SubscriptionConfiguration
{
    private SubscriptionConfDataSource m_subDS=null;

    private static final Package PACKAGE = SubscriptionConfiguration.class.getPackage();
    private static final MessageImpl MESSAGES;
    private static final Logger LOG;
    private static final String CLASS = SubscriptionConfiguration.class.getName();

    static {
        MESSAGES = MessageFactory.getMessageSource( PACKAGE );
        LOG = Logger.getLogger( CLASS );
    }
	
    /**
     * The class name is built from this package's name, so the text data source must sit in the
     * same package and offer a public constructor taking one String. Any reflection failure,
     * including an exception thrown inside that constructor, becomes a SubscriptionConfException
     * that names the class.
     */
    public SubscriptionConfiguration(String autopassGroup) throws SubscriptionConfException
    {
        // Update the subscription data source if subconf data source is not enabled.
        if(!SubscriptionManager.m_isSubConfDSEnabled){ 
			
        String dataSourcename=PACKAGE.getName()+".SubscriptionTextDataSource";
        LOG.info("SubscriptionConfiguration", "Data Source Name"+dataSourcename);
        try
        {
        	Constructor<?> datasourceClass = Class.forName(dataSourcename).getConstructor(new Class[]{String.class});
        	m_subDS = (SubscriptionConfDataSource) datasourceClass.newInstance(new Object[] { autopassGroup});
        }
        catch(Exception e)
        {
            throw new SubscriptionConfException(7042,MESSAGES.getFormattedMessage( "exception.subconf.datasource.notfound", dataSourcename ));
        }
      }
        else{ // Subscription Configuration Data Source is enabled.
        
	  		// The flag and the object are read only here, so a later change to
	  		// SubscriptionManager.subConfDS does not reach an instance that is already built.
	  		m_subDS=SubscriptionManager.subConfDS;
	  
	  		if(m_subDS==null)
	  		{
	  			throw new SubscriptionConfException(7043,MESSAGES.getMessage( "exception.subconf.callback.datasource.object.notfound" ));
	  		}
        	}
    }
    
    
    /**
     * Returns null, not an empty Properties, when the check fails; callers must tell this apart
     * from a subscription that simply has no keys.
     */
    public Properties getSubscriptionProperty(String sub_id) throws SubscriptionConfException
    {
    	if (!NullUtils.isNull(m_subDS) && !NullUtils.isNull(sub_id) )
    	{
    		return m_subDS.readProperties(sub_id);
    	}
        return null;
    }

    public boolean setSubscriptionProperty(String sub_id,Properties prop) throws SubscriptionConfException
    {
    	if (!NullUtils.isNull(m_subDS) && !NullUtils.isNull(sub_id) && !NullUtils.isNull(prop))
    	{
    		return m_subDS.persistProperties(sub_id,prop);
    	}
        return false; 
    }

    public boolean setSubscriptionProperty(String sub_id, String key, String value) throws SubscriptionConfException
    {
    	// Every argument must pass the check, so a null value cannot be used to clear a key;
    	// removeSubscriptionProperty does that.
    	if (!NullUtils.isNull(m_subDS) && !NullUtils.isNull(key) && !NullUtils.isNull(value) && !NullUtils.isNull(sub_id)) 
    	{
    		return m_subDS.persistProperty(sub_id, key, value);
    	}
        return false;    	
    }

    public boolean removeSubscriptionProperty(String sub_id,String key) throws SubscriptionConfException
    {
    	if (!NullUtils.isNull(m_subDS) && !NullUtils.isNull(sub_id) && !NullUtils.isNull(key) )
    	{
    		return m_subDS.removeProperty(sub_id,key);
    	}
        return false;
    }

    public boolean removeSubscriptionProperty(String sub_id) throws SubscriptionConfException
    {
    	if (!NullUtils.isNull(m_subDS)  && !NullUtils.isNull(sub_id))
    	{
    		return m_subDS.removeProperty(sub_id);
    	}
        return false;
    }

	public SubscriptionConfDataSource getSubscriptionDataSourceObject() {
		return m_subDS;
	}
	
	/**
	 * No check is needed, because the constructor either assigns a non-null m_subDS or throws.
	 */
	public String getSubscriptionDataSourceName() {
		return m_subDS.getDataSourceName();
	}
	
}
