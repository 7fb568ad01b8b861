package com.galnovan.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives code that Spring does not build access to the beans of the application context. It is
 * itself a bean of that context, which hands it the context on start.
 */
public class SpringBeanUtil implements ApplicationContextAware {
	private static final SpringBeanUtil instance = new SpringBeanUtil();
	private static ApplicationContext context;

	public static SpringBeanUtil getInstance() {
		return instance;
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}
}
