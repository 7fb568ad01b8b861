package com.galnovan.core.engine.iform.dao;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;

/**
 * The rows of the business tables that forms store into. Table and column names come from the
 * metadata (SysEngineMetadata, SysEngineMetadataMap), never from a request; values are parameters.
 * A row is a map from the upper-case column name to its value.
 */
public class IFormDataDAO extends JdbcDaoSupport {
	/**
	 * The given fields of the row dataid of the table the fields belong to (entityName, which may be
	 * "LOCAL" for the form's own table, is not needed to find it); an empty map when there is no
	 * such row.
	 */
	public HashMap getFormData(List<SysEngineMetadataMap> fields, String entityName, Long dataid) {
		if (fields.isEmpty()) {
			return new HashMap();
		}
		String table = getJdbcTemplate().queryForObject("SELECT ENTITYNAME FROM SYS_ENGINE_METADATA WHERE ID = ?",
				String.class, fields.get(0).getMetadataid());
		StringBuilder columns = new StringBuilder();
		for (SysEngineMetadataMap field : fields) {
			columns.append(columns.length() == 0 ? "" : ", ").append(field.getFieldname());
		}
		List<HashMap> rows = select(table, columns.toString(), "ID", dataid);
		return rows.isEmpty() ? new HashMap() : rows.get(0);
	}

	/** All columns of the rows whose column has the value, in the order they were made. */
	public List<HashMap> select(String table, String columns, String column, Long value) {
		List<HashMap> rows = new ArrayList<HashMap>();
		for (Map<String, Object> row : getJdbcTemplate().queryForList(
				"SELECT " + columns + " FROM " + table + " WHERE " + column + " = ? ORDER BY ID", value)) {
			HashMap data = new HashMap();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				data.put(entry.getKey().toUpperCase(), entry.getValue());
			}
			rows.add(data);
		}
		return rows;
	}

	/** Adds a row with the values by column; answers its ID. */
	public Long insert(String table, Map<String, Object> values) {
		final List<Object> args = new ArrayList<Object>(values.values());
		final String sql = new StringBuilder("INSERT INTO ").append(table).append(" (")
				.append(String.join(", ", values.keySet())).append(") VALUES (")
				.append(String.join(", ", java.util.Collections.nCopies(args.size(), "?"))).append(")").toString();
		KeyHolder key = new GeneratedKeyHolder();
		getJdbcTemplate().update(con -> {
			PreparedStatement ps = con.prepareStatement(sql, new String[] { "ID" });
			for (int i = 0; i < args.size(); i++) {
				ps.setObject(i + 1, args.get(i));
			}
			return ps;
		}, key);
		return key.getKey().longValue();
	}

	/** Sets the values by column of the row id. */
	public void update(String table, Map<String, Object> values, Long id) {
		if (values.isEmpty()) {
			return;
		}
		List<Object> args = new ArrayList<Object>(values.values());
		args.add(id);
		getJdbcTemplate().update("UPDATE " + table + " SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE ID = ?",
				args.toArray());
	}

	/** Removes the rows whose column has the value. */
	public void delete(String table, String column, Long value) {
		getJdbcTemplate().update("DELETE FROM " + table + " WHERE " + column + " = ?", value);
	}
}
