package com.melnelor.api.data.sql.remote;

import java.io.OutputStream;

/**
 * Writes the rows of a query, as an Excel file, to the given stream.
 */
public interface SqlQueryMagicService {

	void exportExcel(String exportFileName, String tableName, String sqlConfigId, String queryParamJson,
			OutputStream outputStream);
}
