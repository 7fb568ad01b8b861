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
