package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 250 rows crosses BATCHSIZE 100: full batches and the last partial one
	@Test
	public void copiesBothTables() throws Exception {
		// Two full batches of 100, then a last batch of 50.
		MigrationCheck.assertMainCopiesEveryRow(250);
	}
}
