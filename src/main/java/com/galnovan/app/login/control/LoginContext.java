package com.galnovan.app.login.control;

import java.io.Serializable;

/**
 * The sign-in of the session: who signed in, and from which kind of device ("pc" or "mobile").
 */
public class LoginContext implements Serializable {
	private final String uid;
	private final String deviceType;

	public LoginContext(String uid, String deviceType) {
		this.uid = uid;
		this.deviceType = deviceType;
	}

	public String getUid() {
		return uid;
	}

	public String getDeviceType() {
		return deviceType;
	}
}
