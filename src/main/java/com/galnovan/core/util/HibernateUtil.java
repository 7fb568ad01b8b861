package com.galnovan.core.util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * A Hibernate session of the thread's own, outside Spring's transactions: opened by the first
 * getSession, kept until closeSession.
 */
public class HibernateUtil {
	private static final ThreadLocal<Session> session = new ThreadLocal<Session>();

	public static Session getSession() {
		Session s = session.get();
		if (s == null || !s.isOpen()) {
			s = ((SessionFactory) SpringBeanUtil.getBean("sessionFactory")).openSession();
			session.set(s);
		}
		return s;
	}

	public static void closeSession() {
		Session s = session.get();
		session.remove();
		if (s != null && s.isOpen()) {
			s.close();
		}
	}
}
