package com.melnelor.common.db.criteria;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of rows and the count of all rows.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryResult<T> {
	private List<T> rows;
	private long total;
}
