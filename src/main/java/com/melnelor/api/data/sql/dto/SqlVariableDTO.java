package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 变量: a named variable of a config and its default value.
 */
@Data
public class SqlVariableDTO {
	private String id, sqlConfigId, name, defaultValue;
}
