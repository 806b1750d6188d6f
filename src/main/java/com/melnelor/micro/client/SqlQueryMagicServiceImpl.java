/*
 * Exports a SQL query result as a file by calling the remote service through the Feign client and
 * copying the response body into the caller's stream. The bean is registered only when no
 * SqlQueryService bean exists.
 */
package com.melnelor.micro.client;

import com.melnelor.api.data.sql.remote.SqlQueryMagicService;
import com.melnelor.common.util.IoUtil;

import feign.FeignException;
import feign.Response;

import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.stereotype.Component;

@Component("sqlQueryMagicService")
@ConditionalOnMissingBean(type ="com.melnelor.data.sql.services.SqlQueryService")
public class SqlQueryMagicServiceImpl implements SqlQueryMagicService {
    @Autowired
    SqlQueryFeignClient sqlQueryFeignClient;

    @Override
    public void exportExcel(String exportFileName, String tableName, String sqlConfigId, String queryParamJson, OutputStream outputStream) {
        Response response = sqlQueryFeignClient.exportExcel(exportFileName, tableName, sqlConfigId, queryParamJson);
        Response.Body body = response.body();
        // Any non-2xx status is rejected, e.g. 404 / 100 = 4. A missing body is rejected the same
        // way.
        if (response.status() / 100 != 2 || body == null) {
            throw FeignException.errorStatus("exportExcel", response);
        }
        // Try-with-resources closes only the response stream. The caller keeps ownership of
        // outputStream.
        try(
                InputStream is = body.asInputStream();) {
            IoUtil.write(is, outputStream);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
