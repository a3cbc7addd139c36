package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 2345 rows crosses BATCHSIZE 1000: full batches, cleared, and the last partial one
	@Test
	public void copiesBothTables() throws Exception {
		// Two full batches of 1000, then a last batch of 345.
		MigrationCheck.assertMainCopiesEveryRow(2345);
	}

	// a copy whose warehouse connection fails must not end the program while closing it
	@Test
	public void survivesAClosedWarehouse() throws Exception {
		MigrationCheck.assertMainSurvivesAClosedWarehouse();
	}
}
