/*
 * Service for process delegation logic; it holds a ProcessStepSuperviseDAO reference but has no
 * methods that use it.
 */
package com.galnovan.process.definition.delegate.service;

import com.galnovan.process.definition.step.dao.ProcessStepSuperviseDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述: 流程委托逻辑处理
 * 
 * 
 */
public class ProcessCommisionService {

	private static final Log log = LogFactory
			.getLog(ProcessCommisionService.class);

	private ProcessStepSuperviseDAO processStepSuperviseDAO;

}
