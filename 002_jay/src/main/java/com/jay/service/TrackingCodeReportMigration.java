/*
 * Copies the tracking_code_report table from Redshift into Postgres, one LIMIT/OFFSET page per
 * call to copyDataFromRedshift. Each page of 21 columns is read by a plain statement. The rows are
 * mapped by column name onto a 21-placeholder insert and sent in batches of BATCHSIZE with manual
 * commits. getRowCounts gives the source total, which a caller uses to work out how many pages to
 * request. Exceptions are printed rather than thrown, so a caller looping over pages never stops
 * early.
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
	/**
	 * Rows per executeBatch and commit; a page of 20000 rows gives 20 commits.
	 */
	int BATCHSIZE = 1000;

	public void copyDataFromRedshift(int limit, long offset) {
		int count = 0;

		Connection rcConn = null;
		Connection pcConn = null;
		try {
			rcConn = rc.getConnection();
			Statement rcStmt = rcConn.createStatement();
			// The select's column list, the order-by positions 1 to 21 and the insert's
			// placeholders must stay in the same count and order. Ordering on every column makes
			// each offset pick the same slice on each run.
			String rcSql = new StringBuilder().append("select ")
					.append("report_suite_id, period, period_date, tracking_code, tracking_code_prefix, page_views, total_page_views, ")
					.append("orders, total_orders, revenue, total_revenue, visits, ").                               
					append("total_visits, unique_visitors, visitors, visitors_daily, cart_additions, cart_removals, ").
					append("carts, cart_views, tripolisid ").
					append("from ").append(" tracking_code_report ").
					append(" order by 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21").
					append(" limit ").
					append(limit).
					append(" offset ").
					append(offset).toString();

			pcConn = pc.getConnection();
			// Manual commit lets each batch of BATCHSIZE rows land in a single transaction.
			pcConn.setAutoCommit(false);
			String pcSql = "INSERT INTO tracking_code_report (report_suite_id, period, period_date, " + 
					"tracking_code, tracking_code_prefix, page_views, total_page_views, orders, total_orders, " + 
					"revenue, total_revenue, visits, total_visits, unique_visitors, visitors, visitors_daily, " + 
					"cart_additions, cart_removals, carts, cart_views, tripolisid) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement pcStmt = pcConn.prepareStatement(pcSql);
			ResultSet rs = rcStmt.executeQuery(rcSql);

			while (rs.next()) {
				pcStmt.setString(1, rs.getString("report_suite_id"));
				pcStmt.setString(2, rs.getString("period"));
				pcStmt.setDate(3, rs.getDate("period_date"));
				pcStmt.setString(4, rs.getString("tracking_code"));
				pcStmt.setString(5, rs.getString("tracking_code_prefix"));
				// getInt and getLong return 0 for SQL NULL, so null counts in the source arrive as
				// 0 in the target.
				pcStmt.setInt(6, rs.getInt("page_views"));
				pcStmt.setInt(7, rs.getInt("total_page_views"));
				pcStmt.setInt(8, rs.getInt("orders"));
				pcStmt.setInt(9, rs.getInt("total_orders"));
				pcStmt.setLong(10, rs.getLong("revenue"));
				pcStmt.setLong(11,rs.getLong("total_revenue"));
				pcStmt.setInt(12, rs.getInt("visits"));
				pcStmt.setInt(13, rs.getInt("total_visits"));
				pcStmt.setInt(14, rs.getInt("unique_visitors"));
				pcStmt.setInt(15, rs.getInt("visitors"));
				pcStmt.setInt(16, rs.getInt("visitors_daily"));
				pcStmt.setInt(17, rs.getInt("cart_additions"));
				pcStmt.setInt(18, rs.getInt("cart_removals"));
				pcStmt.setInt(19, rs.getInt("carts"));
				pcStmt.setInt(20, rs.getInt("cart_views"));
				pcStmt.setString(21, rs.getString("tripolisid"));
								
				pcStmt.addBatch();
				count++;
				// Prints once per row, so one page writes up to limit lines.
				System.out.println("Tracking Code Data inserting");

				// The count resets after each flush, so 1500 rows flush at 1000 and leave 500 rows
				// for the final flush.
				if (count % BATCHSIZE == 0) {
					pcStmt.executeBatch();
					pcConn.commit();
					count = 0;
				}
			}
			// flush the rows left in an incomplete batch
			if (count > 0) {
				pcStmt.executeBatch();
				pcConn.commit();
			}
		} catch (Exception e) {
			// Batches committed before a failure remain in Postgres; the uncommitted rows of that
			// page are dropped.
			e.printStackTrace();
		} finally {
			try {
				if (rcConn != null) rcConn.close();
				if (pcConn != null) pcConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// Get row counts part

	public long getRowCounts() {
		// Returned as 0 when the count query fails, so the caller's loop runs no pages.
		long rowCount = 0;

		try {
			Connection rcConn = rc.getConnection();

			Statement st = rcConn.createStatement();

			ResultSet res = st.executeQuery("SELECT COUNT(*) FROM tracking_code_report");
			while (res.next()) {
				// The count is read as an int and then widened to the long return value.
				rowCount = res.getInt(1);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rowCount;
	}

}
