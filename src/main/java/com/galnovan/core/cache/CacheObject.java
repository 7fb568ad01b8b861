package com.galnovan.core.cache;

/**
 * A cache of the platform that its cache refresh can empty.
 */
public interface CacheObject {
	void removeAll();

	void instanceReload();
}
