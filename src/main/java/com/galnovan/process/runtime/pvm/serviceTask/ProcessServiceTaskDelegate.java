/*
 * Activiti JavaDelegate for service tasks that prints the current time, blocks the executing
 * thread for ten seconds, then prints the time again.
 */
package com.galnovan.process.runtime.pvm.serviceTask;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

public class ProcessServiceTaskDelegate implements JavaDelegate{

	@Override
	public void execute(DelegateExecution execution) throws Exception {
		System.out.println(System.currentTimeMillis());
		Thread.sleep(10*1000l);
		System.out.println(System.currentTimeMillis());
	}

}
