/*
 * Runs the whole server against in-memory MongoDB and FastDFSStub, then drives it the way clients
 * do: HTTP on port 8080 and Dubbo on 20880. start wires everything once for the class. The tests
 * share databases and services, so each test either clears what it needs or tolerates rows left by
 * others. Results are flattened into strings such as "a/x b/x" or "2 of 3 in 2: b/x", so one
 * assertion checks contents, order and paging together.
 */
package com.yn.bbc.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.request.criteria.QueryCriteriaDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.FileRecord;
import com.yn.bbc.server.file.api.dto.PictureMaterial;
import com.yn.bbc.server.file.api.service.FileRecordService;
import com.yn.bbc.server.file.api.service.PictureMaterialService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

import stubs.FastDFSStub;
import stubs.Stubs;

/** Starts the stand-ins and App.main, with --xmlpath naming a copy of the XML whose fdfs_client.conf is used. */
public class AppTest {

	/**
	 * Base of the HTTP endpoints under test, get_page and upload.
	 */
	private static final String HTTP = "http://localhost:8080/fastdfs/";
	/**
	 * DIR is the --xmlpath folder holding the copied XML and fdfs_client.conf. STORE is where
	 * FastDFSStub writes uploads, so tests can read the bytes back.
	 */
	private static final File DIR = new File("target/xmlpath"), STORE = new File(DIR, "store");
	private static final TestRestTemplate rest = new TestRestTemplate();
	/**
	 * Used to clear and seed collections directly, bypassing the services under test.
	 */
	private static final MongoClient mongo = new MongoClient("localhost");
	private static FastDFSStub fastDFS;
	private static FileRecordService fileRecordService;
	private static PictureMaterialService pictureMaterialService;

	@BeforeClass
	public static void start() throws Exception {
		// Started first so the database is there when the app comes up.
		Stubs.startMongo();
		// Uses port 22123 rather than the 22122 of Stubs.main, matching the tracker_server line
		// written below.
		fastDFS = new FastDFSStub(22123, STORE);
		STORE.mkdirs();
		Files.copy(Paths.get("target/classes/applicationContext.xml"), DIR.toPath().resolve("app.xml"),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Only the tracker address is set. FastDFSUtils reads this file from beside the XML named
		// by --xmlpath.
		Files.write(DIR.toPath().resolve("fdfs_client.conf"), "tracker_server = localhost:22123\n".getBytes());
		// App.main runs on a daemon thread so the test JVM can exit without stopping it.
		Thread app = new Thread(() -> App.main(new String[] { "--xmlpath=file:" + DIR + "/app.xml" }));
		app.setDaemon(true);
		app.start();
		// Polls the HTTP port once a second for up to 120 tries. If the port never opens, the loop
		// ends quietly and the first request fails instead.
		for (int i = 0; i < 120; i++) {
			try {
				new Socket("localhost", 8080).close();
				break;
			} catch (IOException e) {
				Thread.sleep(1000);
			}
		}
		// Built only after the app is listening, because each reference connects to the provider.
		fileRecordService = reference(FileRecordService.class);
		pictureMaterialService = reference(PictureMaterialService.class);
	}

	/**
	 * Builds a Dubbo proxy for type. setUrl dials localhost:20880 directly, so no registry is
	 * involved.
	 */
	private static <T> T reference(Class<T> type) {
		ReferenceConfig<T> reference = new ReferenceConfig<>();
		reference.setApplication(new ApplicationConfig("test"));
		reference.setInterface(type);
		reference.setUrl("dubbo://localhost:20880");
		return reference.get();
	}

	@Test
	public void startsWithDubboAndHttp() throws Exception {
		// Dubbo's telnet support answers ls with the exported service names on the Dubbo port. A
		// single read of up to 1000 bytes is taken to hold the whole answer.
		try (Socket socket = new Socket("localhost", 20880)) {
			OutputStream out = socket.getOutputStream();
			out.write("ls\r\n".getBytes());
			byte[] answer = new byte[1000];
			InputStream in = socket.getInputStream();
			String services = new String(answer, 0, in.read(answer));
			assertTrue(services, services.contains("FileRecordService") && services.contains("PictureMaterialService"));
		}
		// get_page with no parameters must answer 200.
		assertEquals(200, rest.getForEntity(HTTP + "get_page", String.class).getStatusCodeValue());
	}

	@Test
	public void upload() throws Exception {
		// Arbitrary bytes: only the .png name matters to the upload path.
		byte[] png = { 1, 2, 3, 0, 5 };
		File a = new File(DIR, "a.png"), b = new File(DIR, "b.txt");
		Files.write(a.toPath(), png);
		Files.write(b.toPath(), "text".getBytes());

		// Sends name up1, group ug and tags t1, t2 as plain fields, plus one file part named after
		// the file (see post).
		String url = post("up1", "ug", a).getBody();
		// One file gives one URL: a host prefix, then group1/M00/00/00/, a word-character name and
		// the original extension.
		assertTrue(url, url.matches("http://files\\.example/group1/M00/00/00/\\w+\\.png"));
		// Dropping the first 28 characters (the 21-character host prefix plus group1/) leaves the
		// path FastDFSStub wrote under STORE.
		assertArrayEquals(png, Files.readAllBytes(new File(STORE, url.substring(28)).toPath()));
		PageData<PictureMaterial> saved = pictureMaterialService.listPageByName("up1", new PageRequestDTO());
		// The saved material's url is the URL minus its 21-character host prefix, that is, the
		// stored path.
		assertEquals(url.substring(21), saved.getList().get(0).getUrl());
		// The repeated tags fields arrive as one array.
		assertArrayEquals(new String[] { "t1", "t2" }, saved.getList().get(0).getTags());

		// Two files give a bracketed, comma-separated list of URLs and one material each, both
		// named up2.
		String urls = post("up2", "ug", a, b).getBody();
		assertTrue(urls, urls.matches("\\[http://\\S+\\.png, http://\\S+\\.txt]"));
		assertEquals(2L, (long) pictureMaterialService.listPageByName("up2", new PageRequestDTO()).getTotal());

		// Without a group the file is still uploaded, but no material is saved.
		assertTrue(post("up3", null, b).getBody().endsWith(".txt"));
		assertEquals(0L, (long) pictureMaterialService.listPageByName("up3", new PageRequestDTO()).getTotal());

		// A body that is not multipart still gets 200, with no body.
		ResponseEntity<String> plain = rest.postForEntity(HTTP + "upload", "x", String.class);
		assertEquals(200, plain.getStatusCodeValue());
		assertNull(plain.getBody());

		// After the stub closes, the upload cannot reach FastDFS, and the server must answer 500
		// with its upload error text. The stub stays closed, so no later test may upload.
		fastDFS.close();
		ResponseEntity<String> failed = post("up4", "ug", a);
		assertEquals(500, failed.getStatusCodeValue());
		assertTrue(failed.getBody(), failed.getBody().contains("文件上传异常"));
	}

	/**
	 * Builds the multipart form. A null group leaves the field out entirely, which is the case the
	 * up3 upload checks.
	 */
	private ResponseEntity<String> post(String name, String group, File... files) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("name", name);
		if (group != null) {
			form.add("group", group);
		}
		form.add("tags", "t1");
		form.add("tags", "t2");
		for (File file : files) {
			form.add(file.getName(), new FileSystemResource(file));
		}
		return rest.postForEntity(HTTP + "upload", form, String.class);
	}

	@Test
	public void getPage() {
		// Empties the collection so the expected order reflects only the three rows saved below.
		mongo.getDatabase("file").getCollection("pictureMaterial").deleteMany(new Document());
		// Three rows chosen so each filter mix picks a different subset: a/x tagged t1, t2; b/x
		// tagged t1; a/y tagged t2.
		material("a", "x", "t1", "t2");
		material("b", "x", "t1");
		material("a", "y", "t2");
		assertEquals("a/x b/x a/y", page(""));
		assertEquals("a/x a/y", page("name=a"));
		assertEquals("a/x b/x", page("group=x"));
		// Both tags must be present, so b/x (t1 only) and a/y (t2 only) drop out.
		assertEquals("a/x", page("tags=t1&tags=t2"));
		assertEquals("a/x", page("group=x&name=a"));
		assertEquals("a/x a/y", page("name=a&tags=t2"));
		assertEquals("b/x", page("group=x&tags=t1&name=b"));
		assertEquals("a/x", page("group=x&tags=t2"));
		// Sorted by name the rows run a/x, a/y, b/x, so page 2 of size 2 holds only b/x. Three
		// rows at size 2 make 2 pages.
		assertEquals("2 of 3 in 2: b/x", page("pageNum=2&pageSize=2&orderByList[0].property=name&orderByList[0].direction=asc"));
		// Sorting by group descending puts a/y first. Size 1 over 3 rows makes 3 pages.
		assertEquals("1 of 3 in 3: a/y", page("pageNum=1&pageSize=1&orderByList[0].property=group&orderByList[0].direction=desc"));
	}

	private static void material(String name, String group, String... tags) {
		PictureMaterial material = new PictureMaterial();
		material.setName(name);
		material.setGroup(group);
		material.setUrl(name + ".png");
		material.setTags(tags);
		pictureMaterialService.save(material);
	}

	/**
	 * Renders a page as name/group pairs. The prefix "pageNum of total in totalPages" is added
	 * only when the query sets pageNum.
	 */
	private static String page(String query) {
		JSONObject page = JSON.parseObject(rest.getForObject(HTTP + "get_page?" + query, String.class));
		List<String> keys = new ArrayList<>();
		for (PictureMaterial material : page.getJSONArray("list").toJavaList(PictureMaterial.class)) {
			keys.add(material.getName() + "/" + material.getGroup());
		}
		String prefix = query.contains("pageNum") ? page.get("pageNum") + " of " + page.get("total") + " in "
				+ page.get("totalPages") + ": " : "";
		return prefix + String.join(" ", keys);
	}

	@Test
	public void pictureMaterialsOverDubbo() {
		// Uses a group and tag no other test saves, so both queries see just this row.
		material("d", "dubbo", "t9");
		PageRequestDTO dto = new PageRequestDTO();
		dto.setPageNum(1);
		dto.setPageSize(10);
		String overHttp = rest.getForObject(HTTP + "get_page?group=dubbo&tags=t9&pageNum=1&pageSize=10", String.class);
		PageData<PictureMaterial> overDubbo = pictureMaterialService.listPageByGroupAndTags("dubbo", new String[] { "t9" }, dto);
		assertEquals(1L, (long) overDubbo.getTotal());
		// The HTTP answer must equal the Dubbo PageData field for field. Comparing parsed JSON
		// objects makes key order irrelevant.
		assertEquals(JSON.parseObject(overHttp), JSON.parseObject(JSON.toJSONString(overDubbo)));
	}

	@Test
	public void fileRecordsOverDubbo() {
		// Saved with null ids so the store assigns them; the test then finds the records by url.
		fileRecordService.save(record(null, "rec/one"));
		fileRecordService.save(record(null, "rec/two"));
		FileRecord one = fileRecordService.getByUrl("rec/one");
		assertEquals("rec/one", fileRecordService.getById(one.getId()).getUrl());
		assertNull(fileRecordService.getByUrl("rec/none"));
		// update returns the stored record; the id stays the same while the url changes.
		assertEquals("rec/1", fileRecordService.update(record(one.getId(), "rec/1")).getUrl());
		assertEquals(one.getId(), fileRecordService.getByUrl("rec/1").getId());
		fileRecordService.removeById(fileRecordService.getByUrl("rec/two").getId());
		List<String> urls = new ArrayList<>();
		for (FileRecord record : fileRecordService.listAll()) {
			urls.add(record.getUrl());
		}
		// Checked with contains, because listByQuery leaves its own records in the same
		// collection.
		assertTrue(urls.toString(), urls.contains("rec/1") && !urls.contains("rec/two") && !urls.contains("rec/one"));
	}

	private static FileRecord record(String id, String url) {
		FileRecord record = new FileRecord();
		record.setId(id);
		record.setUrl(url);
		return record;
	}

	@Test
	public void listByQuery() {
		// The raw documents carry fields FileRecord lacks (n, tags, k), so the conditions below
		// work on stored fields, not DTO properties.
		MongoCollection<Document> records = mongo.getDatabase("file").getCollection("fileRecord");
		records.deleteMany(new Document());
		// k is null in abcd, missing in wxyz and 'v' in efgh. This separates exists and notExists
		// from isNull and isNotNull.
		records.insertOne(Document.parse("{url:'abcd', n:10, tags:['x','y'], k:null}"));
		records.insertOne(Document.parse("{url:'wxyz', n:20, tags:['x']}"));
		records.insertOne(Document.parse("{url:'efgh', n:25, tags:['y'], k:'v'}"));
		assertEquals("abcd", query("{field:'url',operator:'equalsTo',value:'abcd'}"));
		assertEquals("efgh wxyz", query("{field:'url',operator:'notEqualsTo',value:'abcd'}"));
		assertEquals("abcd", query("{field:'n',operator:'lessThan',value:20}"));
		assertEquals("abcd wxyz", query("{field:'n',operator:'lessEqualsThan',value:20}"));
		assertEquals("efgh", query("{field:'n',operator:'greaterThan',value:20}"));
		assertEquals("efgh wxyz", query("{field:'n',operator:'greaterEqualsThan',value:20}"));
		// exists counts a field that is present even when its value is null.
		assertEquals("abcd efgh", query("{field:'k',operator:'exists'}"));
		assertEquals("wxyz", query("{field:'k',operator:'notExists'}"));
		// isNull also matches a field that is missing.
		assertEquals("abcd wxyz", query("{field:'k',operator:'isNull'}"));
		assertEquals("efgh", query("{field:'k',operator:'isNotNull'}"));
		// like matches a substring, so 'bc' finds abcd.
		assertEquals("abcd", query("{field:'url',operator:'like',value:'bc'}"));
		assertEquals("efgh wxyz", query("{field:'url',operator:'notLike',value:'bc'}"));
		// between includes both ends: n values 10 and 20 match, 25 does not.
		assertEquals("abcd wxyz", query("{field:'n',operator:'between',value:[10,20]}"));
		assertEquals("efgh", query("{field:'n',operator:'notBetween',value:[10,20]}"));
		assertEquals("abcd wxyz", query("{field:'url',operator:'in',value:['abcd','wxyz']}"));
		assertEquals("efgh", query("{field:'url',operator:'notIn',value:['abcd','wxyz']}"));
		// all needs every listed value in the array field; wxyz lacks y.
		assertEquals("abcd", query("{field:'tags',operator:'all',value:['x','y']}"));

		// Both conditions must hold: n of at least 10 and tag x leave abcd and wxyz. Sorted by url
		// descending that is wxyz, abcd, so page 2 of size 1 holds abcd.
		QueryCriteriaDTO dto = JSON.parseObject("{pageNum:2,pageSize:1,orderByList:[{property:'url',direction:'desc'}],"
				+ "where:{conditions:[{field:'n',operator:'greaterEqualsThan',value:10},"
				+ "{field:'tags',operator:'all',value:['x']}]}}", QueryCriteriaDTO.class);
		PageData<FileRecord> page = fileRecordService.listByQuery(dto);
		assertEquals("2 2 abcd", page.getTotal() + " " + page.getTotalPages() + " " + page.getList().get(0).getUrl());
		// Without pageSize the whole result comes back as one page, even though pageNum is still
		// 2.
		dto.setPageSize(null);
		page = fileRecordService.listByQuery(dto);
		assertEquals("2 1 2", page.getTotal() + " " + page.getTotalPages() + " " + page.getList().size());
		// An empty DTO applies no filter and returns all three records.
		page = fileRecordService.listByQuery(new QueryCriteriaDTO());
		assertEquals("3 3", page.getTotal() + " " + page.getList().size());
	}

	/**
	 * Runs one condition with ascending url order, so results compare as a fixed string.
	 */
	private static String query(String condition) {
		QueryCriteriaDTO dto = JSON.parseObject("{pageNum:1,pageSize:10,orderByList:[{property:'url',direction:'asc'}],"
				+ "where:{conditions:[" + condition + "]}}", QueryCriteriaDTO.class);
		List<String> urls = new ArrayList<>();
		for (FileRecord record : fileRecordService.listByQuery(dto).getList()) {
			urls.add(record.getUrl());
		}
		return String.join(" ", urls);
	}

}
