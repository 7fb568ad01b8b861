package com.galnovan.process.runtime.constant;

/**
 * 流程发送页面类型常量
 *
 */
public class SendPageTypeConstant {
	/**
	 * 可编辑发送
	 */
	public final static Long SP_TYPE_ADDRESS_EDIT = new Long(1);
	/**
	 * 不可发送
	 */
	public final static Long SP_TYPE_ADDRESS_DISABLED = new Long(2);
	/**
	 * 选择所有发送人
	 */
	public final static Long SP_TYPE_CHECKLIST_SELECT_ALL = new Long(3);
	/**
	 * 不选择发送人
	 */
	public final static Long SP_TYPE_CHECKLIST_SELECT_NONE = new Long(4);
	/**
	 * 单选框选择
	 */
	public final static Long SP_TYPE_RADIOBTN = new Long(5);
	/**
	 * 复选框选择
	 */
	public final static Long SP_TYPE_CHECK_ADDRESS = new Long(6);
	/**
	 * 只读
	 */
	public final static Long SP_TYPE_TEXT_ADDRESS = new Long(7);
	/**
	 * 归档
	 */
	public final static Long SP_TYPE_TEXT_ARCHIVES = new Long(101);
	/**
	 * 外部服务调用
	 */
	public final static Long SP_TYPE_TEXT_JAVA_SERVICE = new Long(102);
	/**
	 * 会签
	 */
	public final static Long SP_TYPE_TEXT_SIGNS = new Long(105);
	/**
	 * 未找到
	 */
	public final static Long SP_TYPE_TEXT_NO_FIND = new Long(106);
	/**
	 * 处理
	 */
	public final static Long SP_TYPE_TEXT_HANDLE = new Long(103);
	/**
	 * 并行网关处理
	 */
	public final static Long SP_TYPE_TEXT_PARALLELGATEWAY_HANDLE = new Long(104);
	/**
	 * 等待外部处理中
	 */
	public final static Long SP_TYPE_TEXT_WAIT = new Long(107);
	/**
	 * 错误
	 */
	public final static Long SP_TYPE_TEXT_ERROR = new Long(9999);
	
}
