package com.galnovan.core.db;

import java.io.Serializable;

/**
 * Base of the platform's persistent models.
 */
public class DaoObjectModel implements Serializable {
}
