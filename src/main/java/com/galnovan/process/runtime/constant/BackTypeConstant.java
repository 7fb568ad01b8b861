package com.galnovan.process.runtime.constant;

/**
 * 退回类型定义
 *
 */
public class BackTypeConstant {
	/**
	 * 是否为退回到当前人，默认退回到上一步目标人
	 */
	public static String BACK_TO_BACK_USERID = "IS_BACK_TO_BACK_USERID";
	/**
	 * 是否为退回到当前步骤，默认退回到上一步发送人（可能包含多个步骤）
	 */
	public static String BACK_TO_BACK_STEPID = "IS_BACK_TO_BACK_STEPID";
	/**
	 * 被退回人
	 */
	public static String BACK_TO_BACK_SRC_USERID = "IS_BACK_TO_BACK_SRC_USERID";
	/**
	 * 被退回步骤ID
	 */
	public static String BACK_TO_BACK_SRC_STEPID = "IS_BACK_TO_BACK_SRC_STEPID";
	/**
	 * 被退回步骤名称
	 */
	public static String BACK_TO_BACK_SRC_STEPNAME = "IS_BACK_TO_BACK_SRC_STEPNAME";
}
