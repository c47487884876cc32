/*
 * Callback contract for reporting tenants added under a primary tenant.
 */
package com.hp.autopassj.saas.ta;

import java.util.Set;

public interface TenantListner {

	/**
	 * Receives the primary tenant's id and the new tenant ids.
	 */
	public void tenantsAdded(String primaryTenantId,Set<String> newTenants);
}
