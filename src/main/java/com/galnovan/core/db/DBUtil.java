package com.galnovan.core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import com.galnovan.core.util.SpringBeanUtil;

/**
 * Plain JDBC on the platform's data source.
 */
public class DBUtil {
	public static Connection open() {
		try {
			return ((DataSource) SpringBeanUtil.getBean("dataSource")).getConnection();
		} catch (SQLException e) {
			throw new IllegalStateException("cannot open a connection", e);
		}
	}

	public static void close(Connection conn, PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
		}
		try {
			if (ps != null) ps.close();
		} catch (SQLException e) {
		}
		try {
			if (conn != null) conn.close();
		} catch (SQLException e) {
		}
	}

	public static void executeUpdate(String sql) {
		Connection conn = open();
		Statement st = null;
		try {
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		} finally {
			try {
				if (st != null) st.close();
			} catch (SQLException e) {
			}
			close(conn, null, null);
		}
	}

	/**
	 * The value of the column in the first row of the query, or "" when there is no row.
	 */
	public static String getString(String sql, String column) {
		Connection conn = open();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				String value = rs.getString(column);
				return value == null ? "" : value;
			}
			return "";
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		} finally {
			close(conn, ps, rs);
		}
	}

	/** SQL date-time literal of a "yyyy-MM-dd HH:mm:ss" text. */
	public static String convertLongDate(String date) {
		return "TO_DATE('" + date.replace("'", "''") + "','YYYY-MM-DD HH24:MI:SS')";
	}

	/** SQL date literal of a "yyyy-MM-dd" text. */
	public static String convertShortDate(String date) {
		return "TO_DATE('" + date.replace("'", "''") + "','YYYY-MM-DD')";
	}
}
