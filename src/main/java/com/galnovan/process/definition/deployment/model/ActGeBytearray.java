package com.galnovan.process.definition.deployment.model;

import java.io.Serializable;

/**
 * A resource of an Activiti deployment (its BPMN or diagram), as ProcessBytearrayDAO hands it to
 * Hibernate. Not mapped: Activiti owns that table.
 */
public class ActGeBytearray implements Serializable {
}
