-- Seed data: one company, departments on two levels, roles, a station, a group and users
-- (ADMIN is the administrator). MERGE keeps it idempotent on the file database.
MERGE INTO ORG_COMPANY (ID, COMPANYNAME) KEY (ID) VALUES ('1', '示例公司');

MERGE INTO ORG_DEPARTMENT (ID, DEPARTMENTNAME, PARENTDEPARTMENTID, COMPANYID) KEY (ID) VALUES
 (1, '总部', 0, '1'), (2, '人事部', 1, '1'), (3, '财务部', 1, '1'), (4, '招聘组', 2, '1');

MERGE INTO ORG_ROLE (ID, ROLENAME) KEY (ID) VALUES (1, '总经理'), (2, '部门经理'), (3, '职员');

MERGE INTO ORG_USER (ID, USERID, USERNAME, USERNO, DEPARTMENTID, DEPARTMENTNAME, EMAIL, MOBILE, ISMANAGER, ORGROLEID, USERSTATE, USERTYPE, BOSSID) KEY (ID) VALUES
 (1, 'ADMIN', '管理员', '0001', 1, '总部', 'admin@localhost', '13800000001', 1, 1, 0, 1, NULL),
 (2, 'ZHANGSAN', '张三', '0002', 2, '人事部', 'zhangsan@localhost', '13800000002', 1, 2, 0, 0, 'ADMIN'),
 (3, 'LISI', '李四', '0003', 2, '人事部', 'lisi@localhost', '13800000003', 0, 3, 0, 0, 'ZHANGSAN'),
 (4, 'WANGWU', '王五', '0004', 3, '财务部', 'wangwu@localhost', '13800000004', 1, 2, 0, 0, 'ADMIN'),
 (5, 'ZHAOLIU', '赵六', '0005', 3, '财务部', 'zhaoliu@localhost', '13800000005', 0, 3, 0, 0, NULL),
 (6, 'SUNQI', '孙七', '0006', 4, '招聘组', 'sunqi@localhost', '13800000006', 0, 3, 0, 0, NULL),
 (7, 'ZHOUBA', '周八', '0008', 4, '招聘组', 'zhouba@localhost', '13800000008', 0, 3, 1, 0, NULL);

-- LISI also works in the finance department as a clerk
MERGE INTO ORG_USER_MAP (ID, USERID, DEPARTMENTID, ORGROLEID) KEY (ID) VALUES (1, 'LISI', '3', '3');

MERGE INTO ORG_STATION (ID, STATION_NAME) KEY (ID) VALUES (1, '审批岗');
MERGE INTO ORG_STATION_INS (ID, STATION_ID, OWNERS, START_DATE, END_DATE) KEY (ID) VALUES
 (1, 1, 'WANGWU', DATE '2020-01-01', DATE '2099-12-31');
MERGE INTO ORG_STATION_INS_ITEM (ID, STATION_ID, STATION_INS_ID, DEPARTMENTID, USERID) KEY (ID) VALUES
 (1, 1, 1, 2, NULL), (2, 1, 1, NULL, 'ZHAOLIU');

MERGE INTO ORG_GROUP_SUB (ID, GROUP_KEY, ITEM_TYPE, ITEM_ID) KEY (ID) VALUES
 (1, 'G1', 'per', 'LISI'), (2, 'G1', 'per', 'ZHAOLIU'), (3, 'G1', 'dept', '2');

-- Forms engine: a group, the leave request form on its business table BO_LEAVE, and inside it the
-- work handover list, a sub-form on the table SUBFORM_GZJJQD (both tables are made by schema.sql)
MERGE INTO SYS_ENGINE_GROUP (ID, PARENTID, ORDER_INDEX, GROUPNAME, GROUPMEMO, MASTER) KEY (ID) VALUES
 (1, 0, 1, '行政办公', '请假、委托等行政流程', NULL);
MERGE INTO SYS_ENGINE_METADATA (ID, ENTITYNAME, ENTITYTITLE) KEY (ID) VALUES
 (1, 'BO_LEAVE', '请假申请'), (2, 'SUBFORM_GZJJQD', '工作交接清单');
MERGE INTO SYS_ENGINE_METADATA_MAP (ID, METADATAID, FIELDNAME, FIELDTITLE, FIELDTYPE) KEY (ID) VALUES
 (1, 1, 'USERID', '申请人账号', '文本'), (2, 1, 'USERNAME', '申请人', '文本'), (3, 1, 'DEPTNAME', '部门', '文本'),
 (4, 1, 'STARTDATE', '开始日期', '日期'), (5, 1, 'ENDDATE', '结束日期', '日期'), (6, 1, 'DAYS', '天数', '数值'),
 (7, 1, 'REASON', '事由', '文本'),
 (8, 2, 'TASKTITLE', '待办标题', '文本'), (9, 2, 'ISENTRUST', '是否委托', '文本'), (10, 2, 'TASKID', '任务ID', '文本');
MERGE INTO SYS_ENGINE_IFORM (ID, IFORM_TITLE, METADATAID, METADATA_TYPE, GROUPID, MASTER) KEY (ID) VALUES
 (1, '请假申请单', 1, '1', 1, NULL), (2, '工作交接清单', 2, '0', 1, NULL);
MERGE INTO SYS_ENGINE_IFORM_MAP (ID, IFORM_ID, FIELD_NAME, FIELD_TITLE, DISPLAY_TYPE) KEY (ID) VALUES
 (1, 1, 'USERID', '申请人账号', 'Hidden'), (2, 1, 'USERNAME', '申请人', 'Readonly'), (3, 1, 'DEPTNAME', '部门', 'Readonly'),
 (4, 1, 'STARTDATE', '开始日期', 'Date'), (5, 1, 'ENDDATE', '结束日期', 'Date'), (6, 1, 'DAYS', '天数', 'Number'),
 (7, 1, 'REASON', '事由', 'TextArea'),
 (8, 2, 'TASKTITLE', '待办标题', 'Text'), (9, 2, 'ISENTRUST', '是否委托', 'Select'), (10, 2, 'TASKID', '任务ID', 'Hidden');
MERGE INTO SYS_ENGINE_SUBFORM (ID, IFORM_ID, SUBFORMID, SUBTABLEKEY, TITLE) KEY (ID) VALUES
 (1, 1, 2, 'SUBFORM_GZJJQD', '工作交接清单');
-- System default common opinions (rows without a user), copied to a user by processOpinion!loadDefaultOpinions
MERGE INTO PROCESS_TOOLS_OPINION (ID, USERID, OPINION, ORDER_INDEX) KEY (ID) VALUES
 (160, NULL, '同意', 1), (161, NULL, '不同意', 2), (162, NULL, '已阅', 3);
-- The entrust application form (委托申请单) that the entrust approval process fills
-- (ProcessEntrustPersonService.createEntrusProcessInstance) and whose ENTRUST_ID ProcessDoEntrustEvent reads
CREATE TABLE IF NOT EXISTS BO_ENTRUST (ID BIGINT AUTO_INCREMENT PRIMARY KEY, INSTANCEID BIGINT, USERID VARCHAR(64),
 USERNAME VARCHAR(64), BSQWTRZH VARCHAR(64), BSQWTR VARCHAR(64), SQKSSJ TIMESTAMP, SQJSSJ TIMESTAMP, REASON VARCHAR(2000),
 ENTRUST_ID BIGINT);
MERGE INTO SYS_ENGINE_METADATA (ID, ENTITYNAME, ENTITYTITLE) KEY (ID) VALUES (160, 'BO_ENTRUST', '委托申请');
MERGE INTO SYS_ENGINE_METADATA_MAP (ID, METADATAID, FIELDNAME, FIELDTITLE, FIELDTYPE) KEY (ID) VALUES
 (160, 160, 'USERID', '委托人账号', '文本'), (161, 160, 'USERNAME', '委托人', '文本'), (162, 160, 'BSQWTRZH', '被委托人账号', '文本'),
 (163, 160, 'BSQWTR', '被委托人', '文本'), (164, 160, 'SQKSSJ', '委托开始', '日期'), (165, 160, 'SQJSSJ', '委托截止', '日期'),
 (166, 160, 'REASON', '委托说明', '文本'), (167, 160, 'ENTRUST_ID', '委托记录', '数值');
MERGE INTO SYS_ENGINE_IFORM (ID, IFORM_TITLE, METADATAID, METADATA_TYPE, GROUPID, MASTER) KEY (ID) VALUES
 (160, '委托申请单', 160, '1', 1, NULL);
-- The entrust approval process SQSQLC (process/SQSQLC.bpmn20.xml, which the engine deploys at start when it is
-- missing), once per deployed version: a published model of group 1; its two steps, with the settings a saved
-- model's steps get; the entrust form on them; the form's fields that the delegate's batch list shows; and on
-- archiving (beforeProgressReturn) the trigger ProcessDoEntrustEvent, which activates the entrust record the form names
INSERT INTO PROCESS_DEF_DEPLOY (TITLE, PRC_KEY, ACT_DEF_ID, DEPLOY_ID, GROUPID, VERSION, VERSION_TYPE, STATUS, ORDER_INDEX, UPLOADER, UPLOAD_DATE)
 SELECT '委托审批', KEY_, ID_, DEPLOYMENT_ID_, 1, VERSION_, '最新', 1, 0, 'ADMIN', CURRENT_TIMESTAMP
 FROM ACT_RE_PROCDEF P WHERE KEY_ = 'SQSQLC' AND NOT EXISTS (SELECT 1 FROM PROCESS_DEF_DEPLOY WHERE ACT_DEF_ID = P.ID_);
INSERT INTO PROCESS_STEP_MAP (PRC_DEF_ID, ACT_DEF_ID, ACT_STEP_ID, STEP_TITLE, IS_TRANS, IS_ADD_OPINION, IS_CC, IS_DISPLAY_OPINION, SEND_SYSMSG,
 IS_ADDSIGN, IS_OFFLINE, IS_WAIT, IS_FORWARD, IS_PRINT, IS_SIGNS, IS_TALK, STEP_MAX, IS_BACK, IS_LOG, IS_SHOW_LOG, IS_BACK_SRC, IS_BACK_DIY,
 IS_REBACK, IS_BACK_TO_BACK, SEND_IM, SEND_EMAIL, SEND_SMS, SEND_WEIXIN, STEP_TYPE)
 SELECT D.ID, D.ACT_DEF_ID, S.STEP, S.TITLE, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 FROM PROCESS_DEF_DEPLOY D,
 (VALUES ('usertask1', '委托申请'), ('step_6cb826ce-405b-5e24-8551-aee9575cb66f', '被委托人审批')) S(STEP, TITLE)
 WHERE D.PRC_KEY = 'SQSQLC' AND NOT EXISTS (SELECT 1 FROM PROCESS_STEP_MAP WHERE ACT_DEF_ID = D.ACT_DEF_ID AND ACT_STEP_ID = S.STEP);
INSERT INTO PROCESS_STEP_FORM (PRC_DEF_ID, ACT_DEF_ID, ACT_STEP_ID, BIND_TYPE, FORMID, FORMNAME, IS_DEF, IS_MODIFY, ORDER_INDEX)
 SELECT PRC_DEF_ID, ACT_DEF_ID, ACT_STEP_ID, 0, 160, '委托申请单', 1, 1, 1 FROM PROCESS_STEP_MAP M
 WHERE ACT_DEF_ID LIKE 'SQSQLC:%' AND NOT EXISTS (SELECT 1 FROM PROCESS_STEP_FORM WHERE ACT_DEF_ID = M.ACT_DEF_ID AND ACT_STEP_ID = M.ACT_STEP_ID);
INSERT INTO PROCESS_DEF_TRIGGER (PRC_DEF_ID, ACT_DEF_ID, TRIGER_TYPE, EVENT_TYPE, EVENT_PARAM, EVENT_MEMO)
 SELECT ID, ACT_DEF_ID, 0, 'beforeProgressReturn', 'com.galnovan.process.entrust.trigger.ProcessDoEntrustEvent', '委托审批归档：委托生效'
 FROM PROCESS_DEF_DEPLOY D WHERE PRC_KEY = 'SQSQLC' AND NOT EXISTS (SELECT 1 FROM PROCESS_DEF_TRIGGER WHERE ACT_DEF_ID = D.ACT_DEF_ID);
INSERT INTO PROCESS_STEP_SUMMARY (PRC_DEF_ID, ACT_DEF_ID, FIELD_NAME, FIELD_TITLE, METADATAID, FORMID, ORDER_INDEX)
 SELECT D.ID, D.ACT_DEF_ID, S.F, S.T, 160, 160, S.O FROM PROCESS_DEF_DEPLOY D,
 (VALUES ('USERNAME', '委托人', 1), ('SQKSSJ', '委托开始', 2), ('SQJSSJ', '委托截止', 3), ('REASON', '委托说明', 4)) S(F, T, O)
 WHERE D.PRC_KEY = 'SQSQLC' AND NOT EXISTS (SELECT 1 FROM PROCESS_STEP_SUMMARY WHERE ACT_DEF_ID = D.ACT_DEF_ID);
