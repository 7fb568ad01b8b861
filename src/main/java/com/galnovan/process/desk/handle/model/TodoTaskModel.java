package com.galnovan.process.desk.handle.model;

import java.io.Serializable;

/**
 * One entry of a to-do list (TodoListModel.list). Nothing in the module reads its members.
 */
public class TodoTaskModel implements Serializable {
}
