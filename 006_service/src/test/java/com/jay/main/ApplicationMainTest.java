package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 50005 rows crosses LIMIT 50000: a page in batches, then the last page committed row by row
	@Test
	public void copiesBothTables() throws Exception {
		// The last page holds five rows, each committed on its own.
		MigrationCheck.assertMainCopiesEveryRow(50005);
	}
}
