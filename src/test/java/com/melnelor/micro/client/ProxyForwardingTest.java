/*
 * Boots the whole client with MockMvc and points the dist-micro-dsql service at a MockWebServer.
 * Each proxied call then goes through forward, which queues the canned answer, performs the client
 * request, takes what reached the mock, and checks both the answer and the forwarded method and
 * path. Tests that send a body also compare that body with assertBody. The mock is static and
 * shared by all tests, so each test must consume every answer it queues and every request it
 * causes.
 */
package com.melnelor.micro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.UriUtils;

/**
 * Each job of the client through the started application, with a MockWebServer playing
 * dist-micro-dsql: what reached it, and that its answer comes back.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ProxyForwardingTest {

	/**
	 * One server serves the whole class; its address is fixed into the application context once,
	 * so it is shut down only after all tests.
	 */
	static final MockWebServer dsql = new MockWebServer();
	static final String FILTER = "{\"pageIndex\":1,\"pageSize\":2,\"params\":{\"groupPath\":\"demo\"}}";
	static final String PARAM = "{\"sqlConfigId\":\"c1\",\"params\":{\"minPrice\":5},\"pageIndex\":1,\"pageSize\":2}";
	static final String PAGE = "{\"rows\":[{\"id\":\"c1\"}],\"total\":1}";
	static final String RESULT = "{\"success\":true,\"data\":1}";

	@Autowired
	MockMvc mvc;

	@DynamicPropertySource
	static void dsqlAddress(DynamicPropertyRegistry registry) {
		// Registers the mock's root URL as the single simple-discovery instance of
		// dist-micro-dsql, so the client's calls to that service land on the mock.
		registry.add("spring.cloud.discovery.client.simple.instances.dist-micro-dsql[0].uri",
				() -> dsql.url("/").toString());
	}

	@BeforeEach
	void forgetAnswersOfAFailedTest() {
		// A fresh QueueDispatcher drops answers that a failed test queued but never used, which
		// would otherwise be handed to the next test's call.
		dsql.setDispatcher(new QueueDispatcher());
	}

	@AfterAll
	static void stop() throws Exception {
		dsql.shutdown();
	}

	/** Calls the client, checks the answer came back unchanged and returns what reached dsql. */
	RecordedRequest forward(MockHttpServletRequestBuilder call, String answer, String expectedRequest) throws Exception {
		// The answer is queued before the call, because the mock answers from its queue while
		// perform is still running.
		dsql.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(answer));
		ResultActions result = mvc.perform(call);
		// Waits up to five seconds; null means nothing was forwarded, and the checks below then
		// fail.
		RecordedRequest request = dsql.takeRequest(5, TimeUnit.SECONDS);
		// content().json is lenient, so the client may add fields but must keep every field of the
		// answer.
		result.andExpect(status().isOk()).andExpect(content().json(answer));
		// The method and path, with the query string, must match exactly, including the
		// /dist-micro-dsql prefix and the encoding of each value.
		assertEquals(expectedRequest, request.getMethod() + " " + request.getPath());
		return request;
	}

	static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder call, String body) {
		return call.contentType(MediaType.APPLICATION_JSON).content(body);
	}

	static void assertBody(String expected, RecordedRequest request) throws Exception {
		// With strict=false, every expected field must be present with the same value, but extra
		// fields are allowed and array order is not checked.
		JSONAssert.assertEquals(expected, request.getBody().readUtf8(), false);
	}

	@Test
	void searchSqlConfigs() throws Exception {
		// The client receives type twice, and the test expects a single comma-joined value to be
		// forwarded.
		RecordedRequest r = forward(json(post("/sqlConfig/searchSqlConfigWithType?sqlConfigId=c1&type=select&type=update"), FILTER),
				PAGE, "POST /dist-micro-dsql/sqlConfig/searchSqlConfigWithType?sqlConfigId=c1&type=select%2Cupdate");
		assertBody(FILTER, r);
	}

	@Test
	void fetchOneSqlConfig() throws Exception {
		forward(get("/sqlConfig/getSqlConfigDTOByName?name=productsByPrice"), "{\"id\":\"c1\",\"name\":\"productsByPrice\"}",
				"GET /dist-micro-dsql/sqlConfig/getSqlConfigDTOByName?name=productsByPrice");
	}

	@Test
	void removeSqlConfigs() throws Exception {
		assertBody("[\"c1\",\"c2\"]", forward(json(post("/sqlConfig/removeSqlConfigByIds"), "[\"c1\",\"c2\"]"), RESULT,
				"POST /dist-micro-dsql/sqlConfig/removeSqlConfigByIds"));
	}

	@Test
	void readConfigParts() throws Exception {
		forward(get("/sqlConfig/getSqlOrderByName?sqlConfigId=c1&name=price"), "{\"id\":\"o1\",\"direction\":\"desc\"}",
				"GET /dist-micro-dsql/sqlConfig/getSqlOrderByName?sqlConfigId=c1&name=price");
	}

	@Test
	void fieldMappings() throws Exception {
		// A GET with no body; only the path and the Result that comes back are checked.
		forward(get("/sqlConfig/initSqlField?sqlConfigId=c1"), RESULT, "GET /dist-micro-dsql/sqlConfig/initSqlField?sqlConfigId=c1");
	}

	@Test
	void relationsAndExecuteParameters() throws Exception {
		forward(get("/sqlConfig/listSqlConfigRelationByConfigs?sqlConfigId=c1&relationType=detail"), "[{\"related_config_id\":\"c2\"}]",
				"GET /dist-micro-dsql/sqlConfig/listSqlConfigRelationByConfigs?sqlConfigId=c1&relationType=detail");
	}

	@Test
	void callLogWithStateAndWithout() throws Exception {
		// With state given it is forwarded; in the next call, without state, the forwarded query
		// has no state parameter at all.
		assertBody(FILTER, forward(json(post("/sqlConfig/listAllSqlLog?state=ok"), FILTER), PAGE,
				"POST /dist-micro-dsql/sqlConfig/listAllSqlLog?state=ok"));
		forward(json(post("/sqlConfig/listAllSqlLog"), FILTER), PAGE, "POST /dist-micro-dsql/sqlConfig/listAllSqlLog");
	}

	@Test
	void callStatistics() throws Exception {
		// Dates are read as yyyy-MM-dd and go on in the form Date.toString gives, which dsql reads back.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The expected dates come from parsing the same days in the JVM's zone, so the check holds
		// in any time zone.
		forward(get("/sqlConfig/getTotalStatistics?beginDate=2026-12-01&endDate=2026-12-31&rownum=3"), "{\"total\":4}",
				"GET /dist-micro-dsql/sqlConfig/getTotalStatistics?beginDate=" + UriUtils.encode(day.parse("2026-12-01").toString(), StandardCharsets.UTF_8)
						+ "&endDate=" + UriUtils.encode(day.parse("2026-12-31").toString(), StandardCharsets.UTF_8) + "&rownum=3");
	}

	@Test
	void executeSql() throws Exception {
		// c1 travels as a path segment while the full PARAM goes as the body.
		assertBody(PARAM, forward(json(post("/sqlExecute/executeSql/c1"), PARAM), RESULT, "POST /dist-micro-dsql/sqlExecute/executeSql/c1"));
	}

	@Test
	void callProcedure() throws Exception {
		assertBody(PARAM, forward(json(post("/sqlExecute/callProcedure"), PARAM), RESULT, "POST /dist-micro-dsql/sqlExecute/callProcedure"));
	}

	@Test
	void executeSqlForRows() throws Exception {
		String rows = "[{\"id\":\"p1\",\"price\":3},{\"id\":\"p2\",\"price\":4}]";
		assertBody(rows, forward(json(post("/sqlExecute/executeSqlListByConfigName?configName=setPrice"), rows), RESULT,
				"POST /dist-micro-dsql/sqlExecute/executeSqlListByConfigName?configName=setPrice"));
	}

	@Test
	void pagedQuery() throws Exception {
		assertBody(PARAM, forward(json(post("/sqlQuery/pageQuery?toUpper=true"), PARAM), PAGE, "POST /dist-micro-dsql/sqlQuery/pageQuery?toUpper=true"));
		// Form fields bind into QueryParamDTO, with params[minPrice] going into its map. That
		// value stays the string 5, so the expected body quotes it. The replace touches only that
		// 5, because pageIndex and pageSize are 1 and 2.
		assertBody(PARAM.replace("5", "\"5\""), forward(post("/sqlQuery/query/page").param("sqlConfigId", "c1").param("params[minPrice]", "5")
				.param("pageIndex", "1").param("pageSize", "2"), PAGE, "POST /dist-micro-dsql/sqlQuery/query/page"));
	}

	@Test
	void listQuery() throws Exception {
		assertBody(PARAM, forward(json(post("/sqlQuery/listQuery/c1"), PARAM), "[{\"id\":\"p1\"}]", "POST /dist-micro-dsql/sqlQuery/listQuery/c1"));
	}

	@Test
	void procedureQuery() throws Exception {
		assertBody(PARAM, forward(json(post("/sqlQuery/procedureQuery/c3"), PARAM), "{\"result\":2}", "POST /dist-micro-dsql/sqlQuery/procedureQuery/c3"));
	}

	@Test
	void encodedSql() throws Exception {
		// encodesql and the other query values are expected unchanged in the forwarded query.
		assertBody("{\"id\":\"p1\"}", forward(json(post("/sqlQuery/sqlAsMap?dsname=main&encodesql=c2VsZWN0&pageIndex=1&pageSize=2"), "{\"id\":\"p1\"}"),
				"[{\"id\":\"p1\"}]", "POST /dist-micro-dsql/sqlQuery/sqlAsMap?dsname=main&encodesql=c2VsZWN0&pageIndex=1&pageSize=2"));
	}

	@Test
	void exportExcelIsStreamedUnderItsName() throws Exception {
		// No Content-Type header is set, so the bytes are checked as plain text.
		dsql.enqueue(new MockResponse().setBody("xls-bytes"));
		// The {} in queryParamJson must be forwarded URL-encoded as %7B%7D, and the download is
		// named exportFileName plus .xls.
		mvc.perform(get("/sqlQuery/exportExcel?exportFileName=Products&queryParamJson={}"))
				.andExpect(status().isOk()).andExpect(content().string("xls-bytes"))
				.andExpect(header().string("Content-disposition", "attachment;filename=Products.xls"));
		assertEquals("/dist-micro-dsql/sqlQuery/exportExcel?exportFileName=Products&queryParamJson=%7B%7D",
				dsql.takeRequest(5, TimeUnit.SECONDS).getPath());
	}

	@Test
	void exportFileNameIsDatedWhenEmptyAndKeepsItsExtension() throws Exception {
		// Two answers are queued, one for each export call below.
		dsql.enqueue(new MockResponse());
		dsql.enqueue(new MockResponse());
		String dated = mvc.perform(get("/sqlQuery/exportExcel?exportFileName=&queryParamJson={}&tableName=product&sqlConfigId=c1"))
				.andReturn().getResponse().getHeader("Content-disposition");
		// With an empty exportFileName, the name ends in a yyyy-MM-dd HH:mm:ss stamp before .xls;
		// the .+ allows any prefix.
		assertTrue(dated.matches("attachment;filename=.+\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.xls"), dated);
		// The empty name is forwarded as a bare key, and the parameters are expected in this fixed
		// order whatever order the request gave them.
		assertEquals("/dist-micro-dsql/sqlQuery/exportExcel?exportFileName&tableName=product&sqlConfigId=c1&queryParamJson=%7B%7D",
				dsql.takeRequest(5, TimeUnit.SECONDS).getPath());
		// A name that already ends in .XLSX is kept as given, with no .xls added.
		mvc.perform(get("/sqlQuery/exportExcel?exportFileName=Report.XLSX&queryParamJson={}"))
				.andExpect(header().string("Content-disposition", "attachment;filename=Report.XLSX"));
		// Drains the second recorded request, which the dispatcher reset does not clear, so a
		// later test's takeRequest does not receive it.
		dsql.takeRequest(5, TimeUnit.SECONDS);
	}

	@Test
	void missingRequiredParameterIsRejectedBeforeForwarding() throws Exception {
		// Comparing the request count before and after shows that neither bad request reached the
		// mock.
		int sent = dsql.getRequestCount();
		// sqlConfigId is missing here, and rownum is missing in the next call.
		mvc.perform(json(post("/sqlConfig/listAllSqlConfigLog"), FILTER)).andExpect(status().isBadRequest());
		mvc.perform(get("/sqlConfig/getTotalStatistics?beginDate=2026-12-01&endDate=2026-12-31")).andExpect(status().isBadRequest());
		assertEquals(sent, dsql.getRequestCount());
	}

	@Test
	void apiDocumentation() throws Exception {
		String docs = mvc.perform(get("/v3/api-docs")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// The generated OpenAPI document must name each of the three remote-service groups.
		assertTrue(docs.contains("组件-SQL配置(远程服务)") && docs.contains("组件-SQL执行(远程服务)") && docs.contains("组件-SQL查询(远程服务)"), docs);
	}
}
