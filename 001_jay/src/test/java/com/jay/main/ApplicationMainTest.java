package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 2345 rows crosses BATCHSIZE 1000: the reconnect after each batch and the last partial batch run
	@Test
	public void copiesBothTables() throws Exception {
		// 2345 gives two full batches of 1000, then a last batch of 345.
		MigrationCheck.assertMainCopiesEveryRow(2345);
	}
}
