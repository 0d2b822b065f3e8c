package com.britevex.birthday.domain.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class HTTP {
	/**
	 * Disables redirects for all HttpURLConnections in the process, not only this one. Returns
	 * false on any exception.
	 */
	public static boolean Changed(String aURL) {
		try {
			// set up some objects
			boolean bContentChanged = false;
			HttpURLConnection.setFollowRedirects(false);			
			URL url = new URL(aURL);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();

			// using the HEAD method we won't actually
			// get anything but the headers.
			// So it's much more effective than GET
			// when you just want to check for a change!
			con.setRequestMethod( "HEAD" );

			// Note: a server might not support this command.
			// In that case you must disconnect and
			// fall back to the regular GET approach.
			// maybe.

			// what's the response code?
			int nCode = con.getResponseCode();
			// Reports false only for a 304 (Not Modified) response code.
			if(nCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
				bContentChanged = false;
			} else {
				bContentChanged = true;
			}
			return bContentChanged;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns 0 when there is no Last-Modified header or on a URL or I/O error.
	 */
	public static long LastModified(String aURL) {
		// turn off redirect following so 301, 302, 
		// etc. are treated as 'errors'
		HttpURLConnection.setFollowRedirects(false);
		// set the URL
		URL url = null;
		try {
			url = new URL(aURL);

			// open the connection
			HttpURLConnection con = (HttpURLConnection)url.openConnection();

			// get the last modified date
			long nDate = con.getLastModified();

			// did we get a date back?
			if(nDate == 0) {
				System.out.println("No last-modified information.");
			} else {
				// yep, all present and accounted for
				System.out.println("Last-Modified: " + new Date(nDate));
			}
				
			return nDate;
		}
		catch(MalformedURLException e) {
		} catch (IOException e) {
		}
		return 0;
	}

}
