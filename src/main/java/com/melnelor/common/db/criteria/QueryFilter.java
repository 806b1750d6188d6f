package com.melnelor.common.db.criteria;

import java.util.Map;

import lombok.Data;

/**
 * A page (pageIndex from 1) and the values the rows must equal, by field name.
 */
@Data
public class QueryFilter {
	private Integer pageIndex;
	private Integer pageSize;
	private Map<String, Object> params;
}
