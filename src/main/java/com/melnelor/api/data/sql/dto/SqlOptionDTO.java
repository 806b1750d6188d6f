package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 可选条件: a named optional condition of a config.
 */
@Data
public class SqlOptionDTO {
	private String id, sqlConfigId, name, expression;
}
