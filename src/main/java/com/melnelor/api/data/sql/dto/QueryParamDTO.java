package com.melnelor.api.data.sql.dto;

import java.util.Map;

import lombok.Data;

/**
 * 查询参数: which config (its id or name), the values of its named parameters, and the page
 * (pageIndex from 1).
 */
@Data
public class QueryParamDTO {
	private String sqlConfigId;
	private Map<String, Object> params;
	private Integer pageIndex;
	private Integer pageSize;
}
