package stub.dsql;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.remote.SqlExecuteRemoteService;
import com.melnelor.common.util.data.Result;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for dist-micro-dsql: the sqlExecute group; each answer carries the rows affected, or
 * what the procedure gave.
 */
@RestController
@RequestMapping("sqlExecute")
public class SqlExecuteController implements SqlExecuteRemoteService {
	@Autowired
	Dsql dsql;

	public Result executeSql(QueryParamDTO sqlParam) {
		return executeSqlByName(sqlParam.getSqlConfigId(), sqlParam);
	}

	public Result executeSqlByName(String sqlConfigId, QueryParamDTO sqlParam) {
		return new Result(true, null, dsql.update(sqlConfigId, sqlParam));
	}

	public Result callProcedure(QueryParamDTO sqlParam) {
		return callProcedureByName(sqlParam.getSqlConfigId(), sqlParam);
	}

	public Result callProcedureByName(String sqlConfigId, QueryParamDTO sqlParam) {
		return new Result(true, null, dsql.procedure(sqlConfigId, sqlParam));
	}

	/** Runs the named config once for each map of the list, in one batch. */
	public Result executeSqlList(String configName, List<Map<String, Object>> list) {
		return new Result(true, null, dsql.call(configName, config -> dsql.named.batchUpdate(config.getSqlText(), SqlParameterSourceUtils.createBatch(list))));
	}
}
