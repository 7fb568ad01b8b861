package com.galnovan.process.runtime.pvm.impl.system;

import com.galnovan.commons.util.PurviewCommonUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.engine.runtime.el.ExpressionParamsModel;
import com.galnovan.core.engine.runtime.tools.RuntimeELUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.expression.ExpressionEvaluator;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;
import com.galnovan.process.definition.step.service.ProcessStepFormService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.activiti.engine.task.Task;

public class PvmSystemJumpEngine {
	
	private static PvmSystemJumpEngine instance;
	private static IFormService iformService;
	private static ProcessStepFormService processStepFormService;
	private static Object lock = new Object();
	public static PvmSystemJumpEngine getInstance(){
		if(instance==null)
			synchronized (lock) {
				if(instance==null){
					instance = new PvmSystemJumpEngine();
					//初始化
					SpringBeanUtil.getInstance();
					processStepFormService = (ProcessStepFormService) SpringBeanUtil.getBean("processStepFormService");
					SpringBeanUtil.getInstance();
					iformService = (IFormService) SpringBeanUtil.getBean("iformService");		
				}
			}
		return instance;
	}
	/**
	 * 检测系统跳转权限
	 * @param model
	 * @param context
	 * @return
	 */
	public boolean checkSysJumpPurview(ProcessStepSysjump model,UserContext context){
		boolean flag = false;
		if(model!=null){
			String purview= model.getSjPurview();//依据purview来进行判断
			if(purview!=null&&!purview.equals("")){
				flag = PurviewCommonUtil.getInstance().checkUserInPurview(context.get_userModel().getUserid(), purview);
			}else{
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 跳转逻辑
	 * @param model
	 * @param prcDefId
	 * @param task
	 * @param pageParams
	 * @return
	 */
	public boolean filterSysJumpRule(ProcessStepSysjump model,Long prcDefId,Task task,HashMap pageParams){
		boolean flag= false;
		String expression = model.getSjExpression();//get流程表达式
		if(expression!=null){
		//构建表达式模型
		ExpressionParamsModel epmModel = new ExpressionParamsModel();
		epmModel.setInstanceid(Long.parseLong(task.getProcessInstanceId()));
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		epmModel.setContext(uc);
		epmModel.setTaskParam(pageParams);
		// a macro standing bare in the rule is text: %userid%=='LISI' compares 'LISI' with 'LISI'
		expression = expression.replaceAll("(?<!['\"])%(\\w+)%(?!['\"])", "'%$1%'");
		expression = RuntimeELUtil.getInstance().convertMacrosValue(expression, epmModel);
		//转化表达式
		boolean isfdv = isFormDataVariable(expression);
		if(isfdv){//查询是否表单数据变量
			if(processStepFormService==null){
				SpringBeanUtil.getInstance();
				processStepFormService = (ProcessStepFormService) SpringBeanUtil.getBean("processStepFormService");
			}
			if(iformService==null){
				SpringBeanUtil.getInstance();
				iformService = (IFormService) SpringBeanUtil.getBean("iformService");
			}
			List<ProcessStepForm> formList = processStepFormService.getProcessStepFormList(model.getActDefId(), prcDefId, model.getActStepId());
			if(formList!=null){//有表单跟随
				HashMap hash = parserVariable(formList, Long.valueOf(task.getProcessInstanceId()), expression);
				//将表单变量值代入表达式
				if(hash!=null){
					Iterator iterator = hash.entrySet().iterator();
	        		while (iterator.hasNext()) {
	    				Map.Entry entry = (Map.Entry) iterator.next(); 
	    				Object key = entry.getKey(); 
	    				Object value = entry.getValue();
	    				boolean isNumeric = false;
	    				if(key!=null&&value!=null&&!value.equals("null")){
	    					//测试类型是数字类型还是文字类型，数字替换使用.toString(),字符型则使用""进行处理
	    					if(value instanceof BigDecimal){
	    						isNumeric=true;
	    					}else if(value instanceof Integer){
	    						isNumeric=true;
	    					}else if(value instanceof Double){
	    						isNumeric=true;
	    					}else if(value instanceof Float){
	    						isNumeric=true;
	    					}else {
	    						//其他类型按字符串判断，最多两位小数视为数字
	    						String patter = "^[0-9]+\\.{0,1}[0-9]{0,2}$"; 
	    						Pattern pattern = Pattern.compile(patter);
	    						isNumeric = pattern.matcher(value.toString()).matches();
	    					}
	    					if(isNumeric){
	    						expression = expression.replace(key.toString(), value.toString());
	    					}else{
	    						expression = expression.replace(key.toString(), new StringBuilder("\"").append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\u0027")).append("\"").toString());
	    					}
	    				}
	    			}	
				}
			}
		}
		try {
			expression=filterErrorScript(expression);
			Object result = ExpressionEvaluator.evaluate(expression);
			if(result.equals(true)){
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
		}
		}
		return flag;
	}
	
	

	 private HashMap parserVariable(List<ProcessStepForm> formList,Long instanceId,String expression){
	    	if(processStepFormService==null){
				SpringBeanUtil.getInstance();
				processStepFormService = (ProcessStepFormService) SpringBeanUtil.getBean("processStepFormService");
			}
	    	if(iformService==null){
				SpringBeanUtil.getInstance();
				iformService = (IFormService) SpringBeanUtil.getBean("iformService");
			}
	    	//对expression进行处理
	        String str_regex = "\\$\\{.*?\\}";
	        Pattern p_filtrate = Pattern.compile(str_regex);
	        Matcher m = p_filtrate.matcher(expression);
	        HashMap formdataList = new HashMap();
	        HashMap expressionList = new HashMap();
	        while (m.find())
	        {
	            String variable = expression.substring(m.start(), m.end());
	            if(variable!=null){
	            	String tmp_variable = variable.replace("${", "").replace("}", "");
	            	//先找出是否有formName的定义如果有，则指定表单变量，否则使用默认表单
	            	String formName = "";
	            	String fieldName = "";
	            	int num = tmp_variable.indexOf(".");
	            	if(num>0){
	            		formName = tmp_variable.substring(0, tmp_variable.indexOf(".")).trim();
	            		if(num+1<tmp_variable.length()){
	            			fieldName = tmp_variable.substring(tmp_variable.indexOf(".")+1).trim();
	            		}
	            	}else{
	            		fieldName = tmp_variable;
	            	}
	            	ProcessStepForm processStepForm = null;
	            	if(!formName.equals("")){
	            		for(ProcessStepForm psf : formList){
	            			if(psf.getFormname()==null){
	            				//依据formid进行二次查询表单名称
	            				if(psf.getFormid()==null){
	            					continue ;
	            				}else{
	            					SysEngineIform formModel = iformService.getSysEngineIFormDAO().getSysEngineIformModel(psf.getFormid());
	            					if(formModel==null){
	            						continue;
	            					}else{
	            						psf.setFormname(formModel.getIformTitle());
	            					}
	            				}
	            			}
	            			if(psf.getFormname().equals(formName)||psf.getFormid().toString().equals(formName)){
	            				processStepForm = psf;
	            				break;
	            			}
	            		}
	            	}else{
	            		//使用默认表单
	            		if(formList!=null&&formList.size()>0){
	            			processStepForm = formList.get(0);
	            			formName =  processStepForm.getFormname();
	            		}
	            	}
	            	
	            	if(processStepForm!=null){
	            		//说明有相关表单
	            		HashMap mainFormData = (HashMap) formdataList.get(processStepForm.getFormid());
	            		if(mainFormData==null){
	            			//去查数据库
	            			mainFormData = iformService.getMainFormData(processStepForm.getFormid(), instanceId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
	            			formdataList.put(processStepForm.getFormid(), mainFormData);
	            		}
	            		if(mainFormData!=null){
	            			Object obj = mainFormData.get(fieldName);
	    		            if(obj!=null){
	    		            	//替换
	    		            	expressionList.put(variable, obj);
	    		            }else{
	    		            	expressionList.put(variable, "null");
	    		            }
	            		}
	            	}
	            }
	        }
	        return expressionList;
	    }
	
	private boolean isFormDataVariable(String expression){
		boolean flag = false;
		//${searchWeather.temperatureForForm}
		String str_regex = "\\$\\{.*?\\}";
        Pattern p_filtrate = Pattern.compile(str_regex);
        Matcher m = p_filtrate.matcher(expression);
        if (m.find())
        {
        	flag = true;
        }
		return flag;
	}
	private String filterErrorScript(String expression){
		//去除${}符号，单引号替换为双引号
		expression = expression.replace("{", "").replace("}", "").replace("$", "").replace("'", "\"");
		return expression;
	}
}
