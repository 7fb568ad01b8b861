/*
 * Singleton entry point for reading a process's main-form and sub-form data, keyed by definition
 * ID, step ID, form IDs and instance ID. getInstance hands out one shared object. Each data
 * accessor, as written, returns null, so callers must treat a null map or vector as no data.
 */
package com.galnovan.process.runtime.pvm.impl.form;

import java.util.HashMap;
import java.util.Vector;

public class PvmProcessFormEngine {
	
	private static PvmProcessFormEngine instance;
	
	private static Object lock = new Object();
	
	
	public PvmProcessFormEngine(){
	
	}
	/**
	 * Creates the instance on the first call. The second null check inside the lock keeps two
	 * threads that both passed the outer check from each building an instance.
	 */
	public static PvmProcessFormEngine getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance == null){
					instance = new PvmProcessFormEngine();
				}
			}
		}
		return instance;
	}
	
	public HashMap getMainFormData(String actDefId,String actStepId,String formid,String instanceId){
		HashMap resultData = null;
		return resultData;
	}
	
	public HashMap getDefMainFormData(String actDefId,String actStepId,String instanceId){
		HashMap resultData = null;
		return resultData;
	}
	/**
	 * 获得主表单数据
	 * @param actDefId
	 * @param actStepId
	 * @param instanceId
	 * @return
	 */
	public Vector<HashMap> getMainFormsData(String actDefId,String actStepId,String instanceId){
		Vector<HashMap> resultData = null;
		return resultData;
	}
	/**
	 * 获取从表表单数据
	 * @param actDefId
	 * @param actStepId
	 * @param formId
	 * @param subformId
	 * @param instanceId
	 * @return
	 */
	public Vector<HashMap> getSubFormData(String actDefId,String actStepId,Long formId,Long subformId,String instanceId){
		Vector<HashMap> resultData = null;
		return resultData;
	}
}
