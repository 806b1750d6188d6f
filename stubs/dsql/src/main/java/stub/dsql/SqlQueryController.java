package stub.dsql;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.remote.SqlQueryRemoteService;
import com.melnelor.common.db.criteria.QueryResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for dist-micro-dsql: the sqlQuery group, and its Excel export.
 */
@RestController
@RequestMapping("sqlQuery")
public class SqlQueryController implements SqlQueryRemoteService {
	@Autowired
	Dsql dsql;

	public QueryResult<?> pageQuery(QueryParamDTO sqlParam, Boolean toUpper) {
		return dsql.page(sqlParam.getSqlConfigId(), sqlParam, toUpper);
	}

	public QueryResult<?> pageQueryById(String sqlConfigId, QueryParamDTO sqlParam) {
		return dsql.page(sqlConfigId, sqlParam, false);
	}

	public List<?> listQuery(QueryParamDTO sqlParam) {
		return dsql.list(sqlParam.getSqlConfigId(), sqlParam);
	}

	public List<?> listQueryById(String sqlConfigId, QueryParamDTO sqlParam) {
		return dsql.list(sqlConfigId, sqlParam);
	}

	public Object firstQuery(QueryParamDTO sqlParam) {
		List<?> rows = listQuery(sqlParam);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Map<String, Object> procedureQuery(QueryParamDTO sqlParam) {
		return dsql.procedure(sqlParam.getSqlConfigId(), sqlParam);
	}

	public Map<String, Object> procedureQueryById(String sqlConfigId, QueryParamDTO sqlParam) {
		return dsql.procedure(sqlConfigId, sqlParam);
	}

	public Object executeSqlConfig(String sqlConfigId, QueryParamDTO sqlParam) {
		return dsql.list(sqlConfigId, sqlParam);
	}

	/** Runs the Base64 (UTF-8) SQL with the arguments as named parameters; the stand-in has one data source. */
	public List<Map<String, Object>> sqlAsMap(String dsname, String encodesql, Integer pageIndex, Integer pageSize, Map<String, Object> args) {
		String sql = new String(Base64.getDecoder().decode(encodesql), StandardCharsets.UTF_8);
		return dsql.named.queryForList(sql, args).stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
	}

	public QueryResult<?> pageQuery(@RequestBody QueryParamDTO sqlParam) {
		return dsql.page(sqlParam.getSqlConfigId(), sqlParam, false);
	}

	/** Writes the rows of the config's query (sqlConfigId, else the one queryParamJson names), or of tableName, as .xls. */
	@GetMapping("/exportExcel")
	public void exportExcel(@RequestParam("exportFileName") String exportFileName, @RequestParam(value = "tableName", required = false) String tableName,
			@RequestParam(value = "sqlConfigId", required = false) String sqlConfigId, @RequestParam("queryParamJson") String queryParamJson,
			HttpServletResponse response) throws IOException {
		QueryParamDTO sqlParam = dsql.objectMapper.readValue(queryParamJson, QueryParamDTO.class);
		List<Map<String, Object>> rows;
		if (tableName != null) {
			String table = dsql.jdbc.queryForObject("select table_name from information_schema.tables where table_schema = 'public' and table_name = ?",
					String.class, tableName.toLowerCase());
			rows = dsql.jdbc.queryForList("select * from \"" + table + "\"");
		} else {
			rows = dsql.list(sqlConfigId != null ? sqlConfigId : sqlParam.getSqlConfigId(), sqlParam);
		}
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			List<String> columns = rows.isEmpty() ? List.of() : new ArrayList<>(rows.get(0).keySet());
			Row header = sheet.createRow(0);
			for (int c = 0; c < columns.size(); c++) {
				header.createCell(c).setCellValue(columns.get(c));
			}
			for (int r = 0; r < rows.size(); r++) {
				Row row = sheet.createRow(r + 1);
				for (int c = 0; c < columns.size(); c++) {
					Object value = rows.get(r).get(columns.get(c));
					row.createCell(c).setCellValue(value == null ? "" : value.toString());
				}
			}
			response.setContentType("application/vnd.ms-excel");
			workbook.write(response.getOutputStream());
		}
	}
}
