package com.galnovan.core.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Tells which kind of database the platform runs on: "oracle", "mysql", "postgresql", or the
 * product name in lower case. H2, which runs here in Oracle mode, counts as "oracle".
 */
public class JDBCDriver {
	private static final JDBCDriver instance = new JDBCDriver();
	private String dbType;

	public static JDBCDriver getInstance() {
		return instance;
	}

	public synchronized String getDBType() {
		if (dbType == null) {
			Connection conn = DBUtil.open();
			try {
				String product = conn.getMetaData().getDatabaseProductName().toLowerCase();
				if (product.contains("oracle") || product.contains("h2")) {
					dbType = "oracle";
				} else if (product.contains("mysql") || product.contains("mariadb")) {
					dbType = "mysql";
				} else {
					dbType = product;
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			} finally {
				DBUtil.close(conn, null, null);
			}
		}
		return dbType;
	}
}
