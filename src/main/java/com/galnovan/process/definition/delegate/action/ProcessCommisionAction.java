/*
 * Struts action for process delegation; it extends ActionSupport and only holds a logger, with no
 * action methods.
 */
package com.galnovan.process.definition.delegate.action;

import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 流程委托Action
 * 
 * 
 */
public class ProcessCommisionAction extends ActionSupport {

	private static final Logger logger = LoggerFactory
			.getLogger(ProcessCommisionAction.class);
 
}
