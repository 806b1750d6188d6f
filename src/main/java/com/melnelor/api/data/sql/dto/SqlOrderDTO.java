package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 排序字段: a sort field of a config and its direction (asc or desc).
 */
@Data
public class SqlOrderDTO {
	private String id, sqlConfigId, name, direction;
}
