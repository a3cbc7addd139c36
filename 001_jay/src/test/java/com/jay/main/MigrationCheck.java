/*
 * Seeds the source database reached through RedshiftConnector, runs ApplicationMain, then checks
 * the result. The copy check compares both tables against the PostgreSQL target by row count and
 * digest. The other check only requires main to return while the warehouse database refuses
 * connections.
 */
package com.jay.main;

import static org.junit.Assert.assertEquals;

import com.jay.connectors.util.PostgresConnector;
import com.jay.connectors.util.RedshiftConnector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Shared by every part's test: seeds datahub, runs ApplicationMain as the part starts it, compares warehouse with datahub. */
public class MigrationCheck {

	static final String[] TABLES = {"cbt_item_names", "tracking_code_report"};

	public static void assertMainCopiesEveryRow(int cbtItemRows) throws Exception {
		try (Connection source = new RedshiftConnector().getConnection();
				Connection target = new PostgresConnector().getConnection();
				Statement src = source.createStatement();
				Statement tgt = target.createStatement()) {
			// Both sides are emptied first so rows left by an earlier test can't change counts or
			// digests.
			src.execute("TRUNCATE cbt_item_names, tracking_code_report");
			tgt.execute("TRUNCATE cbt_item_names, tracking_code_report");
			// Every seventh row gets a NULL name and the dates cycle, so nulls and many dates are
			// copied; for example i=7 gives key7 with a NULL name.
			src.execute("INSERT INTO cbt_item_names SELECT 'key' || i, CASE WHEN i % 7 = 0 THEN NULL ELSE 'item ' || i END,"
					+ " date '2020-01-01' + i % 900, date '2019-06-30' + i % 365 FROM generate_series(1, " + cbtItemRows + ") i");
			// Fixed rows cover values beyond int range, int's maximum, negatives, an empty string
			// and a NULL last column.
			src.execute("INSERT INTO tracking_code_report VALUES"
					+ " ('suite1', 'day', '2021-03-04', 'tc1', 'tc', 1, 2, 3, 4, 5000000000, 9000000000, 6, 7, 8, 9, 10, 11, 12, 13, 14, 'trip1'),"
					+ " ('suite2', 'week', '2021-12-31', 'tc2', '', -1, 0, 2147483647, 1, -5000000000, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, NULL)");

			ApplicationMain.main(new String[0]);

			for (String table : TABLES) {
				assertEquals(table, contents(src, table), contents(tgt, table));
			}
		}
	}

	/** Runs ApplicationMain while warehouse takes no connections: each copy prints its failure, and main returns. */
	public static void assertMainSurvivesAClosedWarehouse() throws Exception {
		try (Connection source = new RedshiftConnector().getConnection();
				Statement src = source.createStatement()) {
			src.execute("INSERT INTO cbt_item_names (item_key) VALUES ('key1')");
			src.execute("INSERT INTO tracking_code_report (report_suite_id) VALUES ('suite1')");
			// The finally re-enables connections even if main throws, so later tests can still
			// connect.
			src.execute("ALTER DATABASE warehouse ALLOW_CONNECTIONS false");
			try {
				ApplicationMain.main(new String[0]);
			} finally {
				src.execute("ALTER DATABASE warehouse ALLOW_CONNECTIONS true");
			}
		}
	}

	/** The row count and a digest of every row, all columns written out, in one order. */
	static String contents(Statement st, String table) throws SQLException {
		// Rows are sorted by their text form before hashing so copy order doesn't matter; coalesce
		// keeps an empty table from giving a NULL digest.
		try (ResultSet rs = st.executeQuery("SELECT count(*) || ' rows, md5 ' || md5(coalesce(string_agg(t::text, '|' ORDER BY t::text), ''))"
				+ " FROM " + table + " t")) {
			rs.next();
			return rs.getString(1);
		}
	}
}
