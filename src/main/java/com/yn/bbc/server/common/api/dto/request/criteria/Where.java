/*
 * Holds the filters of one query. The listByQuery test expects a record to satisfy every
 * condition, not just any one of them.
 */
package com.yn.bbc.server.common.api.dto.request.criteria;

import java.io.Serializable;
import java.util.List;

public class Where implements Serializable {

	private List<Condition> conditions;

	public List<Condition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}

}
