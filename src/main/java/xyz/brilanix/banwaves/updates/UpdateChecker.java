/*
 * Fetches the latest version string from SpigotMC's legacy update endpoint as the first line of
 * the plain-text response, and returns null after logging a message if the request fails.
 */
package xyz.brilanix.banwaves.updates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import xyz.brilanix.banwaves.utils.MSG;

/**
 * Checks for updates.
 */
public class UpdateChecker {

	/**
	 * @return Latest SpigotMC version, or null if it could not be fetched.
	 */
	public static String getSpigotVersion() {
		try {
			URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=68041");
			URLConnection connect = url.openConnection();
			// Try-with-resources closes the reader and its stream even if reading throws.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream()))) {
				// readLine returns null for an empty body.
				return reader.readLine();
			}
		} catch (MalformedURLException e) {
			// This catch must precede the IOException one because MalformedURLException is a
			// subclass; execution then falls through to the final return.
			MSG.log("&4Could not grab latest version from spigot.");
		} catch (IOException e) {
			MSG.log("&4Could not grab latest version from spigot.");
			return null;
		}
		return null;
	}

}
