/*
 * Holds one shared cache that SysEngineGroupDAO fills on a miss. Group lists go under "list" plus
 * the parent id and groups under "model" plus the id, so the two kinds of entry never share a key.
 */
package com.galnovan.core.engine.group.cache;

import java.util.List;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.core.engine.group.model.SysEngineGroup;

/**
 * Cache of the engine's groups: each group by its id, and the sub-group lists by their parent id.
 */
public class SysEngineGroupCache implements CacheObject {
	private static final SysEngineGroupCache instance = new SysEngineGroupCache();
	private final BaseCache cache;

	private SysEngineGroupCache() {
		String time = SystemConfig._iworkServerConf.getCacheTime();
		// An empty cache time falls back to 1800; any other text must parse as an integer, or
		// creating the singleton fails.
		cache = new BaseCache("SysEngineGroupCache", time.equals("") ? 1800 : Integer.parseInt(time));
	}

	public static SysEngineGroupCache getInstance() {
		return instance;
	}

	/**
	 * A null answer means nothing is cached, and the DAO then queries and stores the list.
	 */
	public List getList(Long parentid) {
		return (List) cache.get("list" + parentid);
	}

	public void putList(Long parentid, List list) {
		cache.put("list" + parentid, list);
	}

	public SysEngineGroup getModel(Long id) {
		return (SysEngineGroup) cache.get("model" + id);
	}

	public void putModel(Long id, SysEngineGroup model) {
		cache.put("model" + id, model);
	}

	public void removeAll() {
		cache.removeAll();
	}

	public void instanceReload() {
		removeAll();
	}
}
