/*
 * Reads a key's stored value, adds one, and writes the result back over a connection from DBUtil,
 * all inside one synchronized call on the shared instance.
 */
package com.galnovan.core.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.galnovan.core.db.DBUtil;

/**
 * Named counters kept in the table SYS_SEQUENCE: each call returns the next value of its key,
 * starting at 1.
 */
public class SequenceUtil {
	private static final SequenceUtil instance = new SequenceUtil();

	public static SequenceUtil getInstance() {
		return instance;
	}

	/**
	 * synchronized orders callers only within this JVM, through the single instance.
	 */
	public synchronized int getSequenceIndex(String key) {
		Connection conn = DBUtil.open();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT SEQ_VALUE FROM SYS_SEQUENCE WHERE SEQ_KEY = ?");
			ps.setString(1, key);
			rs = ps.executeQuery();
			// A missing row yields 1. A stored 7 yields 8, which the UPDATE then stores.
			int next = rs.next() ? rs.getInt(1) + 1 : 1;
			rs.close();
			ps.close();
			// Only a first value of 1 takes the INSERT branch and creates the key's row.
			ps = conn.prepareStatement(next == 1 ? "INSERT INTO SYS_SEQUENCE (SEQ_VALUE, SEQ_KEY) VALUES (?, ?)"
					: "UPDATE SYS_SEQUENCE SET SEQ_VALUE = ? WHERE SEQ_KEY = ?");
			ps.setInt(1, next);
			ps.setString(2, key);
			ps.executeUpdate();
			return next;
		} catch (SQLException e) {
			throw new IllegalStateException("sequence " + key, e);
		} finally {
			// Runs on success and on SQLException alike, so the connection is handed back either
			// way.
			DBUtil.close(conn, ps, rs);
		}
	}
}
