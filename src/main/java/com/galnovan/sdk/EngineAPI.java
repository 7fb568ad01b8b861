package com.galnovan.sdk;

import java.util.HashMap;

import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * The forms engine as other modules use it.
 */
public class EngineAPI {
	/** The data of the main form bound to the instance of that kind; an empty map when there is none. */
	public HashMap getFromData(long instanceId, String instanceType) {
		return ((IFormService) SpringBeanUtil.getBean("iformService")).getFormData(instanceId, instanceType);
	}
}
