/*
 * Downloads the city database to CityDatabase's path and records the outcome in
 * CityDatabase.status: HttpUtils.download results 1 and -1 both give 1, and any other result gives
 * -1.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

class CityDbLoadThread extends Thread {

	final CityDatabase owner;
	final String dbUrl;
	
	CityDbLoadThread(CityDatabase owner, String dbUrl) {
		this.owner = owner;
		this.dbUrl = dbUrl;
	}

	@Override
	public void run() {
	    
	    String toPath = owner.getCityDatabasePath();
		int downloaded = HttpUtils.download(dbUrl, toPath);
		
		if (downloaded == 1 || downloaded == -1) {
			CityDatabase.status = 1;
		} else {
			CityDatabase.status = -1;
		}
	}
}
