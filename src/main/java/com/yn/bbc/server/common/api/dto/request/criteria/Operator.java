/*
 * Filter kinds for Condition. The listByQuery test expects like to match substrings and between to
 * include both ends.
 */
package com.yn.bbc.server.common.api.dto.request.criteria;

public enum Operator {
	all, exists, notExists, equalsTo, notEqualsTo, lessThan, lessEqualsThan, greaterThan, greaterEqualsThan,
	like, notLike, between, notBetween, in, notIn, isNull, isNotNull
}
