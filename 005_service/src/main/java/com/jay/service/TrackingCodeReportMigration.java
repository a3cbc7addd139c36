/*
 * Copies every row of tracking_code_report from the connection supplied by rc into the same-named
 * table through the connection from pc. After counting the source rows, it reads them in pages of
 * LIMIT rows ordered on all 21 columns and binds each row's columns to a 21-placeholder insert.
 * Inserts are grouped with addBatch and committed each time BATCHSIZE rows accumulate, plus once
 * more for any remainder at the end of a page. Autocommit is turned off first, so rows reach the
 * target only at these explicit commits.
 */
package com.jay.service;

import com.jay.connectors.util.PostgresConnector;
import com.jay.connectors.util.RedshiftConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TrackingCodeReportMigration {
	
	RedshiftConnector rc = new RedshiftConnector();
	PostgresConnector pc = new PostgresConnector();
	int BATCHSIZE = 1000;
	/**
	 * Rows per source query; the offset also advances by this amount after each page.
	 */
	static int LIMIT = 20000;	
		
	public void copyDataFromRedshift(){
		
		int count = 0;
		Connection rcConn = null;
		Connection pcConn = null;
		long rowCount = 0;
		long trackingCodeOffset = 0;
		
		try {
			
			rcConn = rc.getConnection();
			Statement rcStmt = rcConn.createStatement();
			// The row count decides how many pages are fetched: 45000 rows give ceil(2.25) = 3
			// pages.
			ResultSet res = rcStmt.executeQuery("SELECT COUNT(*) FROM tracking_code_report");
			
			while(res.next()){
				rowCount = res.getInt(1);
			}
			
			pcConn = pc.getConnection();
			pcConn.setAutoCommit(false);
			

			// copy in pages of LIMIT rows, committing every BATCHSIZE inserts
			for(long i=1;i <= Math.ceil((double) rowCount/LIMIT);i++){

				// Ordering by positions 1 to 21 sorts on every selected column, keeping page
				// boundaries stable between the separate LIMIT/OFFSET queries.
				String rcSql = "select " + 
					"report_suite_id, " +
					"period, " +					
					"period_date, " +
					"tracking_code, " + 
					"tracking_code_prefix, " +
					"page_views, " +
					"total_page_views, " +
					"orders, " +
					"total_orders, " +
					"revenue, " + 
					"total_revenue, " +
					"visits, " +
					"total_visits, " +
					"unique_visitors, " +
					"visitors, " +
					"visitors_daily, " +
					"cart_additions, " +
					"cart_removals, " +
					"carts, " +
					"cart_views, " +
					"tripolisid " +
						"from  tracking_code_report " + 
						" order by 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21" + 
						" limit " +
						 LIMIT + " offset " + 
						 trackingCodeOffset;

				String pcSql = "INSERT INTO " +
							   "tracking_code_report "+
						     "("+
				"report_suite_id, "+
				"period, "+
				"period_date, "+
				"tracking_code, "+
				"tracking_code_prefix, "+
				"page_views, "+
				"total_page_views, "+
				"orders, "+
				"total_orders, "+
				"revenue, "+
				"total_revenue, "+
				"visits, "+
				"total_visits, "+
				"unique_visitors, "+
				"visitors, "+
				"visitors_daily, "+
				"cart_additions, "+
				"cart_removals, "+
				"carts, "+
				"cart_views, "+
				"tripolisid"+
				")"+
			" VALUES"+
			" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				PreparedStatement pcStmt = pcConn.prepareStatement(pcSql);
				// Executing a new query on the same Statement closes its previous ResultSet,
				// including the count result.
				res = rcStmt.executeQuery(rcSql);

				System.out.println("Tracking Code Data inserting : " + i);
				while(res.next()){
					pcStmt.setString(1, res.getString("report_suite_id"));	
					pcStmt.setString(2, res.getString("period"));
					pcStmt.setDate(3, res.getDate("period_date"));
					pcStmt.setString(4, res.getString("tracking_code"));
					pcStmt.setString(5, res.getString("tracking_code_prefix"));
					// JDBC getInt and getLong return 0 for SQL NULL, so NULL metric values arrive
					// in the target as 0.
					pcStmt.setInt(6, res.getInt("page_views"));
					pcStmt.setInt(7, res.getInt("total_page_views"));
					pcStmt.setInt(8, res.getInt("orders"));
					pcStmt.setInt(9, res.getInt("total_orders"));
					pcStmt.setLong(10, res.getLong("revenue"));	
					pcStmt.setLong(11, res.getLong("total_revenue"));	
					pcStmt.setInt(12, res.getInt("visits"));
					pcStmt.setInt(13, res.getInt("total_visits"));
					pcStmt.setInt(14, res.getInt("unique_visitors"));
					pcStmt.setInt(15, res.getInt("visitors"));
					pcStmt.setInt(16, res.getInt("visitors_daily"));
					pcStmt.setInt(17, res.getInt("cart_additions"));
					pcStmt.setInt(18, res.getInt("cart_removals"));
					pcStmt.setInt(19, res.getInt("carts"));
					pcStmt.setInt(20, res.getInt("cart_views"));
					pcStmt.setString(21, res.getString("tripolisid"));
					pcStmt.addBatch();
					count++;
					// When count reaches BATCHSIZE the pending inserts are sent and committed, and
					// counting restarts from zero.
					if (count % BATCHSIZE == 0)
					{
						pcStmt.executeBatch();
						pcConn.commit();
						count = 0;
					}
				}
				// Sends and commits rows left over when a page's size is not a multiple of
				// BATCHSIZE, for example the last 5000 of a 45000-row copy.
				if (count > 0) {
					pcStmt.executeBatch();
					pcConn.commit();
				}
				res.close();
				trackingCodeOffset = trackingCodeOffset + LIMIT;	
			}

		} catch (Exception e) {
			// Any failure ends the copy at that point; batches committed before it stay in the
			// target table.
			e.printStackTrace();
		} finally {
			try {
				if (rcConn != null) {
					rcConn.close();
				}
				if (pcConn != null) {
					pcConn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
}
