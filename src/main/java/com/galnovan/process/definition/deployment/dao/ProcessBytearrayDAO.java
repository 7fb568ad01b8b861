/*
 * Hibernate DAO that writes changes to an existing ActGeBytearray row; update hands back the same
 * object it was given.
 */
package com.galnovan.process.definition.deployment.dao;

import com.galnovan.process.definition.deployment.model.ActGeBytearray;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessBytearrayDAO extends HibernateDaoSupport {

	/**
	 * 更新附属对象
	 */
	public ActGeBytearray update(ActGeBytearray model) {
		getHibernateTemplate().update(model);
		return model;
	}
}
