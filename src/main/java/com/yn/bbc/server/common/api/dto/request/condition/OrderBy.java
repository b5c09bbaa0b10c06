/*
 * One sort key for PageRequestDTO. property names the stored field. UtilsTest expects only asc to
 * sort ascending; desc or a missing direction sorts descending.
 */
package com.yn.bbc.server.common.api.dto.request.condition;

import java.io.Serializable;

public class OrderBy implements Serializable {

	public enum Direction {
		asc, desc
	}

	private String property;

	private Direction direction;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

}
