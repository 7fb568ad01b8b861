/*
 * Builds the HTML for a process launch page: three columns of group widgets, each listing the
 * deployed process definitions the user may start, plus a "recently launched" table drawn from the
 * PROCESS_HI_TASKINST history table. The column layout comes from a per-user sort string.
 * getprocessLaunchCenterSort reads that string and movePortlet writes it. loadDataBaseSort splits
 * the string into group ids per column and spreads any unplaced groups round-robin;
 * loadDefaultSort uses the plain group order instead. Recent history is collected day by day:
 * recentLaunchHTML drives recentOneDayHTML, which calls specDateLaunchHTML and parseListToHTML.
 * The DAOs are injected through setters and must be set before any rendering call.
 */
package com.galnovan.process.desk.create.service;

import com.galnovan.app.persion.model.SysPersonConfig;
import com.galnovan.app.persion.service.SysPersionService;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.engine.group.service.SysEngineGroupService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.dao.ProcessDefMapDAO;
import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.desk.tools.DeskTools;
import com.galnovan.process.runtime.model.ActHiTaskinst;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;

/**
 * 发起中心业务类
 */
public class ProcessDescLaunchCenterService {

	private RepositoryService repositoryService;
	private SysEngineGroupService sysEngineGroupService;
	private TaskService taskService;
	/**
	 * Supplies groups both by parent id (for children and the group list under id 0) and by single
	 * id (for saved layout entries).
	 */
	private SysEngineGroupDAO sysEngineGroupDAO;
	/**
	 * Returns the runnable deployments of one group; used for item rendering and for the "has
	 * items" checks.
	 */
	private ProcessDeploymentDAO processDeploymentDAO;
	/**
	 * Gives the per-definition map whose isCcenter flag can hide a definition from the page.
	 */
	private ProcessDefMapDAO processDefMapDAO;
	private SysPersionService sysPersionService;
	private HistoryService historyService;
	
	/**
	 * 描述：按保存的排序装载
	 * 
	 * @param processLaunchCenterSort
	 * @return
	 */

	public String loadDataBaseSort(String processLaunchCenterSort,List<String> securityList) {
		// 1.数据库没有，但未加载的组
		List<String> totalDataBaseNum = getColumeItem(processLaunchCenterSort,
				"col_0");
		// Is null when the string has no col_0 section; isExistInDataBase treats that as "none
		// saved", so every group under id 0 counts as unplaced.
		List<SysEngineGroup> notExitsInDataBaseList = NotExitsInDataBase(totalDataBaseNum);
		// 1-1.过滤掉没有子项的组
		notExitsInDataBaseList = delNoSubItem(notExitsInDataBaseList);
		int notExitsInDataBaseListSize = notExitsInDataBaseList.size();
		// 2.每列的组合
		List<String> col1DataBaseNum = getColumeItem(processLaunchCenterSort,
				"col_1");
		List<String> col2DataBaseNum = getColumeItem(processLaunchCenterSort,
				"col_2");
		List<String> col3DataBaseNum = getColumeItem(processLaunchCenterSort,
				"col_3");
		// 3.按列加载
		StringBuffer html = new StringBuffer();
		html.append("<ul id=\"column2\" class=\"column\">");
		// 3-1.存在于数据库1列
		if (col2DataBaseNum != null) {
			for (int i = 0; i < col2DataBaseNum.size(); i++) {
				// 3-1-1.table安全判断
				if(col2DataBaseNum.get(i) != null){
					SysEngineGroup model = sysEngineGroupDAO
							.getSysEngineGroupModel(Long.parseLong(col2DataBaseNum
									.get(i)));
					// Ids that no longer resolve to a group, or whose group has no direct
					// deployments, are silently skipped.
					if(model != null && hasSubItem(model)){
						html.append(getItemHtml(model,securityList));
					}
				}
			}
		}
		// 3-1-2.不存在于数据库的组
		if (notExitsInDataBaseListSize > 0) {
			for (int i = 0; i < notExitsInDataBaseListSize; i++) {
				if (i % 3 == 0) {
					SysEngineGroup model = notExitsInDataBaseList.get(i);
					html.append(getItemHtml(model,securityList));
				}
			}
		}
		html.append("</ul>");
		html.append("<ul id=\"column1\" class=\"column\">");
		// 3-2-1.存在于数据库2列
		if (col1DataBaseNum != null) {
			for (int i = 0; i < col1DataBaseNum.size(); i++) {
				if(col1DataBaseNum.get(i) != null){
					SysEngineGroup model = sysEngineGroupDAO
							.getSysEngineGroupModel(Long.parseLong(col1DataBaseNum
									.get(i)));
					if(model != null && hasSubItem(model)){
						html.append(getItemHtml(model,securityList));
					}
				}
			}
		}
		// 3-2-2.不存在于数据库的组
		if (notExitsInDataBaseListSize > 0) {
			for (int i = 0; i < notExitsInDataBaseListSize; i++) {
				if (i % 3 == 1) {
					SysEngineGroup model = notExitsInDataBaseList.get(i);
					html.append(getItemHtml(model,securityList));
				}
			}
		}
		html.append("</ul>");
		html.append("<ul id=\"column3\" class=\"column\">");
		// 3-3-1.存在于数据库3列
		if (col3DataBaseNum != null) {
			for (int i = 0; i < col3DataBaseNum.size(); i++) {
				if(col3DataBaseNum.get(i) != null){
					SysEngineGroup model = sysEngineGroupDAO
							.getSysEngineGroupModel(Long.parseLong(col3DataBaseNum
									.get(i)));
					if(model != null && hasSubItem(model)){
						html.append(getItemHtml(model,securityList));
					}
				}
			}
		}
		// 3-3-2.不存在于数据库的组
		if (notExitsInDataBaseListSize > 0) {
			for (int i = 0; i < notExitsInDataBaseListSize; i++) {
				if (i % 3 == 2) {
					SysEngineGroup model = notExitsInDataBaseList.get(i);
					html.append(getItemHtml(model,securityList));
				}
			}
		}
		html.append("</ul>");
		return html.toString();
	}

	/**
	 * 描述：改变工作台items排序
	 * 
	 * @param orderlist
	 * @return boolean
	 */
	public boolean movePortlet(String orderlist) {
		boolean flag = false;
		SysPersonConfig config = UserContextUtil.getInstance()
					.getCurrentUserConfig("PERSION_PROCESS_LAUNCH_CENTER_SORT");// 读取用户个人缓存
		if (config != null) {
			if (config.getValue().equals(orderlist)) {
				flag =  true;
			} else {
				config.setValue(orderlist);
				UserContextUtil.getInstance().setCurrentUserConfig(
						"PERSION_PROCESS_LAUNCH_CENTER_SORT", config);
			}

		} else {
			// No saved layout yet: build the config with its type and the current user id, then
			// store it under the same key.
			config = new SysPersonConfig();
			config.setType("PERSION_PROCESS_LAUNCH_CENTER_SORT");
			config.setUserid(UserContextUtil.getInstance().getCurrentUserId());
			config.setValue(orderlist);
			UserContextUtil.getInstance().setCurrentUserConfig(
					"PERSION_PROCESS_LAUNCH_CENTER_SORT", config);
		}

		return flag;
	}

	/**
	 * 描述：得到每个组的所有项目包含子项目(<li>标签的内容)
	 * 
	 * @param model
	 * @return String
	 */

	public String getItemHtml(SysEngineGroup model,List<String> securityList) {

		StringBuffer html = new StringBuffer();
		// 每个项目中子项
		String itemcontent = getProcessItemContent(model.getId(),securityList);
		if (itemcontent.equals("")) {
			return "";
		}
		html.append("\t<li id=\"widget").append(model.getId()).append(
				"\" class=\"widget color-common\" >");
		html.append("\t\t<div id=\"drag_").append(model.getId()).append(
				"_h\" class=\"widget-head\">").append(escapeHtml(model.getGroupname()))
				.append("</div>");
		html.append("\t\t<div class=\"widget-content\">");
		html.append("<ul>\n");
		html.append(itemcontent);
		html.append("</ul>\n");
		html.append("</div></li>");
		return html.toString();
	}

	/**
	 * 得出不在数据库的组集合
	 * 
	 * @param totalDataBaseNum
	 * @return List<SysEngineGroup>
	 */

	public List<SysEngineGroup> NotExitsInDataBase(List<String> totalDataBaseNum) {

		List<SysEngineGroup> notExitsInDataBaseList = new ArrayList<SysEngineGroup>();

		List<SysEngineGroup> list = sysEngineGroupDAO
				.getSysEngineGroupList(new Long(0));

		for (int i = 0; i < list.size(); i++) {

			if (!isExistInDataBase(list.get(i).getId(), totalDataBaseNum)) {
				notExitsInDataBaseList.add(list.get(i));
			}
		}

		return notExitsInDataBaseList;
	}

	/**
	 * 描述：默认排序(引擎列表排序)
	 * 
	 * @return String
	 */

	public String loadDefaultSort(List<String> securityList) {
		StringBuffer html = new StringBuffer();
		String content = "";
		List<SysEngineGroup> list = sysEngineGroupDAO
				.getSysEngineGroupList(new Long(0));
		int count = 0;
		if (list != null) {
			int size = list.size();
			html.append("<ul id=\"column2\" class=\"column\">");

			for (int i = 0; i < size; i++) {
				if (i % 3 == 0) {
					SysEngineGroup model = list.get(i);
					String temp = getItemHtml(model,securityList);
					if (!temp.equals("")) {
						count++;
						html.append(temp);
					}
				}
			}
			html.append("</ul>");
			html.append("<ul id=\"column1\" class=\"column\">");
			for (int i = 0; i < size; i++) {
				if (i % 3 == 1) {
					SysEngineGroup model = list.get(i);
					String temp = getItemHtml(model,securityList);
					if (!temp.equals("")) {
						count++;
						html.append(temp);
					}
				}

			}
			html.append("</ul>");
			html.append("<ul id=\"column3\" class=\"column\">");
			for (int i = 0; i < size; i++) {
				if (i % 3 == 2) {
					SysEngineGroup model = list.get(i);
					String temp = getItemHtml(model,securityList);
					if (!temp.equals("")) {
						count++;
						html.append(temp);
					}
				}

			}
			html.append("</ul>");
			// Empty widgets are never appended, so count is zero exactly when every column would
			// be an empty ul.
			if (count == 0) {
				content = "<div style='color:#333333;font-size:14px;'><img border='0' src='iwork_img/nondynamic.gif'>未发现权限范围内发起的流程</div>";
				return content;
			}
			content = html.toString();
			return content;
		}
		return content;
	}

	/**
	 * 判断组是否存在于数据库
	 * 
	 * @param modelId
	 * @param totalDataBaseNum
	 * @return boolean
	 */
	public boolean isExistInDataBase(Long modelId, List<String> totalDataBaseNum) {

		boolean flag = false;
		if (totalDataBaseNum == null) {
			return false;
		}
		String colNumTemp = String.valueOf(modelId);
		for (int i = 0; i < totalDataBaseNum.size(); i++) {

			if (colNumTemp.equals(totalDataBaseNum.get(i))) {
				flag = true;
				break;
			} else {
				flag = false;
			}

		}

		return flag;
	}

	/**
	 * 获取当前用户个人发起中心排序过的发布组
	 * 
	 * @return String
	 */

	public String getprocessLaunchCenterSort() {

		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc._userModel.getUserid();
		String[] condition = {"PERSION_PROCESS_LAUNCH_CENTER_SORT"};
		List<SysPersonConfig> list = sysPersionService.getUserAllConfig(
				userid, condition);

		if (list.size() != 0) {

			SysPersonConfig spc = list.get(0);
			if (spc == null) {
				return null;
			}
			if (spc.getType().equals("PERSION_PROCESS_LAUNCH_CENTER_SORT")) {
				return spc.getValue();
			}

		}
		return null;
	}

	/**
	 * 获取需要加载的组
	 * 
	 * @param processLaunchCenterSort
	 *            (每一行包裹所有页面需要加载的组)
	 * @param colNum
	 *            (第几列)
	 * @return
	 */

	private List<String> getColumeItem(String processLaunchCenterSort,
			String colNum) {

		List<String> colList = null;
		if (processLaunchCenterSort.contains(colNum)) {
			colList = new ArrayList<String>();
			// Only the last character of colNum is read as the column number, so this lookup
			// assumes single-digit columns such as col_0 to col_3.
			String colNumber = String.valueOf(colNum.charAt(colNum.length() - 1));
			String nextColNum = "col_" + (Integer.parseInt(colNumber) + 1);
			String colStr = "";
			int thisCol = processLaunchCenterSort.indexOf(colNum);
			if (processLaunchCenterSort.contains(nextColNum)) {
				int nextCol = processLaunchCenterSort.indexOf(nextColNum);
				colStr = processLaunchCenterSort.substring(thisCol, nextCol);

			} else {
				colStr = processLaunchCenterSort.substring(thisCol,
						processLaunchCenterSort.length());
			}
			if (colStr.contains("\n")) {
				colStr = colStr.replaceAll("\n", "");
			}
			
			int i = colStr.indexOf(":");
			int len = colStr.length()-1;
			// For an empty section such as "col_3:" the ':' is the last character, so i equals len
			// and the method returns null rather than an empty list.
			if(i < len){
				colStr = colStr.substring(colStr.indexOf(":") + 1, len);
				String[] temp = colStr.split(",");
				for (int j = 0; j < temp.length; j++) {
					colList.add(temp[j].substring(5,temp[j].length()));
			    }
			}else{
				return null;
			}
		}
		return colList;
	}

	/**
	 * 描述：最近发起的流程(默认显示最近一周，如有更新，以下一个更新的天数为截止)
	 * 
	 * @param userId
	 * @param specDate
	 *            （默认从当前天数开始算起）
	 * @return String[]
	 */

	public String[] recentLaunchHTML(String userId, Date specDate) {
		StringBuffer html = new StringBuffer();
		String[] ss = new String[2];
		Date specDateTemp = specDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {
			String[] temp = recentOneDayHTML(userId, specDateTemp);
			if (temp == null) {
				break;
			}
			try {
				// Parsing only the date part resets the time to midnight; this is what moves the
				// next iteration to an earlier day.
				specDateTemp = sdf.parse(temp[1]);
			} catch (ParseException e) {
				e.printStackTrace();
				break;
			}
			html.append(temp[0]);
		}
		ss[0] = html.toString();
		ss[1] = sdf.format(specDateTemp);
		// If the very first day lookup returns null, ss[0] is "" and the caller gets null instead
		// of an empty table.
		if (ss[0] == null || ss[1] == null || "".equals(ss[0]) || "".equals(ss[1])) {
			ss = null;
		}
		return ss;
	}

	/**
	 * 描述：默认情况下，最近一次发起
	 * 
	 * @param userId
	 * @param specDate
	 *            （从指定日期算起）
	 * @return 含HTML片段和下一次日期（用于最近一周的动态更新）
	 */

	public String[] recentOneDayHTML(String userId, Date specDate) {
		String[] ss = new String[2];
		List<ActHiTaskinst> histTaskList = new ArrayList<ActHiTaskinst>();
		Connection conn = DBUtil.open();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The cutoff date is formatted with seconds and passed through DBUtil.convertLongDate
			// into the SQL text; only the two user-id placeholders are bound.
			String sql = "select * from "
					+ "PROCESS_HI_TASKINST"
					+ " where owner_ = ?"
					+ " and assignee_ = ?"
					+ " and start_time_ <= "
					+ DBUtil.convertLongDate((sdf.format(specDate)))
					+ " order by start_time_ desc";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			stmt.setString(2, userId);
			rset = stmt.executeQuery();
			while (rset.next()) {
				ActHiTaskinst model = new ActHiTaskinst();
				model.setId(rset.getString("ID_"));
				model.setProcDefId(rset.getString("PROC_DEF_ID_"));
				model.setTaskDefKey(rset.getString("TASK_DEF_KEY_"));
				model.setProcInstId(rset.getString("PROC_INST_ID_"));
				model.setExecutionId(rset.getString("EXECUTION_ID_"));
				model.setParentTaskId(rset.getString("PARENT_TASK_ID_"));
				model.setName(rset.getString("NAME_"));
				model.setDescription(rset.getString("DESCRIPTION_"));
				model.setOwner(rset.getString("OWNER_"));
				model.setAssignee(rset.getString("ASSIGNEE_"));
				model.setStartTime(rset.getTimestamp("START_TIME_"));
				model.setEndTime(rset.getTimestamp("END_TIME_"));
				model.setDuration(rset.getLong("DURATION_"));
				model.setDeleteReason(rset.getString("DELETE_REASON_"));
				model.setPriority(rset.getLong("PRIORITY_"));
				model.setDueDate(rset.getTimestamp("DUE_DATE_"));
				histTaskList.add(model);
			}
			if (histTaskList != null && histTaskList.size() > 0) {
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date spec = histTaskList.get(0).getStartTime();
				// specDateLaunchHTML queries again for the whole day of this start time, so every
				// task of that day is rendered, not just the newest one.
				ss[0] = specDateLaunchHTML(userId, spec);
				ss[1] = dayFormat.format(histTaskList.get(0).getStartTime());
				return ss;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			DBUtil.close(conn, stmt, rset);
		}
	}

	/**
	 * 描述：动态周期数据HTML处理(指定日期)
	 * 
	 * @param userId
	 * @param specDate
	 * @return HTML
	 */
	public String specDateLaunchHTML(String userId, Date specDate) {
		List<ActHiTaskinst> histTaskList = new ArrayList<ActHiTaskinst>();
		Connection conn = DBUtil.open();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String startDate = sdf.format(specDate);
			Calendar c = Calendar.getInstance();
			c.setTime(specDate);
			// Calendar.add handles month and year rollover, so Jan 31 becomes Feb 1 and Dec 31
			// becomes Jan 1 of the next year.
			c.add(Calendar.DATE, 1);
			String endDate = sdf.format(c.getTime());
			String sql = "";
			sql = "select * from "
					+ "PROCESS_HI_TASKINST"
					+ " where owner_ = ?"
					+ " and assignee_ = ?"
					+ " and start_time_ between "
					+ DBUtil.convertShortDate(startDate)
					+ " and "
					+ DBUtil.convertShortDate(endDate)
					+ " order by start_time_ desc";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			stmt.setString(2, userId);
			rset = stmt.executeQuery();
			while (rset.next()) {
				ActHiTaskinst model = new ActHiTaskinst();
				model.setId(rset.getString("ID_"));
				model.setProcDefId(rset.getString("PROC_DEF_ID_"));
				model.setTaskDefKey(rset.getString("TASK_DEF_KEY_"));
				model.setProcInstId(rset.getString("PROC_INST_ID_"));
				model.setExecutionId(rset.getString("EXECUTION_ID_"));
				model.setParentTaskId(rset.getString("PARENT_TASK_ID_"));
				model.setName(rset.getString("NAME_"));
				model.setDescription(rset.getString("DESCRIPTION_"));
				model.setOwner(rset.getString("OWNER_"));
				model.setAssignee(rset.getString("ASSIGNEE_"));
				model.setStartTime(rset.getTimestamp("START_TIME_"));
				model.setEndTime(rset.getTimestamp("END_TIME_"));
				model.setDuration(rset.getLong("DURATION_"));
				model.setDeleteReason(rset.getString("DELETE_REASON_"));
				model.setPriority(rset.getLong("PRIORITY_"));
				model.setDueDate(rset.getTimestamp("DUE_DATE_"));
				histTaskList.add(model);
			}
			return parseListToHTML(histTaskList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return "";
	}


	/**
	 * 描述：将一天histTaskList集合处理为HTML片段
	 * 
	 * @param histTaskList
	 * @return HTML
	 */
	public String parseListToHTML(
			List<ActHiTaskinst> histTaskList) {
		if (histTaskList != null && histTaskList.size() > 0) {
			StringBuffer html = new StringBuffer();
			html
					.append("<tr class=\"content\"><td colspan=\"4\"><span class=\"time_style2\">");
			if (histTaskList.get(0) != null) {
				html.append(DeskTools.parseDate(histTaskList.get(0)
						.getStartTime())).append("</span></td></tr>");
			}
			SimpleDateFormat chmf = new SimpleDateFormat("HH:mm");
			for (ActHiTaskinst model : histTaskList) {
				if (model == null)
					continue;
				html.append("<tr class=\"content\" id=\"tr")
						.append(model.getId()).append("\">");
				html.append(
						"<td class=\"time_style\">").append(
						chmf.format(model.getStartTime())).append("</td>");
				html.append("<td><a href='javascript:openProcess(\"").append(
						model.getProcDefId()).append("\",\"").append(
						model.getProcInstId()).append("\",\"").append(
						model.getExecutionId()).append("\",\"").append(
						model.getId()).append("\")'>").append(escapeHtml(model.getDescription()))
						.append("</a></td>");
				html.append("</tr>");
			}

			return html.toString();
		} else {
			return null;
		}
	}

	/**
	 * 描述：获取过程子项(递归调用获取子项目)
	 * 
	 * @param parentGroupId
	 * @return String
	 */

	private String getProcessItemContent(Long parentGroupId,List<String> securityList) {

		StringBuffer html = new StringBuffer();
		List<SysEngineGroup> groupList = sysEngineGroupDAO
				.getSysEngineGroupList(parentGroupId);

		if (groupList != null && groupList.size() > 0) {
			for (SysEngineGroup groupmodel : groupList) {
				html.append(getProcessItemContent(groupmodel.getId(),securityList));
			}
		}
		List<ProcessDefDeploy> list = null;
		list = processDeploymentDAO.getDeployRunListbyGroupId(parentGroupId);
		// Evaluated once per call, not once per deployment; it is still re-evaluated at every
		// level of the recursion.
		boolean flag = SecurityUtil.isSuperManager();
		for (ProcessDefDeploy model : list) {
			ProcessDefMap mapModel = processDefMapDAO.getProcessDefMapModel(model.getActDefId());
			if(mapModel!=null&&mapModel.getIsCcenter().equals(SysConst.off)){
				continue;
			}
			if(securityList == null||(!securityList.contains(model.getActDefId())&&!flag)){
				continue;
			}else{
				// The title sits inside a JavaScript string inside an HTML attribute. The browser
				// first decodes the HTML entities and then parses the script, so JS escaping is
				// applied first and HTML escaping second.
				html.append("<li><a href='javascript:startProcess(\"")
				.append(model.getActDefId())
				.append("\",\"")
				.append(escapeHtml(escapeJs(model.getTitle())))
				.append("\")'>")
				.append(escapeHtml(model.getTitle()))
				.append("</a></li>");
			}
		}
		return html.toString();
	}

	/**
	 * 描述：通过groupId得到过程实体列表
	 * 
	 * @param groupId
	 * @return List<ProcessDefDeploy>
	 */

	public List<ProcessDefDeploy> getProcessDeployRunList(Long groupId) {

		// 得到过程实体列表
		List<ProcessDefDeploy> subList = processDeploymentDAO
				.getDeployRunListbyGroupId(groupId);
		return subList;
	}

	/**
	 * 过滤掉无子项的组
	 * 
	 * @param list
	 * @return List<SysEngineGroup>
	 */

	private List<SysEngineGroup> delNoSubItem(List<SysEngineGroup> list) {

		List<SysEngineGroup> deledNoSubList = new ArrayList<SysEngineGroup>();
		for (SysEngineGroup item : list) {

			if (item != null) {
				List<ProcessDefDeploy> subList = processDeploymentDAO
						.getDeployRunListbyGroupId(item.getId());
				if (subList.size() > 0) {
					deledNoSubList.add(item);
				}
			}
		}
		return deledNoSubList;
	}
	/**
	 * 描述：判断组下是否有子项目
	 *  @param model
	 * @return boolean
	 */
	
	private boolean hasSubItem(SysEngineGroup model){
		boolean flag = false;
		if(model != null){
				List<ProcessDefDeploy> subList = processDeploymentDAO
						.getDeployRunListbyGroupId(model.getId());
				if (subList.size() > 0) {
					flag = true;
				}else{
					flag = false;
				}
		}
		return flag;
	}
	
	/**
	 * Replaces the five HTML-significant characters with entities. Null becomes "", so null names
	 * or descriptions render as blank text.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * All collaborators are assigned through these setters; none are created inside the class.
	 */
	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public SysEngineGroupService getSysEngineGroupService() {
		return sysEngineGroupService;
	}

	public void setSysEngineGroupService(
			SysEngineGroupService sysEngineGroupService) {
		this.sysEngineGroupService = sysEngineGroupService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}

	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}

	public void setProcessDeploymentDAO(
			ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}

	public SysPersionService getSysPersionService() {
		return sysPersionService;
	}

	public void setSysPersionService(SysPersionService sysPersionService) {
		this.sysPersionService = sysPersionService;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setProcessDefMapDAO(ProcessDefMapDAO processDefMapDAO) {
		this.processDefMapDAO = processDefMapDAO;
	}

}
