package com.lanlera.ga.oxygen_ka;

public final class CommonUtilities {

	// Google project number used as the GCM sender id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Set only from onRegistered, which skips null and empty ids.
	 */
	static String reg_ID;
	
	public static void set_reg_ID(String regId){
		System.out.println("regId 2 = "+regId);
		reg_ID = regId;
		System.out.println("regId 2 = "+reg_ID);
	}
}
