/*
 * Declares the HTTP contract of the sqlConfig group: the path, verb and binding of each call for
 * reading configs and their parts, removing configs, building field mappings, and reading call
 * logs and statistics. @RequestParam values travel as query parameters and @RequestBody values as
 * the JSON body. SqlConfigController implements this interface without mapping annotations of its
 * own, so Spring MVC takes its paths and bindings from here. Each @RequestParam without
 * required=false is required, and a client request missing one gets 400 before anything is
 * forwarded, as ProxyForwardingTest checks.
 */
package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlConfigRelationDTO;
import com.melnelor.api.data.sql.dto.SqlExecuteDTO;
import com.melnelor.api.data.sql.dto.SqlFieldDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * SQL配置(远程服务): the sqlConfig group of dist-micro-dsql, with the paths and parameters its
 * proxy keeps.
 */
public interface SqlConfigRemoteService {

	/**
	 * Served at /listAllSqlConfig, not at a path named after the method; the filter's page and
	 * field values go in the body.
	 */
	@PostMapping("/listAllSqlConfig")
	QueryResult<SqlConfigDTO> searchSqlConfig(@RequestBody QueryFilter filter);

	/**
	 * A String[] request parameter goes out as one comma-joined value: type=select&type=update
	 * reaches the service as type=select%2Cupdate.
	 */
	@PostMapping("/searchSqlConfigWithType")
	QueryResult<SqlConfigDTO> searchSqlConfigWithType(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("type") String[] types, @RequestBody QueryFilter filter);

	@GetMapping("/getGroupPaths")
	List<String> getGroupPaths();

	/**
	 * Served at /getSqlConfigById; getSqlConfigDTOById takes the same id parameter and returns the
	 * same type under its own path.
	 */
	@GetMapping("/getSqlConfigById")
	SqlConfigDTO getSqlConfig(@RequestParam("id") String id);

	@GetMapping("/getSqlConfigDTOById")
	SqlConfigDTO getSqlConfigDTOById(@RequestParam("id") String id);

	@GetMapping("/getSqlConfigDTOByName")
	SqlConfigDTO getSqlConfigDTOByName(@RequestParam("name") String name);

	/**
	 * The ids go as a JSON array in the body, not as query parameters.
	 */
	@PostMapping("/removeSqlConfigByIds")
	Result removeSqlConfigByIds(@RequestBody String[] ids);

	@GetMapping("/getSqlFilterById")
	SqlFilterDTO getSqlFilterById(@RequestParam("id") String id);

	@GetMapping("/listSqlFilterByConfigs")
	List<SqlFilterDTO> listSqlFilterByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/getSqlFilterByName")
	SqlFilterDTO getSqlFilterByName(@RequestParam("sqlConfigId") String sqlConfigId, @RequestParam("name") String name);

	@GetMapping("/getSqlOptionById")
	SqlOptionDTO getSqlOptionById(@RequestParam("id") String id);

	@GetMapping("/listSqlOptionByConfigs")
	List<SqlOptionDTO> listSqlOptionByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/getSqlOptionByName")
	SqlOptionDTO getSqlOptionByName(@RequestParam("sqlConfigId") String sqlConfigId, @RequestParam("name") String name);

	@GetMapping("/getSqlOrderById")
	SqlOrderDTO getSqlOrderById(@RequestParam("id") String id);

	@GetMapping("/listSqlOrderByConfigs")
	List<SqlOrderDTO> listSqlOrderByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/getSqlOrderByName")
	SqlOrderDTO getSqlOrderByName(@RequestParam("sqlConfigId") String sqlConfigId, @RequestParam("name") String name);

	@GetMapping("/getSqlVariableById")
	SqlVariableDTO getSqlVariableById(@RequestParam("id") String id);

	@GetMapping("/listSqlVariableByConfigs")
	List<SqlVariableDTO> listSqlVariableByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/getSqlVariableByName")
	SqlVariableDTO getSqlVariableByName(@RequestParam("sqlConfigId") String sqlConfigId, @RequestParam("name") String name);

	@GetMapping("/getSqlFieldById")
	SqlFieldDTO getSqlFieldById(@RequestParam("id") String id);

	/**
	 * A GET answered with a Result, not with the field list; a config's fields are read with
	 * listSqlFieldByConfigs.
	 */
	@GetMapping("/initSqlField")
	Result initSqlField(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/listSqlFieldByConfigs")
	List<SqlFieldDTO> listSqlFieldByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	@GetMapping("/getSqlConfigRelationById")
	SqlConfigRelationDTO getSqlConfigRelationById(@RequestParam("id") String id);

	/**
	 * Rows come back as plain maps rather than SqlConfigRelationDTO, so their keys are whatever
	 * the service names them.
	 */
	@GetMapping("/listSqlConfigRelationByConfigs")
	List<Map<String, Object>> listSqlConfigRelationByConfigs(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("relationType") String relationType);

	/**
	 * Returns a single SqlExecuteDTO for the config, not a list.
	 */
	@GetMapping("/listSqlExecuteByConfigs")
	SqlExecuteDTO listSqlExecuteByConfigs(@RequestParam("sqlConfigId") String sqlConfigId);

	/**
	 * state is optional; when it is null it is left out of the forwarded query, as
	 * callLogWithStateAndWithout checks.
	 */
	@PostMapping("/listAllSqlLog")
	QueryResult<Map<String, Object>> listAllSqlLog(@RequestParam(value = "state", required = false) String state,
			@RequestBody QueryFilter filter);

	/**
	 * All three parameters are required, so a call without rownum is rejected with 400.
	 */
	@GetMapping("/getTotalStatistics")
	Map<String, Object> getTotalStatistics(@RequestParam("beginDate") Date beginDate,
			@RequestParam("endDate") Date endDate, @RequestParam("rownum") Integer rownum);

	@GetMapping("/getOneStatistics")
	Map<String, Object> getOneStatistics(@RequestParam("beginDate") Date beginDate,
			@RequestParam("endDate") Date endDate, @RequestParam("configName") String configName);

	@PostMapping("/listAllSqlConfigLog")
	QueryResult<Map<String, Object>> listAllSqlConfigLog(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestBody QueryFilter filter);

	/**
	 * A POST whose ids travel as query parameters, not in the body.
	 */
	@PostMapping("/listSqlConfigDTOByIds")
	List<SqlConfigDTO> listSqlConfigDTOByIds(@RequestParam("ids") String[] ids);
}
