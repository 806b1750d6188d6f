package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 过滤参数: a named filter of a config and its expression.
 */
@Data
public class SqlFilterDTO {
	private String id, sqlConfigId, name, expression;
}
