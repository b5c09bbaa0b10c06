/*
 * One filter on a stored document field, which need not be a DTO property. The shape of value
 * follows operator, as the listByQuery test shows: a two-element array for between, a list for in
 * or all, and nothing for exists or isNull.
 */
package com.yn.bbc.server.common.api.dto.request.criteria;

import java.io.Serializable;

public class Condition implements Serializable {

	private String field;

	private Operator operator;

	private Object value;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
