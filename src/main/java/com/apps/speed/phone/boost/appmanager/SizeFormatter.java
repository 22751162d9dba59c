/*
 * Turns a byte count into a short label using 1024-based units. GB always shows one decimal, MB
 * and KB drop the decimal above 100, and smaller counts print as whole bytes.
 */
package com.apps.speed.phone.boost.appmanager;

public class SizeFormatter {

	public static String formatSize(long sizeInBYTE) {
		String ret = "0B";

		long MB = 1024L * 1024L;
		long GB = MB * 1024L;
		float temp = 0;

		if (sizeInBYTE >= GB) {
			temp = (float) sizeInBYTE / GB;
			ret = String.format("%.1f GB", temp);
		} else if (sizeInBYTE >= MB) {
			temp = (float) sizeInBYTE / MB;
			// For example, 150 MB prints as "150 MB", 3.5 MB as "3.5 MB", and exactly 100 as
			// "100.0 MB"; formatting uses the default locale.
			if (temp > 100) {
				ret = String.format("%.0f MB", temp);
			} else {
				ret = String.format("%.1f MB", temp);

			}
		} else if (sizeInBYTE >= 1024) {
			temp = (float) sizeInBYTE / 1024L;
			if (temp > 100) {
				ret = String.format("%.0f KB", temp);
			} else {
				ret = String.format("%.1f KB", temp);

			}
		} else {
			// Covers 0 to 1023 and any negative value; 0 gives "0 B".
			ret = String.format("%d B", sizeInBYTE);
		}

		return ret;
	}
}
