package com.melnelor.api.data.sql.dto;

import lombok.Data;

/**
 * 查询配置关联: a config related to another under a relation type.
 */
@Data
public class SqlConfigRelationDTO {
	private String id, sqlConfigId, relationType, relatedConfigId;
}
