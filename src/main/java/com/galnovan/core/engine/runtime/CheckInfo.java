package com.galnovan.core.engine.runtime;

/**
 * The platform's licence, as far as the workflow module asks it: how many process models may be
 * active. No licence is installed in this build, so it admits none.
 */
public class CheckInfo {
	private static final CheckInfo instance = new CheckInfo();

	public static CheckInfo getInstance() {
		return instance;
	}

	/** The number of licensed processes: 0, as there is no licence. */
	public int getProcessnum() {
		return 0;
	}
}
