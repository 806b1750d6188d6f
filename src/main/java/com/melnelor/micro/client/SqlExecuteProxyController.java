/*
 * Exposes SqlExecuteRemoteService's SQL and stored-procedure execution as local POST endpoints
 * under sqlExecute. Each handler passes its path variable, query parameter and JSON body to the
 * injected service and returns the service's Result unchanged. Like SqlExecuteFeignClient, it
 * depends on SqlExecuteController being absent from the classpath, and it keeps no state of its
 * own.
 */
package com.melnelor.micro.client;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.remote.SqlExecuteRemoteService;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 执行SQL语句
 *
 */
@Tag(name = "组件-SQL执行(远程服务)")
@RestController
@RequestMapping("sqlExecute")
@ConditionalOnMissingClass(value = { "com.melnelor.data.sql.controller.SqlExecuteController" })
public class SqlExecuteProxyController {
	
	// Every handler delegates here, and the proxy adds no checks of its own.
	@Autowired
	SqlExecuteRemoteService sqlExecuteRemoteService;

	
	/**
	 * 执行SQL语句
	 */
	@Operation(summary = "执行：sql", description = "执行：sql")
	@PostMapping("/executeSql")
	Result executeSql(@RequestBody QueryParamDTO sqlParam){
		return sqlExecuteRemoteService.executeSql(sqlParam);
	}

	/**
	 * 执行SQL语句
	 */
	@Operation(summary = "执行(通过ID)：sql", description = "执行(通过ID)：sql")
	@PostMapping("/executeSql/{sqlConfigId}")
	Result executeSqlByName(
			@Parameter(name = "sqlConfigId", description = "配置ID", required = true) @PathVariable(required = true) String sqlConfigId,
			@RequestBody QueryParamDTO sqlParam) {
		// The sqlConfigId path segment, as in /executeSql/c1, becomes the first argument to
		// executeSqlByName, and the body becomes the second.
		return sqlExecuteRemoteService.executeSqlByName(sqlConfigId, sqlParam);
	}

	@Operation(summary = "执行：存储过程", description = "执行：存储过程")
	@PostMapping("/callProcedure")
	Result callProcedure(@RequestBody QueryParamDTO sqlParam){
		return sqlExecuteRemoteService.callProcedure(sqlParam);
	}

	@Operation(summary = "执行(通过ID)：存储过程", description = "执行(通过ID)：存储过程")
	@PostMapping("/callProcedure/{sqlConfigId}")
	Result callProcedureByName(
			@Parameter(name = "sqlConfigId", description = "配置ID", required = true) @PathVariable(required = true) String sqlConfigId,
			@RequestBody QueryParamDTO sqlParam) {
		// Same shape as executeSqlByName, routed to callProcedureByName for
		// /callProcedure/{sqlConfigId}.
		return sqlExecuteRemoteService.callProcedureByName(sqlConfigId, sqlParam);

	}

	@Operation(summary = "执行：Sql列表", description = "执行：Sql列表")
	@PostMapping("/executeSqlListByConfigName")
	Result executeSqlList(
			@Parameter(name = "configName", description = "配置SQL名称", required = true) 
			@RequestParam(value = "configName", required = true) String configName,
			@RequestBody List<Map<String, Object>> list) {
		// Each map in the body list is forwarded as is, so a body [{"a":1},{"a":2}] reaches
		// executeSqlList as two maps alongside configName.
		return sqlExecuteRemoteService.executeSqlList(configName, list);
	}

}
