package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * SQL执行参数: the parameter names a config's statement takes, comma separated.
 */
@Data
public class SqlExecuteDTO {
	private String id, sqlConfigId, paramNames;
}
