/*
 * Registry of route schema implementations read from ibpm-route-config.xml. A static initializer
 * runs loadRoute, which parses each route-schema element into a ConfigRouteModel and resolves its
 * implementation constructor. Each model is stored both in a Hashtable keyed by route key and in a
 * list kept in file order. getRouteInstance maps a step route's schema key to a model and builds a
 * schema object through that constructor, while getRouteModel searches the ordered list.
 * reloadRoute and the setters replace the shared static collections.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import com.galnovan.app.conf.ServerConfigParser;
import com.galnovan.commons.ClassReflect;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.impl.SysRouteSchemaNoneImpl;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.activiti.engine.task.Task;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SysRouteFactory {
	
	// 存储结构为  key:ConfigRouteModel
	private static Hashtable<Object,ConfigRouteModel> _routeList = null;
	
	//路由list 为保证和配置文件顺序一致
	private static List _routeSortList = null;
	
	static{
		loadRoute();
	}
	
	/**
	 * 获得路由实例
	 * @param uc
	 * @param psr
	 * @param task
	 * @return
	 */
	public static SysRouteSchemaInterface getRouteInstance(UserContext uc,ProcessStepRoute psr,Task task){
		if(_routeList==null){
			loadRoute();
		}
		// A route with no schema key, a key missing from the table, or a model whose constructor
		// did not resolve all give null, which PvmRouteEngine treats as "skip this route".
		if(psr.getRouteSchema()!=null){
			ConfigRouteModel configRouteModel = _routeList.get(psr.getRouteSchema());
			if(configRouteModel==null){
				return null;
			}
			Constructor cons = null;
				try {
					cons = configRouteModel.getCons();
					if(cons==null){
						return null;
					}
					// The argument order must match the constructor signature resolved in
					// loadRoute: UserContext, ProcessStepRoute, Task.
					Object[] params = new Object[] {uc,psr,task};
					// Any failure during construction is logged to standard error and turned into
					// null rather than thrown.
					SysRouteSchemaInterface route = (SysRouteSchemaInterface)cons.newInstance(params);
					return route;
				} catch (InstantiationException ie) {
					System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]构造实例时出错!");
					ie.printStackTrace(System.err);
					return null;
				} catch (IllegalAccessException le ) {
					System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]抛出IllegalAccessException!");
					le.printStackTrace(System.err);
					return null;
				} catch (InvocationTargetException invoke) {
					System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]抛出InvocationTargetException!");
					invoke.printStackTrace(System.err);
					return null;
				} catch (Exception e) {
					System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]抛出Exception!");
					e.printStackTrace(System.err);
					return null;
				}
				
		}
		return null;
	}
	
	/**
	 * 返回最基本的路由方法
	 * @return 返回基本路由实例
	 */
	public static SysRouteSchemaInterface getBaseRouteSchema(){
		return  new SysRouteSchemaNoneImpl();
	}
	
	/**
	 * 通过路由KEY获得 路由模型
	 * @param routeKey	路由模型key
	 * @return	返回路由模型信息
	 */
	public static ConfigRouteModel getRouteModel(Long routeKey){
		// Walks the file-ordered list rather than the table. With duplicate keys this returns the
		// first schema in the file, while the table keeps the last one put.
		List tempList = _routeSortList;
		ConfigRouteModel model=null;
		if(tempList!=null&&routeKey!=null&&!"".equals(routeKey)){
		    for(int i=0;i<tempList.size();i++){
		    	ConfigRouteModel temp = (ConfigRouteModel)tempList.get(i);
		    	if(temp !=null&&temp.getKey().equals(routeKey)){
		    		model = temp;
		    		break;
		    	}
			}
		}
		return model;
	}
	
	
	public static void reloadRoute(){
		loadRoute();
	}
	
	private static void loadRoute(){
		// Fresh collections make a reload drop earlier entries. If the file can't be read, they
		// stay empty rather than null, so getRouteInstance does not try loading again.
		_routeList = new Hashtable<Object,ConfigRouteModel>();
		_routeSortList = new ArrayList();
		Class[] parameterTypes = new Class[] { UserContext.class,ProcessStepRoute.class,Task.class };
		String xml = "ibpm-route-config.xml";
		// The file is expected one directory above the classpath root. For example, a root of
		// /app/WEB-INF/classes/ gives /app/WEB-INF/ibpm-route-config.xml. %20 is turned back into
		// a space because the resource URL path is percent-encoded.
		String web_inf_Path = new   File(ServerConfigParser.class.getResource("/").getPath()).getParent();
		web_inf_Path = web_inf_Path.replace("%20", " ");
		File file = new File(web_inf_Path+File.separator+xml);
		SAXReader saxreader = new SAXReader();
		Document doc = DocumentFactory.getInstance().createDocument();
		try {
			doc = saxreader.read(file);
			Iterator it = doc.getRootElement().elementIterator();
			Hashtable t = new Hashtable();
			//XML文件元素 route-schema
			it = doc.getRootElement().elementIterator("route-schema");
			while(it.hasNext()){
				Element element = (Element)it.next();
				if(element.getName().equals("route-schema")){//route-schema
					Iterator iit = element.elementIterator();
					ConfigRouteModel configRouteModel = new ConfigRouteModel();
					while(iit.hasNext()){
						Element ielement = (Element)iit.next();
						if(ielement.getName().equals("route-key")&&ielement.getText()!=null){
							try{
								// A route-key that is not a number is logged and stored as 0.
								configRouteModel.setKey(new Long(ielement.getText()));
							}catch(Exception e){
								e.printStackTrace(System.err);
								configRouteModel.setKey(new Long(0));
							}
						}
						if(ielement.getName().equals("route-title")){
							configRouteModel.setTitle(ielement.getText());
						}
						if(ielement.getName().equals("interface-class")){
							configRouteModel.setInterfaceClass(ielement.getText());
						}
						if(ielement.getName().equals("implements-class")){
							configRouteModel.setImplementsClass(ielement.getText());
						}
						if(ielement.getName().equals("desc")){
							configRouteModel.setDesc(ielement.getText());
						}
					}
					Constructor cons = null;
					try {
						// Each implementation needs a constructor taking UserContext,
						// ProcessStepRoute and Task. If the class or constructor is missing, the
						// error is logged and the model is still registered with a null
						// constructor.
						cons = ClassReflect.getConstructor(configRouteModel.getImplementsClass(), parameterTypes);
					} catch ( ClassNotFoundException ce ) {
						System.err.println("ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]没有找到!");
					} catch (NoSuchMethodException ne ) {
						System.err.println("ClassLoader>>在SysRouteFactory中,定义的组件类["+configRouteModel.getImplementsClass()+"]构造方法不匹配!");
						ne.printStackTrace(System.err);
					}catch(Exception e){
						e.printStackTrace(System.err);
					}
					configRouteModel.setCons(cons);
					// Hashtable rejects a null key, so a schema without a route-key throws here.
					// The outer catch then ends the load, and later schemas are not registered.
					_routeList.put(configRouteModel.getKey(),configRouteModel);
					_routeSortList.add(configRouteModel);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public static Hashtable<Object, ConfigRouteModel> get_routeList() {
		return _routeList;
	}

	public static void set_routeList(Hashtable<Object, ConfigRouteModel> list) {
		_routeList = list;
	}

	public static List get_routeSortList() {
		return _routeSortList;
	}

	public static void set_routeSortList(List sortList) {
		_routeSortList = sortList;
	}
	
}
