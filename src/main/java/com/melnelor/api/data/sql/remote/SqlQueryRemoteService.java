/*
 * Declares the query calls: paged, list, first-row and procedure queries over a QueryParamDTO,
 * each of most kinds with a variant that names the config in the path. It also declares a raw
 * query that takes a data source name and an encoded statement. Every call except /query/page
 * sends its DTO as the JSON body.
 */
package com.melnelor.api.data.sql.remote;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.common.db.criteria.QueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * SQL查询(远程服务): the sqlQuery group of dist-micro-dsql, but for exportExcel, which each side
 * maps itself.
 */
public interface SqlQueryRemoteService {

	/**
	 * toUpper is optional, and when it is given it is forwarded as a query parameter.
	 */
	@PostMapping("/pageQuery")
	QueryResult<?> pageQuery(@RequestBody QueryParamDTO sqlParam,
			@RequestParam(value = "toUpper", required = false) Boolean toUpper);

	@PostMapping("/pageQuery/{sqlConfigId}")
	QueryResult<?> pageQueryById(@PathVariable("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	@PostMapping("/listQuery")
	List<?> listQuery(@RequestBody QueryParamDTO sqlParam);

	@PostMapping("/listQuery/{sqlConfigId}")
	List<?> listQueryById(@PathVariable("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	@PostMapping("/firstQuery")
	Object firstQuery(@RequestBody QueryParamDTO sqlParam);

	@PostMapping("/procedureQuery")
	Map<String, Object> procedureQuery(@RequestBody QueryParamDTO sqlParam);

	@PostMapping("/procedureQuery/{sqlConfigId}")
	Map<String, Object> procedureQueryById(@PathVariable("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	/**
	 * Unlike the path variants, this call names the config as a query parameter.
	 */
	@PostMapping("/executeSqlConfig")
	Object executeSqlConfig(@RequestParam("sqlConfigId") String sqlConfigId, @RequestBody QueryParamDTO sqlParam);

	/**
	 * All four query parameters are required; args goes as the JSON body, and encodesql is passed
	 * on as given.
	 */
	@PostMapping("/sqlAsMap")
	List<Map<String, Object>> sqlAsMap(@RequestParam("dsname") String dsname, @RequestParam("encodesql") String encodesql,
			@RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize,
			@RequestBody Map<String, Object> args);

	/** The form of /query/page: the fields arrive as form or query values and go on as the body. */
	@PostMapping("/query/page")
	QueryResult<?> pageQuery(QueryParamDTO sqlParam);
}
