/*
 * Holds one batch row: ids of a definition, step, instance and execution, owner, assignee,
 * creation time, two titles and a map of form data.
 */
package com.galnovan.process.batch.model;

import java.util.Date;
import java.util.HashMap;

public class BatchModel {
	private String id;//行ID
	private String actDefId;
	private String actStepId;
	private Long instanceId;
	private Long excutionId;
	private String owner;
	private String assignee;
	private Date createTime;
	private String title;
	private String stepTitle;
	/**
	 * Raw HashMap, so its keys and values are untyped.
	 */
	private HashMap fromData;
}
