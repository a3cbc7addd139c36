/*
 * Copies every row of the cbt_item_names table from a Redshift connection into the same-named
 * Postgres table, reading pages of LIMIT rows and writing them with JDBC batch inserts.
 * copyDataFromRedshift first counts the source rows to size the page loop. For each page it then
 * runs an ordered LIMIT/OFFSET query and adds each row to a batch, which is committed on the
 * Postgres side every BATCHSIZE rows.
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
	 * LIMIT is a multiple of BATCHSIZE (50000 = 50 × 1000), and count carries across pages, so
	 * each full page ends exactly on a flush.
	 */
	int BATCHSIZE = 1000;
	static int LIMIT = 50000;

	public void copyDataFromRedshift() {
		int count = 0;
		Connection rcConn = null, pcConn = null;
		long rowCount = 0;
		long cbtItemOffset = 0L;

		try {

			rcConn = rc.getConnection();
			String getTotalRowSql = "SELECT COUNT(*) FROM cbt_item_names";
			Statement rcStmt = rcConn.createStatement();
			ResultSet res = rcStmt.executeQuery(getTotalRowSql);
			while (res.next()) {
				rowCount = res.getInt(1);
			}
			// The long division truncates, so ceil changes nothing and the check below adds the
			// page for any remainder: 120000 rows gives 2, then 100000 < 120000 makes it 3.
			int loopCountSize = (int) Math.ceil(rowCount / LIMIT);
			if (loopCountSize * LIMIT < rowCount)
				loopCountSize++;
			System.out.println("total rows avaliable : " + rowCount + " Loop Size : " + loopCountSize
					+ " Limit Size : " + LIMIT + " total Row Value = " + (loopCountSize * LIMIT));

			pcConn = pc.getConnection();
			// With autocommit off, inserted rows become visible only at the explicit commits
			// below.
			pcConn.setAutoCommit(false);

			for (long i = 1; i <= loopCountSize; i++) {
				// Ordering by every column keeps row order stable between queries, so consecutive
				// offsets neither overlap nor skip rows.
				String rcSql = "select item_key, item_name, last_modified_date, created_date from "
						+ " cbt_item_names order by item_key, item_name, last_modified_date, created_date limit " + LIMIT + " offset " + cbtItemOffset;

				String pcSql = "INSERT INTO cbt_item_names (item_key, item_name, last_modified_date, created_date) VALUES (?, ?, ?, ?)";
				PreparedStatement pcStmt = pcConn.prepareStatement(pcSql);

				ResultSet rs = rcStmt.executeQuery(rcSql);
				System.out.println("Cbt Item Name Data inserting : " + i + " Offset : " + cbtItemOffset + " Limit : " + LIMIT);

				while (rs.next()) {
					pcStmt.setString(1, rs.getString("item_key"));
					pcStmt.setString(2, rs.getString("item_name"));
					pcStmt.setDate(3, rs.getDate("last_modified_date"));
					pcStmt.setDate(4, rs.getDate("created_date"));
					pcStmt.addBatch();
					count++;
					// Once offset + LIMIT reaches the count, the current page is the last and each
					// row is executed and committed at once; this is what writes the tail rows
					// short of a full batch, since nothing flushes after the loop.
					if (count % BATCHSIZE == 0 || (cbtItemOffset + LIMIT) >= rowCount) {
						pcStmt.executeBatch();
						pcConn.commit();
						count = 0;
					}

				}

				rs.close();
				// The offset for page i+1 is i × LIMIT: 0, 50000, 100000 and so on.
				cbtItemOffset = i * LIMIT;

			}



		} catch (Exception e) {
			// A failure is only printed; rows batched since the last commit are not committed, and
			// the method returns normally.
			e.printStackTrace();
		} finally {
			try {
				if (rcConn != null)
					rcConn.close();
				if (pcConn != null)
					pcConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

}
