package stub.dsql;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.dto.SqlConfigDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for dist-micro-dsql: the SQL work its three controllers share, on H2. Configs are
 * found by id or name; their SQL runs with the caller's values as named parameters.
 */
@Component
public class Dsql {
	@Autowired
	NamedParameterJdbcTemplate named;
	@Autowired
	JdbcTemplate jdbc;
	@Autowired
	ObjectMapper objectMapper;

	/** One row of a table by a column's value, or null. */
	<T> T one(String table, String column, Object value, Class<T> type) {
		return DataAccessUtils.singleResult(rows(table, column, value, type));
	}

	<T> List<T> rows(String table, String column, Object value, Class<T> type) {
		return jdbc.query("select * from " + table + " where " + column + " = ? order by id", new BeanPropertyRowMapper<>(type), value);
	}

	/** A part of a config by its name, or null. */
	<T> T byName(String table, String sqlConfigId, String name, Class<T> type) {
		return DataAccessUtils.singleResult(jdbc.query("select * from " + table + " where sql_config_id = ? and name = ?",
				new BeanPropertyRowMapper<>(type), sqlConfigId, name));
	}

	/** The rows whose fields equal the filter's values, and one page of them. */
	<T> QueryResult<T> page(List<T> rows, QueryFilter filter) {
		Map<String, Object> values = filter.getParams() == null ? Map.of() : filter.getParams();
		List<T> matching = rows.stream().filter(row -> {
			Map<?, ?> fields = objectMapper.convertValue(row, Map.class);
			return values.entrySet().stream().allMatch(e -> Objects.equals(String.valueOf(e.getValue()), String.valueOf(fields.get(e.getKey()))));
		}).collect(Collectors.toList());
		int size = filter.getPageSize() == null ? 10 : filter.getPageSize();
		int skip = (filter.getPageIndex() == null ? 0 : filter.getPageIndex() - 1) * size;
		return new QueryResult<>(matching.stream().skip(skip).limit(size).collect(Collectors.toList()), matching.size());
	}

	SqlConfigDTO config(String idOrName) {
		return jdbc.queryForObject("select * from sql_config where id = ? or name = ?", new BeanPropertyRowMapper<>(SqlConfigDTO.class), idOrName, idOrName);
	}

	/** Runs work on the config and appends a call-log row with its state. */
	<T> T call(String idOrName, Function<SqlConfigDTO, T> work) {
		SqlConfigDTO config = config(idOrName);
		String state = "error";
		try {
			T result = work.apply(config);
			state = "ok";
			return result;
		} finally {
			jdbc.update("insert into sql_log (config_name, state, call_time) values (?, ?, ?)", config.getName(), state, new Date());
		}
	}

	void configLog(String sqlConfigId, String action) {
		jdbc.update("insert into sql_config_log (sql_config_id, action, log_time) values (?, ?, ?)", sqlConfigId, action, new Date());
	}

	static Map<String, Object> params(QueryParamDTO sqlParam) {
		return sqlParam.getParams() == null ? new HashMap<>() : new HashMap<>(sqlParam.getParams());
	}

	List<Map<String, Object>> list(String idOrName, QueryParamDTO sqlParam) {
		return call(idOrName, config -> named.queryForList(config.getSqlText(), params(sqlParam)));
	}

	/** One page of a config's rows (pageIndex from 1, 10 rows unless told), keys upper-cased when toUpper. */
	QueryResult<Map<String, Object>> page(String idOrName, QueryParamDTO sqlParam, Boolean toUpper) {
		return call(idOrName, config -> {
			int size = sqlParam.getPageSize() == null ? 10 : sqlParam.getPageSize();
			Map<String, Object> params = params(sqlParam);
			Long total = named.queryForObject("select count(*) from (" + config.getSqlText() + ") t", params, Long.class);
			params.put("pageSize", size);
			params.put("pageOffset", (sqlParam.getPageIndex() == null ? 0 : sqlParam.getPageIndex() - 1) * size);
			List<Map<String, Object>> rows = named.queryForList("select * from (" + config.getSqlText() + ") t limit :pageSize offset :pageOffset", params);
			if (Boolean.TRUE.equals(toUpper)) {
				rows = rows.stream().map(row -> {
					Map<String, Object> upper = new LinkedHashMap<>();
					row.forEach((key, value) -> upper.put(key.toUpperCase(), value));
					return upper;
				}).collect(Collectors.toList());
			}
			return new QueryResult<>(rows, total);
		});
	}

	int update(String idOrName, QueryParamDTO sqlParam) {
		return call(idOrName, config -> named.update(config.getSqlText(), params(sqlParam)));
	}

	/** Calls the config's procedure and returns what it gives. */
	Map<String, Object> procedure(String idOrName, QueryParamDTO sqlParam) {
		return call(idOrName, config -> named.queryForMap(config.getSqlText(), params(sqlParam)));
	}
}
