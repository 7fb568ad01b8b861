/*
 * Declares only a logger and no operations.
 */
package com.galnovan.process.definition.flow.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessDefService {
	private static final Log log = LogFactory.getLog(ProcessDefService.class);

}
