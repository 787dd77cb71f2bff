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
		double latitude = Double.parseDouble("37.403865");
		double longitude = Double.parseDouble("127.099256");
		VCDBLib.VCDB_RESULT result = service.vcdb.GetResultTestMode(latitude, longitude);
		service.onResultUpdated(result, 0);
	}
	
}
