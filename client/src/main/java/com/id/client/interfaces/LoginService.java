package com.id.client.interfaces;

/**
 * LoginService : Login interface
 */
public interface LoginService {

	// authentication
	public boolean authenticate(String user, char[] pass, String prod);
}
