/*
 * Runs the item-names copy and then the tracking-code copy; each prints and swallows its own
 * exceptions, so the second still runs if the first fails.
 */
package com.jay.main;

import com.jay.service.CbtItemNamesMigration;
import com.jay.service.TrackingCodeReportMigration;

public class ApplicationMain {
	public static void main(String[] args) {
		CbtItemNamesMigration cbtItemNamesMigration = new CbtItemNamesMigration();
		cbtItemNamesMigration.copyDataFromRedshift();
		
		TrackingCodeReportMigration trackingCodeReportMigration = new TrackingCodeReportMigration();
		trackingCodeReportMigration.copyDataFromRedshift();
	}
}
