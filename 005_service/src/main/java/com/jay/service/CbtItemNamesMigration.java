/*
 * Copies every row of cbt_item_names from the connection supplied by rc into the same-named table
 * through the connection from pc. The source rows are counted, then read in ordered pages of LIMIT
 * rows by offset, and each page is inserted with a batched prepared statement that commits after
 * each BATCHSIZE rows and at the end of the page.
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
int BATCHSIZE = 1000;
static int LIMIT = 20000;	


	public void copyDataFromRedshift(){
		
		int count = 0;
		Connection rcConn = null;
		Connection pcConn = null;
		long rowCount = 0;
		long cbtItemOffset = 0;
		
		try {
			
			rcConn = rc.getConnection();
			Statement rcStmt = rcConn.createStatement();
			// The total row count fixes how many pages the loop below requests.
			ResultSet res = rcStmt.executeQuery("SELECT COUNT(*) FROM cbt_item_names");
			
			while(res.next()){
				rowCount = res.getInt(1);
			}
			
			pcConn = pc.getConnection();
			pcConn.setAutoCommit(false);
			

			// copy in pages of LIMIT rows, committing every BATCHSIZE inserts
			for(long i=1;i <= Math.ceil((double) rowCount/LIMIT);i++){

				// Sorting on all four columns gives a repeatable order, so consecutive
				// LIMIT/OFFSET pages neither repeat nor skip rows while the source is unchanged.
				String rcSql = "select " + 
						"item_key, " +
						"item_name, " +					
						"last_modified_date, " +
						"created_date " + 
						"from  cbt_item_names" + 
						" order by item_key, item_name, last_modified_date, created_date" + 
						" limit " +
						 LIMIT + " offset " + 
						 cbtItemOffset;

				String pcSql = "INSERT INTO " +
							   "cbt_item_names "+
						     "("+
				"item_key, "+
				"item_name, "+
				"last_modified_date, "+
				"created_date"+				
				")"+
				" VALUES"+
				" (?, ?, ?, ?)";
				PreparedStatement pcStmt = pcConn.prepareStatement(pcSql);

				res = rcStmt.executeQuery(rcSql);

				System.out.println("Cbt Item Name Data inserting : " + i);
				while(res.next()){
					pcStmt.setString(1, res.getString("item_key"));	
					pcStmt.setString(2, res.getString("item_name"));
					pcStmt.setDate(3, res.getDate("last_modified_date"));
					pcStmt.setDate(4, res.getDate("created_date"));
					pcStmt.addBatch();
					count++;
					if (count % BATCHSIZE == 0)
					{
						pcStmt.executeBatch();
						pcConn.commit();
						count = 0;
					}
				}
				if (count > 0) {
					pcStmt.executeBatch();
					pcConn.commit();
				}
				res.close();
				// With 45000 source rows the loop runs ceil(45000/20000) = 3 times, at offsets 0,
				// 20000 and 40000.
				cbtItemOffset = cbtItemOffset + LIMIT;	
			}

		} catch (Exception e) {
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
