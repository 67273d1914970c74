/*
 * String constants for Twitter OAuth sign-in: the callback URI prefix and the key names auth_url,
 * oauth_verifier and oauth_token.
 */
package com.quadevan.moviebox.twitter;

public class Constants{
	
	public static final String TWITTER_CALLBACK_PREFIX = "twitter4a://callback";
	
	public static final String URL_TWITTER_AUTH = "auth_url";
	public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	public static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";	

}
