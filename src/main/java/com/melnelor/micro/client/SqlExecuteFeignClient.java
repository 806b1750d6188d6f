package com.melnelor.micro.client;

import com.melnelor.api.data.sql.remote.SqlExecuteRemoteService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.cloud.openfeign.FeignClient;

/**
 * SqlExecute
 *
 */
@FeignClient(name = "${dist.micro.dsql.name:dist-micro-dsql}", path = "${dist.micro.dsql.context-path:/dist-micro-dsql}/sqlExecute", contextId = "SqlExecuteFeignClient")
@ConditionalOnMissingClass(value = { "com.melnelor.data.sql.controller.SqlExecuteController" })
public interface SqlExecuteFeignClient extends SqlExecuteRemoteService {

}
