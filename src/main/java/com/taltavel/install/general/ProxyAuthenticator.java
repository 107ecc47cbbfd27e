package com.taltavel.install.general;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the proxy's request for credentials with the user name and password it was given.
 */
public class ProxyAuthenticator extends Authenticator
{
	private String user;
	private String password;

	public ProxyAuthenticator(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password.toCharArray());
	}
}
