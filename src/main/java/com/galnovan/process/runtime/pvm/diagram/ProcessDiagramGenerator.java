/*
 * Draws the PNG of a deployed definition with Activiti's DefaultProcessDiagramGenerator. The
 * process engine comes from the Spring bean "processEngine". The BPMN model, fonts and class
 * loader all come from that engine. The one-argument form draws with nothing highlighted.
 */
package com.galnovan.process.runtime.pvm.diagram;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.image.impl.DefaultProcessDiagramGenerator;

import com.galnovan.core.util.SpringBeanUtil;

/**
 * The PNG diagram of a deployed process definition, drawn from its BPMN diagram interchange, with
 * chosen activities and flows marked.
 */
public class ProcessDiagramGenerator {
	/**
	 * Passes two empty lists, so no activity or flow is marked.
	 */
	public static InputStream generatePngDiagram(ProcessDefinitionEntity definition) {
		return generatePngDiagram(definition, Collections.<String> emptyList(), Collections.<String> emptyList());
	}

	public static InputStream generatePngDiagram(ProcessDefinitionEntity definition, List<String> highLightedActivities,
			List<String> highLightedFlows) {
		ProcessEngine engine = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
		ProcessEngineConfiguration conf = engine.getProcessEngineConfiguration();
		// Only the definition's id is used; the BPMN model is loaded again from the repository.
		BpmnModel model = engine.getRepositoryService().getBpmnModel(definition.getId());
		// Uses the engine configuration's fonts and class loader so labels render as the engine is
		// set up, at a scale of 1.0.
		return new DefaultProcessDiagramGenerator().generateDiagram(model, "png", highLightedActivities, highLightedFlows,
				conf.getActivityFontName(), conf.getLabelFontName(), conf.getAnnotationFontName(), conf.getClassLoader(), 1.0);
	}
}
