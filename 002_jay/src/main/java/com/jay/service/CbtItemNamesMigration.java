/*
 * Copies the cbt_item_names table from Redshift into Postgres, one LIMIT/OFFSET page per call to
 * copyDataFromRedshift. Each page is read through the Redshift connector and inserted into
 * Postgres by a batched prepared statement with manual commits. getRowCounts counts the source
 * rows, so a caller can size its page loop. Failures are printed and swallowed in both methods, so
 * the caller carries on with the next page.
 */
package com.jay.service;

import com.jay.connectors.util.PostgresConnector;
import com.jay.connectors.util.RedshiftConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CbtItemNamesMigration {

	RedshiftConnector rc = new RedshiftConnector();
	PostgresConnector pc = new PostgresConnector();
	/**
	 * Rows per executeBatch and commit; a 20000-row page commits 20 times.
	 */
	int BATCHSIZE=1000;
	
    public void copyDataFromRedshift(int limit, long offset) {
        int count = 0;
        
		Connection rcConn = null;
		Connection pcConn = null;
		try {			    
			rcConn = rc.getConnection();			
			Statement rcStmt = rcConn.createStatement();			
			// Ordering on all four columns fixes the row order, so successive offsets read
			// disjoint slices.
			String rcSql = new StringBuilder().append("select ").
					append("item_key, item_name, last_modified_date, created_date ")
					.append("from ").
					append(" cbt_item_names ").
					append("order by item_key, item_name, last_modified_date, created_date ").
					append("limit ").
					append(limit).
					append(" offset ").
					append(offset).
					toString();
			
			pcConn = pc.getConnection();
			// Autocommit is off so that rows are committed once per batch rather than once per
			// row.
			pcConn.setAutoCommit(false);
            String pcSql = "INSERT INTO cbt_item_names (item_key, item_name, last_modified_date, created_date) VALUES (?, ?, ?, ?)";
            PreparedStatement pcStmt = pcConn.prepareStatement(pcSql);
			
			ResultSet  rs = rcStmt.executeQuery(rcSql);
			System.out.println("Cbt Item Name Data inserting : ");	
			
			while (rs.next()) {
					pcStmt.setString(1, rs.getString("item_key"));
					pcStmt.setString(2, rs.getString("item_name"));
					pcStmt.setDate(3, rs.getDate("last_modified_date"));				
					pcStmt.setDate(4, rs.getDate("created_date"));
					
					pcStmt.addBatch();
					count++;
					
				   // Example: 2500 rows flush at 1000 and at 2000 (count resets each time),
				   // leaving 500 rows for the final flush.
				   if (count % BATCHSIZE == 0) {
		        	   pcStmt.executeBatch();
		        	   pcConn.commit();
		        	   count=0;
		           }
			}
			// flush the rows left in an incomplete batch
			if (count > 0) {
				pcStmt.executeBatch();
				pcConn.commit();
			}
		} 
		catch (Exception e) {
			// Batches already committed stay in Postgres when a later row fails; the rest of the
			// page is lost.
			e.printStackTrace();
		}
		finally {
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
		// Stays 0 if the query fails, which makes the caller run no pages.
		long rowCount = 0;

		try {
			Connection rcConn = rc.getConnection();

			Statement st = rcConn.createStatement();

			ResultSet res = st.executeQuery("SELECT COUNT(*) FROM cbt_item_names");
			while (res.next()) {
				// COUNT(*) is read with getInt and then widened to long.
				rowCount = res.getInt(1);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rowCount;
	}
}
