/*
 * Declares a Feign client for the sqlQuery path of the dsql service, inheriting every
 * SqlQueryRemoteService call and adding exportExcel. With default properties the target is
 * dist-micro-dsql under /dist-micro-dsql/sqlQuery.
 */
package com.melnelor.micro.client;

import com.melnelor.api.data.sql.remote.SqlQueryRemoteService;

import feign.Response;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * SqlQuery
 *
 */
@FeignClient(name = "${dist.micro.dsql.name:dist-micro-dsql}", path = "${dist.micro.dsql.context-path:/dist-micro-dsql}/sqlQuery", contextId = "SqlQueryFeignClient")
@ConditionalOnMissingClass(value = { "com.melnelor.data.sql.controller.SqlQueryController" })
public interface SqlQueryFeignClient extends SqlQueryRemoteService {

    // Returns the raw Response, so the caller reads its body and headers itself; all four query
    // parameters are sent with the GET.
    @GetMapping("/exportExcel")
    Response exportExcel(@RequestParam("exportFileName") String exportFileName, @RequestParam("tableName") String tableName, @RequestParam("sqlConfigId")String sqlConfigId, @RequestParam("queryParamJson")String queryParamJson);

}
