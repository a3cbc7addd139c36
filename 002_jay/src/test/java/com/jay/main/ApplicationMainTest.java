package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 20005 rows crosses LIMIT 20000 and BATCHSIZE 1000: two pages, the second partial
	@Test
	public void copiesBothTables() throws Exception {
		// 20005 is 20000 plus 5, so the second page holds five rows, fewer than one batch.
		MigrationCheck.assertMainCopiesEveryRow(20005);
	}

	// a copy whose warehouse connection fails must not end the program while closing it
	@Test
	public void survivesAClosedWarehouse() throws Exception {
		MigrationCheck.assertMainSurvivesAClosedWarehouse();
	}
}
