/*
 * Exposes the sqlQuery HTTP endpoints by passing each request straight to the remote query
 * service, and is loaded only when the class SqlQueryController is not on the classpath. The
 * query, list, first-row, stored-procedure and raw-SQL endpoints return whatever
 * SqlQueryRemoteService returns. The Excel endpoint builds the download headers itself, with a
 * file name prepared by addExt. It then has SqlQueryMagicService stream the file into the servlet
 * response, so the headers are set before any bytes are written.
 */
package com.melnelor.micro.client;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.remote.SqlQueryMagicService;
import com.melnelor.api.data.sql.remote.SqlQueryRemoteService;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.DateUtil;
import com.melnelor.common.util.LogUtil;
import com.melnelor.common.util.StringUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "组件-SQL查询(远程服务)")
@RestController
@RequestMapping("sqlQuery")
@ConditionalOnMissingClass(value= {"com.melnelor.data.sql.controller.SqlQueryController"})
public class SqlQueryProxyController {
    // Injected service that handles every JSON query endpoint below.
    @Autowired
    SqlQueryRemoteService sqlQueryRemoteService;
    // Injected service used only for the binary Excel export.
    @Autowired
    SqlQueryMagicService sqlQueryMagicService;

    @Operation(summary = "查询：分页列表",description = "查询：分页列表")
    @PostMapping("/pageQuery")
    QueryResult<?> pageQuery(@RequestBody QueryParamDTO sqlParam ,
                             @Parameter(name = "toUpper",description = "查询结果是否大写",required = false) @RequestParam(value = "toUpper",required = false
                             ) Boolean toUpper
    ) {
       return sqlQueryRemoteService.pageQuery(sqlParam ,toUpper);
    }

    @Operation(summary = "查询(通过ID)：分页列表",description = "查询(通过ID)：分页列表")
    @PostMapping("/pageQuery/{sqlConfigId}")
    public QueryResult<?> pageQueryById(@Parameter(name = "sqlConfigId",description = "配置ID",required = true) @PathVariable(required = true) String sqlConfigId
            , @RequestBody QueryParamDTO sqlParam
    ) {
        return sqlQueryRemoteService.pageQueryById(sqlConfigId,sqlParam);
    }

    @Operation(summary = "查询：列表",description = "查询：列表")
    @PostMapping("/listQuery")
    List<?> listQuery(@RequestBody QueryParamDTO sqlParam) {
        return sqlQueryRemoteService.listQuery(sqlParam);
    }

    @Operation(summary = "查询：列表",description = "查询：列表")
    @PostMapping("/listQuery/{sqlConfigId}")
    List<?> listQueryById(@Parameter(name = "sqlConfigId",description = "配置ID",required = true) @PathVariable(required = true) String sqlConfigId
            , @RequestBody QueryParamDTO sqlParam
    ) {
        return sqlQueryRemoteService.listQueryById(sqlConfigId ,sqlParam);
    }

    @Operation(summary = "查询：首条",description = "查询：首条")
    @PostMapping("/firstQuery")
    Object firstQuery(@RequestBody QueryParamDTO sqlParam) {
        return sqlQueryRemoteService.firstQuery(sqlParam);
    }

    @Operation(summary = "查询：存储过程",description = "查询：存储过程")
    @PostMapping("/procedureQuery")
    Map<String,Object> procedureQuery(@RequestBody QueryParamDTO sqlParam) {
        return sqlQueryRemoteService.procedureQuery(sqlParam);
    }

    @Operation(summary = "查询(通过ID)：存储过程",description = "查询(通过ID)：存储过程")
    @PostMapping("/procedureQuery/{sqlConfigId}")
    public Map<String,Object> procedureQueryById(@Parameter(name = "sqlConfigId",description = "配置名称",required = true) @PathVariable(required = true) String sqlConfigId
            , @RequestBody QueryParamDTO sqlParam
    ) {
        return sqlQueryRemoteService.procedureQueryById(sqlConfigId ,sqlParam);
    }

    @Operation(summary = "执行：SQL查询配置",description = "执行：SQL查询配置")
    @PostMapping("/executeSqlConfig")
    Object executeSqlConfig(@RequestParam("sqlConfigId") String sqlConfigId,@RequestBody QueryParamDTO sqlParam) {
        return sqlQueryRemoteService.executeSqlConfig(sqlConfigId, sqlParam);
    }

    @Operation(summary = "执行：SQL查询",description = "执行：SQL查询")
    @PostMapping("/sqlAsMap")
    List<Map<String,Object>> sqlAsMap(@RequestParam("dsname")String dsname,@RequestParam("encodesql")String encodesql,@RequestParam("pageIndex") Integer pageIndex
            ,@RequestParam("pageSize") Integer pageSize,@RequestBody Map<String,Object> args) {
        return sqlQueryRemoteService.sqlAsMap(dsname, encodesql, pageIndex, pageSize, args);
    }

    @Operation(summary = "查询：首条",description = "查询：首条")
    @PostMapping("/query/page")
    QueryResult<?> pageQuery(QueryParamDTO sqlParam) {
        return sqlQueryRemoteService.pageQuery(sqlParam);
    }

    @Operation(summary = "查询：并导出Excel",description = "查询：并导出Excel")
    @GetMapping("/exportExcel")
    public void exportExcel(@Parameter(name = "exportFileName",description = "导出文件名",required = true) @RequestParam(value = "exportFileName",required = true) String exportFileName
            ,@Parameter(name = "tableName",description = "表名",required = false) @RequestParam(value = "tableName",required = false) String tableName
            ,@Parameter(name = "sqlConfigId",description = "配置ID",required = false) @RequestParam(value = "sqlConfigId",required = false) String sqlConfigId
            ,@Parameter(name = "queryParamJson",description = "查询参数",required = true) @RequestParam(value = "queryParamJson",required = true) String queryParamJson
            ,HttpServletRequest request, HttpServletResponse response) throws IOException{
        // Content type and disposition must be set before the service writes to the output stream,
        // because headers cannot change once the response is committed.
        response.setContentType("application/vnd.ms-excel;charset=utf-8");
        response.setHeader("Content-disposition", "attachment;filename=" + addExt(exportFileName));
        // The service gets the name as the client sent it, not the name returned by addExt.
        sqlQueryMagicService.exportExcel(exportFileName, tableName, sqlConfigId, queryParamJson, response.getOutputStream());
    }


    // Makes sure the download name has a spreadsheet extension, then re-encodes it for the
    // Content-disposition header.
    private String addExt(String exportFileName) {
        if (StringUtil.isEmpty(exportFileName)) {
            // An empty name becomes a default name stamped with the current date-time, always with
            // the .xls extension.
            exportFileName = "导出数据" + DateUtil.formatDateTime(new Date())+".xls";
        } else {
            String lowerName = exportFileName.toLowerCase();
            // The check ignores case, so "a.XLSX" is kept and "report" becomes "report.xls".
            if (!(lowerName.endsWith(".xls") || lowerName.endsWith(".xlsx"))) {
                exportFileName += ".xls";
            }
        }

        try {
            // Turns each byte of the default-charset encoding into one char. When the header is
            // written as ISO-8859-1, it then carries those same bytes, which keeps non-ASCII names
            // such as the default one.
            return new String(exportFileName.getBytes(), "iso-8859-1");
        } catch (UnsupportedEncodingException ex) {
            // The encoding error is only logged, and the unconverted name is returned below.
            LogUtil.error(this, ex.getMessage());
        }
        return exportFileName;
    }
}
