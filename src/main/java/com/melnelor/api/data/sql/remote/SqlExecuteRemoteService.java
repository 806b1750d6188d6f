/*
 * Declares the execute calls: running a config's statement or procedure with a QueryParamDTO body,
 * with the config named either in the body or in the path, and running one config over a list of
 * rows.
 */
package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.common.util.data.Result;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * SQL执行(远程服务): the sqlExecute group of dist-micro-dsql.
 */
public interface SqlExecuteRemoteService {

	@PostMapping("/executeSql")
	Result executeSql(@RequestBody QueryParamDTO sqlParam);

	/**
	 * The config goes as a path segment, as in POST /executeSql/c1, and the whole DTO is still
	 * sent as the body.
	 */
	@PostMapping("/executeSql/{sqlConfigId}")
	Result executeSqlByName(@PathVariable("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	@PostMapping("/callProcedure")
	Result callProcedure(@RequestBody QueryParamDTO sqlParam);

	@PostMapping("/callProcedure/{sqlConfigId}")
	Result callProcedureByName(@PathVariable("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	/**
	 * configName is a query parameter; the rows go as a JSON array of maps.
	 */
	@PostMapping("/executeSqlListByConfigName")
	Result executeSqlList(@RequestParam("configName") String configName, @RequestBody List<Map<String, Object>> list);
}
