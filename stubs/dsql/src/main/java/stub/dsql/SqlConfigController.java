package stub.dsql;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for dist-micro-dsql: the sqlConfig group, its paths taken from SqlConfigRemoteService.
 */
@RestController
@RequestMapping("sqlConfig")
public class SqlConfigController implements SqlConfigRemoteService {
	static final String[] PARTS = { "sql_filter", "sql_option", "sql_order", "sql_variable", "sql_field", "sql_execute", "sql_config_relation" };

	/** From the first date to the end of the second. */
	static final String DAYS = "call_time >= ? and call_time < dateadd('DAY', 1, cast(? as timestamp))";

	@Autowired
	Dsql dsql;

	List<SqlConfigDTO> configs(String where, Map<String, ?> values) {
		return dsql.named.query("select * from sql_config " + where + " order by id", values, new BeanPropertyRowMapper<>(SqlConfigDTO.class));
	}

	public QueryResult<SqlConfigDTO> searchSqlConfig(QueryFilter filter) {
		return dsql.page(configs("", Map.of()), filter);
	}

	/** The configs of the given types, other than sqlConfigId itself. */
	public QueryResult<SqlConfigDTO> searchSqlConfigWithType(String sqlConfigId, String[] types, QueryFilter filter) {
		return dsql.page(configs("where type in (:types) and id <> :id", Map.of("types", Arrays.asList(types), "id", sqlConfigId)), filter);
	}

	public List<String> getGroupPaths() {
		return dsql.jdbc.queryForList("select distinct group_path from sql_config order by group_path", String.class);
	}

	public SqlConfigDTO getSqlConfig(String id) {
		return dsql.one("sql_config", "id", id, SqlConfigDTO.class);
	}

	public SqlConfigDTO getSqlConfigDTOById(String id) {
		return dsql.one("sql_config", "id", id, SqlConfigDTO.class);
	}

	public SqlConfigDTO getSqlConfigDTOByName(String name) {
		return dsql.one("sql_config", "name", name, SqlConfigDTO.class);
	}

	/** Deletes the configs with all their parts; each removal is written to the config log. */
	@Transactional
	public Result removeSqlConfigByIds(String[] ids) {
		int removed = 0;
		for (String id : ids) {
			for (String part : PARTS) {
				dsql.jdbc.update("delete from " + part + " where sql_config_id = ?", id);
			}
			if (dsql.jdbc.update("delete from sql_config where id = ?", id) > 0) {
				dsql.configLog(id, "removed");
				removed++;
			}
		}
		return new Result(true, "removed " + removed, removed);
	}

	public SqlFilterDTO getSqlFilterById(String id) {
		return dsql.one("sql_filter", "id", id, SqlFilterDTO.class);
	}

	public List<SqlFilterDTO> listSqlFilterByConfigs(String sqlConfigId) {
		return dsql.rows("sql_filter", "sql_config_id", sqlConfigId, SqlFilterDTO.class);
	}

	public SqlFilterDTO getSqlFilterByName(String sqlConfigId, String name) {
		return dsql.byName("sql_filter", sqlConfigId, name, SqlFilterDTO.class);
	}

	public SqlOptionDTO getSqlOptionById(String id) {
		return dsql.one("sql_option", "id", id, SqlOptionDTO.class);
	}

	public List<SqlOptionDTO> listSqlOptionByConfigs(String sqlConfigId) {
		return dsql.rows("sql_option", "sql_config_id", sqlConfigId, SqlOptionDTO.class);
	}

	public SqlOptionDTO getSqlOptionByName(String sqlConfigId, String name) {
		return dsql.byName("sql_option", sqlConfigId, name, SqlOptionDTO.class);
	}

	public SqlOrderDTO getSqlOrderById(String id) {
		return dsql.one("sql_order", "id", id, SqlOrderDTO.class);
	}

	public List<SqlOrderDTO> listSqlOrderByConfigs(String sqlConfigId) {
		return dsql.rows("sql_order", "sql_config_id", sqlConfigId, SqlOrderDTO.class);
	}

	public SqlOrderDTO getSqlOrderByName(String sqlConfigId, String name) {
		return dsql.byName("sql_order", sqlConfigId, name, SqlOrderDTO.class);
	}

	public SqlVariableDTO getSqlVariableById(String id) {
		return dsql.one("sql_variable", "id", id, SqlVariableDTO.class);
	}

	public List<SqlVariableDTO> listSqlVariableByConfigs(String sqlConfigId) {
		return dsql.rows("sql_variable", "sql_config_id", sqlConfigId, SqlVariableDTO.class);
	}

	public SqlVariableDTO getSqlVariableByName(String sqlConfigId, String name) {
		return dsql.byName("sql_variable", sqlConfigId, name, SqlVariableDTO.class);
	}

	public SqlFieldDTO getSqlFieldById(String id) {
		return dsql.one("sql_field", "id", id, SqlFieldDTO.class);
	}

	/** Runs the config's SQL, its variables' defaults as the parameters, and stores one field per column. */
	@Transactional
	public Result initSqlField(String sqlConfigId) {
		SqlConfigDTO config = dsql.config(sqlConfigId);
		Map<String, Object> defaults = listSqlVariableByConfigs(config.getId()).stream()
				.collect(Collectors.toMap(SqlVariableDTO::getName, SqlVariableDTO::getDefaultValue));
		List<String[]> columns = dsql.named.query(config.getSqlText(), defaults, (ResultSetExtractor<List<String[]>>) rs -> {
			List<String[]> found = new ArrayList<>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				found.add(new String[] { rs.getMetaData().getColumnLabel(i), rs.getMetaData().getColumnTypeName(i) });
			}
			return found;
		});
		dsql.jdbc.update("delete from sql_field where sql_config_id = ?", config.getId());
		for (String[] column : columns) {
			dsql.jdbc.update("insert into sql_field values (?, ?, ?, ?)", UUID.randomUUID().toString(), config.getId(), column[0], column[1]);
		}
		dsql.configLog(config.getId(), "fields initialised");
		return new Result(true, null, columns.size());
	}

	public List<SqlFieldDTO> listSqlFieldByConfigs(String sqlConfigId) {
		return dsql.rows("sql_field", "sql_config_id", sqlConfigId, SqlFieldDTO.class);
	}

	public SqlConfigRelationDTO getSqlConfigRelationById(String id) {
		return dsql.one("sql_config_relation", "id", id, SqlConfigRelationDTO.class);
	}

	public List<Map<String, Object>> listSqlConfigRelationByConfigs(String sqlConfigId, String relationType) {
		return dsql.jdbc.queryForList("select r.*, c.name related_config_name from sql_config_relation r join sql_config c on c.id = r.related_config_id"
				+ " where r.sql_config_id = ? and r.relation_type = ? order by r.id", sqlConfigId, relationType);
	}

	public SqlExecuteDTO listSqlExecuteByConfigs(String sqlConfigId) {
		return dsql.one("sql_execute", "sql_config_id", sqlConfigId, SqlExecuteDTO.class);
	}

	public QueryResult<Map<String, Object>> listAllSqlLog(String state, QueryFilter filter) {
		return dsql.page(state == null ? dsql.jdbc.queryForList("select * from sql_log order by id desc")
				: dsql.jdbc.queryForList("select * from sql_log where state = ? order by id desc", state), filter);
	}

	/** All calls from beginDate to the end of endDate, and the rownum most called configs. */
	public Map<String, Object> getTotalStatistics(Date beginDate, Date endDate, Integer rownum) {
		List<Map<String, Object>> rows = dsql.jdbc.queryForList("select config_name, count(*) calls from sql_log where " + DAYS
				+ " group by config_name order by calls desc, config_name", beginDate, endDate);
		return Map.of("total", rows.stream().mapToLong(row -> (Long) row.get("calls")).sum(), "rows", rows.subList(0, Math.min(rownum, rows.size())));
	}

	public Map<String, Object> getOneStatistics(Date beginDate, Date endDate, String configName) {
		return Map.of("configName", configName, "total", dsql.jdbc.queryForObject("select count(*) from sql_log where config_name = ? and " + DAYS,
				Long.class, configName, beginDate, endDate));
	}

	public QueryResult<Map<String, Object>> listAllSqlConfigLog(String sqlConfigId, QueryFilter filter) {
		return dsql.page(dsql.jdbc.queryForList("select * from sql_config_log where sql_config_id = ? order by id desc", sqlConfigId), filter);
	}

	public List<SqlConfigDTO> listSqlConfigDTOByIds(String[] ids) {
		return configs("where id in (:ids)", Map.of("ids", Arrays.asList(ids)));
	}
}
