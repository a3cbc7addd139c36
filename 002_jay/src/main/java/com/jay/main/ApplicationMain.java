/*
 * Copies two tables page by page, each driven by its own migration object. For each, the page
 * count is ceil(rowCount / LIMIT), and the offset grows by LIMIT per call. getRowCounts runs again
 * on every loop test.
 */
package com.jay.main;

import com.jay.service.CbtItemNamesMigration;
import com.jay.service.TrackingCodeReportMigration;

public class ApplicationMain {
	static int LIMIT = 20000;

	public static void main(String[] args) {
		
//		Cbt Item Names data migration
		CbtItemNamesMigration cbtItemNamesMigration=new CbtItemNamesMigration();
		long cbtItemOffset=0;			
		// Example: 45,000 rows gives ceil(2.25) = 3 pages, at offsets 0, 20000 and 40000.
		for(long i = 1; i <= Math.ceil((double) cbtItemNamesMigration.getRowCounts() / LIMIT); i++) { 
			 cbtItemNamesMigration.copyDataFromRedshift(LIMIT, cbtItemOffset);
			 cbtItemOffset = cbtItemOffset + LIMIT;
			}	
		
//		Tracking Code Report data migration
		TrackingCodeReportMigration trackingCodeReportMigration=new TrackingCodeReportMigration();
		long trackingCodeOffset=0;
		for(long i = 1; i <= Math.ceil((double) trackingCodeReportMigration.getRowCounts() / LIMIT); i++) { 
		 trackingCodeReportMigration.copyDataFromRedshift(LIMIT, trackingCodeOffset);
	               trackingCodeOffset = trackingCodeOffset + LIMIT;
	              }
	}
	
}
