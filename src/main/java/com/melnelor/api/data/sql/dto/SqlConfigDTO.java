package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * SQL配置: a named SQL statement of a group path; type is select, update or procedure.
 */
@Data
public class SqlConfigDTO {
	private String id, name, groupPath, type, sqlText;
}
