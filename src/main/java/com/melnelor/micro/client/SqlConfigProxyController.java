/*
 * Exposes the SQL-configuration operations of SqlConfigRemoteService as local REST endpoints under
 * sqlConfig. Each handler binds its query parameters or JSON body and returns the injected
 * service's result unchanged, with no mapping, caching or error handling, so any exception from
 * the service reaches the caller. The handlers fall into groups by what they return:
 * configurations, filters, options, orders, variables, fields, relations, execution parameters,
 * logs and statistics. No state is kept beyond the injected service, so the handlers need no call
 * order. The class carries the same @ConditionalOnMissingClass as SqlConfigFeignClient, so both
 * depend on SqlConfigController being absent from the classpath.
 */
package com.melnelor.micro.client;

import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.api.data.sql.dto.SqlConfigRelationDTO;
import com.melnelor.api.data.sql.dto.SqlExecuteDTO;
import com.melnelor.api.data.sql.dto.SqlFieldDTO;
import com.melnelor.api.data.sql.dto.SqlFilterDTO;
import com.melnelor.api.data.sql.dto.SqlOptionDTO;
import com.melnelor.api.data.sql.dto.SqlOrderDTO;
import com.melnelor.api.data.sql.dto.SqlVariableDTO;
import com.melnelor.api.data.sql.remote.SqlConfigRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The bean is skipped whenever com.melnelor.data.sql.controller.SqlConfigController is on the
 * classpath; the base mapping sqlConfig matches the last segment of the path SqlConfigFeignClient
 * is declared with.
 */
@Tag(name = "组件-SQL配置(远程服务)")
@RestController
@RequestMapping("sqlConfig")
@ConditionalOnMissingClass(value = { "com.melnelor.data.sql.controller.SqlConfigController" })
public class SqlConfigProxyController {

	// Shared by every handler and never reassigned; it is injected by type, so startup fails when
	// no SqlConfigRemoteService bean exists or several exist without a qualifier, and
	// SqlConfigFeignClient is a candidate because it extends that interface.
	@Autowired
	SqlConfigRemoteService sqlConfigRemoteService;

	/**
	 * 查询配置列表
	 */
	@Operation(summary = "获取：searchSqlConfig", description = "获取：查询配置列表")
	@PostMapping("/listAllSqlConfig")
	QueryResult<SqlConfigDTO> searchSqlConfig(@RequestBody QueryFilter filter) {
        
		// The local URL is /listAllSqlConfig although the method is searchSqlConfig; the
		// QueryFilter body goes on unchanged and the QueryResult comes back as is.
		return sqlConfigRemoteService.searchSqlConfig(filter);
	}

	/**
	 * 查询配置列表
	 */
	@Operation(summary = "获取：searchSqlConfigWithType", description = "获取：查询配置列表")
	@PostMapping("/searchSqlConfigWithType")
	QueryResult<SqlConfigDTO> searchSqlConfigWithType(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("type") String[] types, @RequestBody QueryFilter filter) {
        
		// types collects every type parameter, so ?type=a&type=b or ?type=a,b both give {"a","b"};
		// all three inputs are required, and a missing one is rejected with 400 before the remote
		// call.
		return sqlConfigRemoteService.searchSqlConfigWithType(sqlConfigId, types, filter);
	}

	@GetMapping("getGroupPaths")
	@Operation(summary = "获取所有分组")
	List<String> getGroupPaths() {
        
		// Takes no input; whatever list of group paths the service yields, empty included, is
		// returned as is.
		return sqlConfigRemoteService.getGroupPaths();
	}

	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlConfig", description = "获取：查询配置")
	@RequestMapping(value = "/getSqlConfigById", method = RequestMethod.GET)
	SqlConfigDTO getSqlConfig(@RequestParam("id") String id) {
        
		// Mapped at /getSqlConfigById but calls getSqlConfig, a different service method from the
		// one behind /getSqlConfigDTOById, although both take one id and return SqlConfigDTO.
		return sqlConfigRemoteService.getSqlConfig(id);
	}

	/**
	 * 根据id查询配置DTO
	 */
	@Operation(summary = "获取：getSqlConfigDTOById", description = "获取：根据id查询配置DTO")
	@RequestMapping(value = "/getSqlConfigDTOById", method = RequestMethod.GET)
	SqlConfigDTO getSqlConfigDTOById(@RequestParam("id") String id) {
        
		// Differs from /getSqlConfigById only in forwarding to getSqlConfigDTOById.
		return sqlConfigRemoteService.getSqlConfigDTOById(id);
	}

	/**
	 * 根据name查询配置DTO
	 */
	@Operation(summary = "获取：getSqlConfigDTOByName", description = "获取：根据name查询配置DTO")
	@RequestMapping(value = "/getSqlConfigDTOByName", method = RequestMethod.GET)
	SqlConfigDTO getSqlConfigDTOByName(@RequestParam("name") String name) {
        
		// Looks up by the name query parameter instead of an id; the string is passed on exactly
		// as received.
		return sqlConfigRemoteService.getSqlConfigDTOByName(name);
	}

	/**
	 * 删除配置
	 */
	@Operation(summary = "删除：removeSqlConfigByIds", description = "删除：查询配置")
	@RequestMapping(value = "/removeSqlConfigByIds", method = RequestMethod.POST)
	Result removeSqlConfigByIds(@Parameter(description = "ids") @RequestBody String[] ids) {
        
		// ids come from a JSON array body such as ["a","b"], not from query parameters as in
		// listSqlConfigDTOByIds; the service's Result, success or failure, is returned without
		// inspection.
		return sqlConfigRemoteService.removeSqlConfigByIds(ids);
	}

	// 过滤参数
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlFilterById", description = "获取：过滤参数")
	@RequestMapping(value = "/getSqlFilterById", method = RequestMethod.GET)
	SqlFilterDTO getSqlFilterById(@RequestParam("id") String id) {
        
		// The filter, option, order and variable sections share one pattern: ...ById takes a
		// single element id, list...ByConfigs takes a sqlConfigId, and ...ByName takes sqlConfigId
		// plus name.
		return sqlConfigRemoteService.getSqlFilterById(id);
	}
	
	// No javadoc here, but it follows the same pattern as its neighbours.
	@Operation(summary = "获取：listSqlFilterByConfigs", description = "获取：过滤参数")
	@RequestMapping(value = "/listSqlFilterByConfigs", method = RequestMethod.GET)
	List<SqlFilterDTO> listSqlFilterByConfigs(@RequestParam("sqlConfigId") String sqlConfigId) {
        
		// sqlConfigId is required; the list for that one configuration is returned unchanged.
		return sqlConfigRemoteService.listSqlFilterByConfigs(sqlConfigId);
	}

	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlFilterByName", description = "获取：过滤参数")
	@RequestMapping(value = "/getSqlFilterByName", method = RequestMethod.GET)
	SqlFilterDTO getSqlFilterByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name) {
        
		// Arguments reach the service in the order sqlConfigId then name, so
		// sqlConfigId=c1&name=n1 forwards ("c1", "n1").
		return sqlConfigRemoteService.getSqlFilterByName(sqlConfigId, name);
	}

	// 可选条件
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlOptionById", description = "获取：可选条件")
	@RequestMapping(value = "/getSqlOptionById", method = RequestMethod.GET)
	SqlOptionDTO getSqlOptionById(@RequestParam("id") String id) {
        
		// Same single-id lookup as getSqlFilterById, here returning SqlOptionDTO.
		return sqlConfigRemoteService.getSqlOptionById(id);
	}
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：listSqlOptionByConfigs", description = "获取：可选条件")
	@RequestMapping(value = "/listSqlOptionByConfigs", method = RequestMethod.GET)
	List<SqlOptionDTO> listSqlOptionByConfigs(@RequestParam("sqlConfigId")String sqlConfigId) {
        
		// Returns every option the service lists for the given sqlConfigId.
		return sqlConfigRemoteService.listSqlOptionByConfigs(sqlConfigId);
	}
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlOptionByName", description = "获取：可选条件")
	@RequestMapping(value = "/getSqlOptionByName", method = RequestMethod.GET)
	SqlOptionDTO getSqlOptionByName(@RequestParam("sqlConfigId")String sqlConfigId,@RequestParam("name")String name) {
        
		// Both query parameters are required and forwarded in declaration order.
		return sqlConfigRemoteService.getSqlOptionByName(sqlConfigId,name);
	}

	// 排序字段
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlOrderById", description = "获取：排序字段")
	@RequestMapping(value = "/getSqlOrderById", method = RequestMethod.GET)
	SqlOrderDTO getSqlOrderById(@RequestParam("id") String id) {
        
		// Same single-id lookup pattern, here for SqlOrderDTO.
		return sqlConfigRemoteService.getSqlOrderById(id);
	}
	
	@Operation(summary = "获取：listSqlOrderByConfigs", description = "获取：排序字段")
	@RequestMapping(value = "/listSqlOrderByConfigs", method = RequestMethod.GET)
	List<SqlOrderDTO> listSqlOrderByConfigs(@RequestParam("sqlConfigId") String sqlConfigId) {
        
		// Returns every order entry the service lists for the given sqlConfigId.
		return sqlConfigRemoteService.listSqlOrderByConfigs(sqlConfigId);
	}

	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlOrderByName", description = "获取：排序字段")
	@RequestMapping(value = "/getSqlOrderByName", method = RequestMethod.GET)
	SqlOrderDTO getSqlOrderByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name) {
        
		// sqlConfigId and name are both required; a request missing either ends with 400.
		return sqlConfigRemoteService.getSqlOrderByName(sqlConfigId, name);
	}

	// 变量
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlVariableById", description = "获取：变量")
	@RequestMapping(value = "/getSqlVariableById", method = RequestMethod.GET)
	SqlVariableDTO getSqlVariableById(@RequestParam("id") String id) {
        
		// Same single-id lookup pattern, here for SqlVariableDTO.
		return sqlConfigRemoteService.getSqlVariableById(id);
	}
	
	@Operation(summary = "获取：listSqlVariableByConfigs", description = "获取：变量")
	@RequestMapping(value = "/listSqlVariableByConfigs", method = RequestMethod.GET)
	List<SqlVariableDTO> listSqlVariableByConfigs(@RequestParam("sqlConfigId") String sqlConfigId) {
        
		// Returns every variable the service lists for the given sqlConfigId.
		return sqlConfigRemoteService.listSqlVariableByConfigs(sqlConfigId);
	}

	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlVariableByName", description = "获取：变量")
	@RequestMapping(value = "/getSqlVariableByName", method = RequestMethod.GET)
	SqlVariableDTO getSqlVariableByName(@RequestParam("sqlConfigId") String sqlConfigId,
			@RequestParam("name") String name) {
        
		// Forwards sqlConfigId then name, the same order as the other ByName lookups.
		return sqlConfigRemoteService.getSqlVariableByName(sqlConfigId, name);
	}

	// 数组字段映射
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：getSqlFieldById", description = "获取：数组字段映射")
	@RequestMapping(value = "/getSqlFieldById", method = RequestMethod.GET)
	SqlFieldDTO getSqlFieldById(@RequestParam("id") String id) {
        
		// The field section has no ByName lookup; besides ById and ByConfigs it adds initSqlField.
		return sqlConfigRemoteService.getSqlFieldById(id);
	}

	/**
	 * 初始化字段
	 */
	@Operation(summary = "初始化：initSqlField", description = "初始化：数组字段映射")
	@RequestMapping(value = "/initSqlField", method = RequestMethod.GET)
	Result initSqlField(@RequestParam("sqlConfigId") String sqlConfigId) {
        
		// Only sqlConfigId is forwarded; what initialising involves is decided by the service, and
		// its Result is returned as is.
		return sqlConfigRemoteService.initSqlField(sqlConfigId);
	}
	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：listSqlFieldByConfigs", description = "获取：数组字段映射")
	@RequestMapping(value = "/listSqlFieldByConfigs", method = RequestMethod.GET)
	List<SqlFieldDTO> listSqlFieldByConfigs(@RequestParam("sqlConfigId") String sqlConfigId) {
        
		// Returns every field mapping the service lists for the given sqlConfigId.
		return sqlConfigRemoteService.listSqlFieldByConfigs(sqlConfigId);
	}
    /**
    	 * 查询配置关联
    	 */
    	@Operation(summary = "获取：getSqlConfigRelationById", description = "获取：查询配置关联")
    	@RequestMapping(value = "/getSqlConfigRelationById", method = RequestMethod.GET)
    	SqlConfigRelationDTO getSqlConfigRelationById(@RequestParam("id") String id) {
            
    		// Lookup by the relation's own id returns a typed SqlConfigRelationDTO, unlike the
    		// list endpoint that follows.
    		return sqlConfigRemoteService.getSqlConfigRelationById(id);
    	}
    	/**
    	 * 查询配置
    	 */
    	@Operation(summary = "获取：listSqlConfigRelationByConfigs", description = "获取：查询配置关联")
    	@RequestMapping(value = "/listSqlConfigRelationByConfigs", method = RequestMethod.GET)
    	List<Map<String, Object>> listSqlConfigRelationByConfigs(@RequestParam("sqlConfigId") String sqlConfigId,@RequestParam("relationType") String relationType) {
            
    		// Returns rows as List<Map<String, Object>> rather than DTOs; relationType is required
    		// and passed second, so sqlConfigId=c1&relationType=t forwards ("c1", "t").
    		return sqlConfigRemoteService.listSqlConfigRelationByConfigs(sqlConfigId,relationType);
    	}
    	/**
    	 * 查询配置
    	 */
    	@Operation(summary = "获取：SQL执行参数", description = "获取：SQL执行参数")
    	@RequestMapping(value = "/listSqlExecuteByConfigs", method = RequestMethod.GET)
    	SqlExecuteDTO  listSqlExecuteByConfigs(@RequestParam("sqlConfigId") String sqlConfigId) {
            
    		// Despite the list prefix, returns one SqlExecuteDTO for the given sqlConfigId.
    		return sqlConfigRemoteService.listSqlExecuteByConfigs(sqlConfigId);
    	}

    	// 日志
    	@Operation(summary = "获取：SQL日志列表", description = "获取：SQL日志列表")
    	@PostMapping("/listAllSqlLog")
    	QueryResult<Map<String, Object>> listAllSqlLog(@RequestParam(value = "state",required = false) String state,@RequestBody QueryFilter filter) {
            
    		// state is optional: when it is absent, null is forwarded as state together with the
    		// QueryFilter from the body.
    		return sqlConfigRemoteService.listAllSqlLog(state, filter);
    	}

    	/**
    	 * 查询所有配置调用统计信息
    	 */
    	@Operation(summary = "获取：所有查询配置调用统计情况", description = "获取：所有查询配置调用统计情况")
    	@RequestMapping(value = "/getTotalStatistics", method = RequestMethod.GET)
    	Map<String, Object> getTotalStatistics(@RequestParam("beginDate")Date beginDate,@RequestParam("endDate")Date endDate,@RequestParam("rownum")Integer rownum){
            
    		// All three parameters are required, and a missing or unconvertible one ends the
    		// request with 400 before the remote call; the resulting map is returned unchanged.
    		return sqlConfigRemoteService.getTotalStatistics(beginDate,endDate,rownum);
    	}

    	/**
    	 * 查询配置调用统计信息
    	 */
    	@Operation(summary = "获取：单个查询配置调用统计情况", description = "获取：单个查询配置调用统计情况")
    	@RequestMapping(value = "/getOneStatistics", method = RequestMethod.GET)
    	Map<String, Object>  getOneStatistics(@RequestParam("beginDate")Date beginDate,@RequestParam("endDate")Date endDate,@RequestParam("configName")String configName){
            
    		// Same shape as getTotalStatistics, but it takes configName in place of rownum.
    		return sqlConfigRemoteService.getOneStatistics(beginDate,endDate,configName);
    	}

    	/**
    	 * 配置修改日志
    	 */
    	@Operation(summary = "获取：配置修改日志", description = "获取：配置修改日志")
    	@PostMapping("/listAllSqlConfigLog")
    	QueryResult<Map<String, Object>> listAllSqlConfigLog(@RequestParam(value = "sqlConfigId",required = true)String sqlConfigId,@RequestBody QueryFilter filter){
            
    		// sqlConfigId is explicitly required and forwarded with the QueryFilter body; rows
    		// come back as maps inside a QueryResult.
    		return sqlConfigRemoteService.listAllSqlConfigLog(sqlConfigId,filter);
    	}

	/**
	 * 查询配置
	 */
	@Operation(summary = "获取：配置", description = "获取：配置")
	@PostMapping("/listSqlConfigDTOByIds")
	List<SqlConfigDTO> listSqlConfigDTOByIds(@RequestParam("ids") String[] ids) {
        
		// This is POST, yet ids arrive as query parameters, so ids=a&ids=b or ids=a,b gives
		// {"a","b"}; removeSqlConfigByIds, by contrast, reads its ids from the body.
		return sqlConfigRemoteService.listSqlConfigDTOByIds(ids);
	}
	
}
