package com.weldano.smartgolf.service;

import com.sydenex.vcdblib.VCDBLib;

class TestModeRunner implements Runnable {

	final VCLoggerService service;

	TestModeRunner(VCLoggerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// These fixed coordinates are passed as latitude and longitude, the same order
		// VCDBTestTask uses, and the result goes to onResultUpdated as a full result.
		double parseDouble = Double.parseDouble("37.403865");
		double parseDouble2 = Double.parseDouble("127.099256");
		VCDBLib.VCDB_RESULT getResultTestMode = service.vcdb.GetResultTestMode(parseDouble,
				parseDouble2);
		service.onResultUpdated(getResultTestMode, 0);
	}
	
}
