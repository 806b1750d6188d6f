package com.melnelor.micro.client;

import com.melnelor.api.data.sql.remote.SqlConfigRemoteService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.cloud.openfeign.FeignClient;

/**
 * SqlConfig
 *
 */
@FeignClient(name = "${dist.micro.dsql.name:dist-micro-dsql}", path = "${dist.micro.dsql.context-path:/dist-micro-dsql}/sqlConfig", contextId = "SqlConfigFeignClient")
@ConditionalOnMissingClass(value = { "com.melnelor.data.sql.controller.SqlConfigController" })
public interface SqlConfigFeignClient extends SqlConfigRemoteService {

}
