package com.galnovan.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named in-memory cache whose entries expire a set number of seconds after they were put.
 */
public class BaseCache {
	private final String name;
	private final long lifetimeMillis;
	private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

	private static class Entry {
		final Object value;
		final long expires;

		Entry(Object value, long expires) {
			this.value = value;
			this.expires = expires;
		}
	}

	public BaseCache(String name, int seconds) {
		this.name = name;
		this.lifetimeMillis = seconds * 1000L;
	}

	/**
	 * The value put under the key, or null when there is none or it has expired. A null key holds
	 * nothing.
	 */
	public Object get(String key) {
		Entry entry = key == null ? null : entries.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expires < System.currentTimeMillis()) {
			entries.remove(key);
			return null;
		}
		return entry.value;
	}

	public void put(String key, Object value) {
		if (key == null) return;
		entries.put(key, new Entry(value, System.currentTimeMillis() + lifetimeMillis));
	}

	public void remove(String key) {
		if (key != null) entries.remove(key);
	}

	public void removeAll() {
		entries.clear();
	}

	public String toString() {
		return name;
	}
}
