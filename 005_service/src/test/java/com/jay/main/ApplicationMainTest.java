package com.jay.main;

import org.junit.Test;

public class ApplicationMainTest {

	// 20005 rows crosses LIMIT 20000 and BATCHSIZE 1000; tracking_code_report stays below one page
	@Test
	public void copiesBothTables() throws Exception {
		// tracking_code_report gets only two rows, so only cbt_item_names pages.
		MigrationCheck.assertMainCopiesEveryRow(20005);
	}
}
