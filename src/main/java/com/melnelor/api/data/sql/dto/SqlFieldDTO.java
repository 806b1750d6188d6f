package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 数组字段映射: one result column of a config and its type.
 */
@Data
public class SqlFieldDTO {
	private String id, sqlConfigId, name, fieldType;
}
